/*
 * Input for an identification number and its document type, which reports to a single listener
 * whenever the number's validity changes. A TextWatcher on the number field and the type picker
 * both lead into setStatus. setStatus gets a status from StringUtils.getIDStatus and calls the
 * listener only when that status differs from the last one. initData installs the listener and the
 * starting values, and getCurrentIdentification reads back the type and the trimmed number.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.databinding.ViewIdEditTextBinding
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.StringUtils.CustomEditTextStatus
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.showIdTypePickerDialog

class IDEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    val TAG = IDEditTextView::class.java.simpleName
    private val binding: ViewIdEditTextBinding =
        ViewIdEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The last computed status. Starting at Empty means the first check notifies only if it
     * produces some other status.
     */
    private var status: CustomEditTextStatus = CustomEditTextStatus.Empty
    private var statusListener: ((Boolean) -> Unit)? = null

    /**
     * Never UNKNOWN once setType has run, since setType maps UNKNOWN to ID_CARD.
     */
    private var currentType: IdentificationType = IdentificationType.ID_CARD

    init {
        // In the layout editor preview, no listeners are attached.
        if (!isInEditMode) {
            initView()
        }
    }

    private fun initView() {
        // Tapping blank space inside the view dismisses the keyboard.
        binding.root.setOnClickListener {
            hideSoftKeyboard()
        }
        binding.number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Trimmed so that surrounding spaces don't affect the check.
                // getCurrentIdentification trims the same way.
                val str = s.toString().trim()
                setStatus(currentType, str)
                LogUtil.d(TAG, "number change to [${currentType}] $str")
            }

        })
        binding.typeSpinner.setOnSingleClickListener {
            hideSoftKeyboard()
            showTypePickerDialog()
        }
    }

    private fun showTypePickerDialog() {
        // Passes the current type's index to the picker. The chosen type goes through setType,
        // which rechecks the number.
        showIdTypePickerDialog(context, currentType.index) {
            LogUtil.d(TAG, "type changed to $it")
            setType(it)
        }
    }

    private fun setStatus(type: IdentificationType, num: String) {
        val newStatus = StringUtils.getIDStatus(type, num)
        // For example, a change from Empty to RegexPass calls listener(true). Further edits that
        // stay RegexPass call nothing, and a later change to any other status calls
        // listener(false).
        if (newStatus != status) {
            status = newStatus
            statusListener?.invoke(newStatus == CustomEditTextStatus.RegexPass)
        }
    }

    private fun setType(type: IdentificationType) {
        // UNKNOWN falls back to ID_CARD so that the label, hint and check always use a concrete
        // type.
        currentType  = if (type == IdentificationType.UNKNOWN) {
            IdentificationType.ID_CARD
        } else type
        val str = binding.number.text.toString().trim()
        LogUtil.d(TAG, "type change to [${currentType}] $str")
        binding.typeText.setText(currentType.textTW)
        binding.number.setHint(currentType.hint)
        // Rechecked with the new type, since getIDStatus takes the type as an input.
        setStatus(currentType, str)
    }

    /**
     * The listener is stored before setText, so the text change already reports against the
     * previous currentType. setType then checks again with the new currentType.
     */
    fun initData(type: IdentificationType, number: String, listener: (Boolean) -> Unit) {
        LogUtil.d(TAG, "[setStartIdentification]type:$type, number:$number")
        statusListener = listener
        binding.number.setText(number)
        setType(type)
    }


    /**
     * Returns the trimmed number, in the same form the status check uses.
     */
    fun getCurrentIdentification(): Pair<IdentificationType, String> {
        val str = binding.number.text.toString().trim()
        val result = Pair(currentType, str)
        LogUtil.d(TAG, "[Get] currentIdentification = $result")
        return result
    }
}
