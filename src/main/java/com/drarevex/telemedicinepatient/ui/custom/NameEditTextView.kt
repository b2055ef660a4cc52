/*
 * Wraps a name input field and tells a callback whether the trimmed text passes the name check.
 * Every edit goes through the TextWatcher, which classifies the text with
 * StringUtils.getNameStatus and hands the result to setStatus. setStatus fires the callback only
 * when the status actually changes. Callers supply the starting text and the callback together
 * through initData.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.databinding.ViewNameEditTextBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.StringUtils.CustomEditTextStatus
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard

class NameEditTextView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val TAG = NameEditTextView::class.java.simpleName
    private val binding: ViewNameEditTextBinding =
        ViewNameEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts as Empty, so text whose status is also Empty never triggers the callback.
     */
    private var status: CustomEditTextStatus = CustomEditTextStatus.Empty
    private var statusListener: ((Boolean) -> Unit)? = null

    init {
        // Skipped in the layout editor preview, so no listeners are attached there.
        if (!isInEditMode) {
            initView()
        }
    }

    private fun initView() {
        binding.root.setOnClickListener { this.hideSoftKeyboard() }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val name = s.toString().trim()
                val newStatus = StringUtils.getNameStatus(name)
                setStatus(newStatus)
                LogUtil.d(TAG, "name change to $name, status $newStatus")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * The listener is stored before setText so that the programmatic text change, which also
     * passes through the TextWatcher, can already report the initial status.
     */
    fun initData(name: String, listener: (Boolean) -> Unit) {
        LogUtil.d(TAG, "initData = $name")
        statusListener = listener
        binding.editText.setText(name)
    }

    fun getCurrentName(): String {
        val name = binding.editText.text.toString().trim()
        LogUtil.d(TAG, "getName = $name")
        return name
    }

    private fun setStatus(newStatus: CustomEditTextStatus) {
        if (newStatus != status) {
            status = newStatus
            // The callback gets true only for RegexPass; any other status maps to false.
            statusListener?.invoke(status == CustomEditTextStatus.RegexPass)
        }
    }
}
