/*
 * Displays a doctor card with a name, optional project and department lines, a photo, and a button
 * whose form is chosen by the buttonMode attribute. The constructor reads buttonMode and calls
 * setView. setView wires the info button and shows the action button, the select button or
 * neither. initData later stores both callbacks, fills the texts and image, and sets whether the
 * buttons are enabled. Click handlers read the callback fields at tap time, so callbacks stored by
 * initData still reach handlers attached in the constructor.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewDoctorCardBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import androidx.constraintlayout.widget.ConstraintLayout

class DoctorCardView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Defaults to 0, so a card without the attribute uses action mode. Values other than 0, 1 and
     * 2 leave both buttons as the layout defines them.
     */
    private var buttonMode = 0
    private var checkSchedule: ((Boolean) -> Unit)? = null
    private var checkDoctorInfo: (() -> Unit)? = null

    private lateinit var binding: ViewDoctorCardBinding
    init {
        binding = ViewDoctorCardBinding.inflate(LayoutInflater.from(context), this, true)

        context.theme.obtainStyledAttributes(attrs, R.styleable.DoctorCardViewStyle, 0, 0).apply {
            try {
                buttonMode = getInt(R.styleable.DoctorCardViewStyle_buttonMode, 0)
                setView()
            } finally {
                recycle()
            }
        }
    }

    private fun setView() {
        binding.apply {
            // checkDoctorInfo is looked up at tap time, so taps before initData do nothing.
            doctorInfoButton.setOnSingleClickListener {
                checkDoctorInfo?.invoke()
            }
        }
        // buttonMode: 0 = action, 1 = select, 2 = hidden
        when(buttonMode)  {
            1 -> setSelectMode()
            0 -> setActionMode()
            2 -> hideButton()
        }
    }

    fun hideButton() {
        binding.apply {
            actionButton.visibility = View.GONE
            selectButton.visibility = View.GONE
        }
    }

    fun setActionMode() {
        binding.apply {
            actionButton.visibility = View.VISIBLE
            selectButton.visibility = View.GONE

            actionButton.setOnSingleClickListener {
                checkSchedule?.invoke(true)
            }
        }
    }

    fun setSelectMode() {
        binding.apply {
            // INVISIBLE rather than GONE keeps the action button's space in the layout while the
            // select button is shown.
            actionButton.visibility = View.INVISIBLE
            selectButton.visibility = View.VISIBLE

            // This uses a plain click listener, unlike the action button, but both report true to
            // the schedule callback.
            selectButton.setOnClickListener {
                checkSchedule?.invoke(true)
            }
        }
    }

    fun initData(
        doctorName: String,
        doctorImageUrl: GlideUrl? = null,
        departmentName: String?,
        projectName: String? = null,
        infoListener: () -> Unit,
        scheduleListener: ((Boolean) -> Unit)? = null,
        isEnable: Boolean = true
    ) {
        checkDoctorInfo = infoListener
        checkSchedule = scheduleListener
        binding.doctorName.setText(doctorName)
        // A null or empty project name hides the line; otherwise the line is shown with that text.
        // The let block ends in setText, which returns Unit, so the run branch is reached only in
        // the null or empty case.
        projectName
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                binding.projectName.visibility = View.VISIBLE
                binding.projectName.setText(it)
            } ?: run {
            binding.projectName.visibility = View.GONE
        }

        // The department line follows the same rule: it is hidden when the name is null or empty.
        departmentName
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                binding.departmentName.visibility = View.VISIBLE
                binding.departmentName.setText(it)
            } ?: run {
            binding.departmentName.visibility = View.GONE
        }

        // A null URL loads the default doctor drawable, which also serves as the placeholder and
        // error image.
        Glide.with(context)
            .load(doctorImageUrl ?: R.drawable.ic_doctor_default)
            .placeholder(R.drawable.ic_doctor_default)
            .error(R.drawable.ic_doctor_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.doctorImage)

        // Runs on every initData call, so a card set up again with isEnable omitted becomes
        // enabled again.
        setButtonState(isEnable)
    }

    fun setButtonState(isEnable: Boolean) {
        binding.actionButton.isEnabled = isEnable
        binding.selectButton.isEnabled = isEnable
    }

    /**
     * Only the select button's checked state changes. In action or hidden mode that button is
     * gone, so nothing visible changes.
     */
    fun setButtonSelected(isSelected: Boolean) {
        binding.selectButton.isChecked = isSelected
    }
}
