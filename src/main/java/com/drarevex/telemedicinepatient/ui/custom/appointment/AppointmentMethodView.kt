/*
 * Shows the visit method as a label that is either grey read-only text or, when editable, a
 * dark-green tappable chooser that opens a single-choice dialog. State lives in methodList,
 * currentMethod, isEditable and onSelected. Each public setter changes part of that state and then
 * calls initView to redraw from it. The isReserveMode XML attribute sets the starting editability,
 * and initChooserListener later enables editing with a callback. A dialog pick passes the method
 * to that callback and rewrites the label.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentMethodBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AppointmentMethodView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val TAG = javaClass.simpleName

    private lateinit var binding: ViewAppointmentMethodBinding

    private var methodList: List<AppointmentMethodType> = emptyList()
    private var currentMethod: AppointmentMethodType = AppointmentMethodType.ONLINE
    private var isEditable: Boolean = false
    private var onSelected: ((AppointmentMethodType) -> Unit)? = null

    init {
        binding = ViewAppointmentMethodBinding.inflate(LayoutInflater.from(context), this, true)
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.AppointmentMethodViewStyle, 0, 0
        ).apply {
            try {
                // isReserveMode can make the chooser tappable before any callback exists; a pick
                // then only changes the label.
                isEditable = getBoolean(R.styleable.AppointmentMethodViewStyle_isReserveMode, false)

                // This runs before any setter, so the first render shows currentMethod's default
                // ONLINE label.
                initView()
            } finally {
                recycle()
            }
        }
    }

    private fun initView() {
        // This re-applies the whole look on every call, so it has to follow each state change.
        if (isEditable) {
            binding.expandButton.isVisible = true
            binding.chooser.isClickable = true
            binding.chooser.setOnSingleClickListener {
                TrackingHelper.click("選擇看診方式")
                showMethodChooser()
            }

            binding.method.text = context.getString(currentMethod.stringRes)
            binding.method.setTextColor(
                ContextCompat.getColor(
                    context, R.color.dark_jungle_green
                )
            )
        } else {
            binding.expandButton.isVisible = false
            binding.chooser.isClickable = false

            binding.method.text = context.getString(currentMethod.stringRes)
            binding.method.setTextColor(
                ContextCompat.getColor(
                    context, R.color.grey_lemon_grass
                )
            )
        }
    }

    private fun showMethodChooser() {
        // If currentMethod is not in the list, indexOf gives -1 and the dialog preselects row 0;
        // for example, with [IN_PERSON] and current ONLINE the index is 0.
        val defaultIndex = methodList.indexOf(currentMethod).takeIf { it >= 0 } ?: 0

        val items = methodList.map { context.getString(it.stringRes) }.toTypedArray()

        LogUtil.d(
            TAG, "[showPatientChooser] " + "index: $defaultIndex, items: ${items.size}"
        )
        context?.let {
            MaterialAlertDialogBuilder(it, R.style.ThemeOverlay_App_MaterialAlertDialog_TwoLine)
                .setTitle(context.getString(R.string.appointment_method_select))
                .setSingleChoiceItems(items, defaultIndex) { dialog, which ->
                    val method = methodList[which]
                    onSelected?.invoke(method)

                    // currentMethod keeps its value here until setMethodChooserData or
                    // setMethodSelected sets it again.
                    binding.method.text = context.getString(method.stringRes)

                    LogUtil.d(TAG, "[showPatientChooser] which: $which, method: $method")
                    dialog.dismiss()
                }.show()
        }
    }

    fun initChooserListener(selectListener: (AppointmentMethodType) -> Unit) {
        // This enables editing no matter what the XML attribute said.
        isEditable = true
        onSelected = selectListener

        initView()
    }

    fun setMethodChooserData(
        list: List<AppointmentMethodType>,
        selectItem: AppointmentMethodType? = null
    ) {
        LogUtil.d(TAG, "[setMethodChooserData] list: $list, selectItem: $selectItem")
        methodList = list
        // The fallback order is selectItem, then the first list entry, then ONLINE; for example,
        // an empty list with no selectItem gives ONLINE, and this call leaves isEditable as it
        // was.
        currentMethod = selectItem ?: methodList.firstOrNull() ?: AppointmentMethodType.ONLINE

        initView()
    }

    fun setMethodSelected(
        selectItem: AppointmentMethodType? = null
    ) {
        LogUtil.d(TAG, "[setMethodSelected] selectItem: $selectItem")
        // This forces read-only mode, and a null selectItem shows ONLINE.
        isEditable = false
        currentMethod = selectItem ?: AppointmentMethodType.ONLINE

        initView()
    }
}
