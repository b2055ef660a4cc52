/*
 * A composite input view that collects a login account either as a mobile number with a selectable
 * dialing code or as an email address, showing one field at a time. Every text change, mode switch
 * or country pick runs the trimmed input through getAccountStatus and then updateStatus, which
 * shows or hides the error text and alert icon and reports pass/fail to one listener. The chosen
 * country is held in countryData; it decides both the mobile validation rule and whether
 * getAccount adds a dialing-code prefix. Status reports made before setStatusListener is called
 * are lost.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAccountEditTextBinding
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper.CountryCode
import com.drarevex.telemedicinepatient.network.model.response.CountryCodeData
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils.CustomEditTextStatus
import com.drarevex.telemedicinepatient.util.StringUtils.getAccountStatus
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.setInputLetterSpacing
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AccountEditTextView (context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    val TAG = "EditTextViewAccount"
    /**
     * Inflated with attachToRoot true, so the layout's views become direct children of this
     * ConstraintLayout.
     */
    private val binding: ViewAccountEditTextBinding = ViewAccountEditTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setStatusListener is called; until then, status updates only change the
     * error UI.
     */
    private var statusListener : ((Boolean) -> Unit)? = null
    /**
     * This value is read by the mobile watcher, the picker, updateCountryCodeStatus and
     * getAccount, and it is replaced only in onChooseCountryCodeDone.
     */
    private var countryData: CountryCodeData = CountryCodeHelper.getTWData()
    /**
     * This getter calls CountryCode.getList() again on each access, so the dialog and
     * onChooseCountryCodeDone each read the list separately.
     */
    private val countryCodeList: List<String> get() = CountryCode.getList()

    init {
        // In the layout editor preview, listeners and helper lookups are skipped.
        if(!isInEditMode) {
            initView()
        }
    }

    private fun initView() {
        binding.root.setOnClickListener { hideSoftKeyboard() }

        binding.tvCountryCode.setText(countryData.countryCode)
        binding.etMobileAccount.apply {
            setInputLetterSpacing(5f)
            addTextChangedListener( object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val content = s.toString().trim()
                    // Mobile input is checked with the current country's rule; a later country
                    // change does not fire this watcher, so updateCountryCodeStatus re-checks the
                    // text itself.
                    val status = getAccountStatus(content, CountryCodeHelper.ISO.isTaiwan(countryData.iso))
                    updateStatus(status)
                    LogUtil.d(TAG, "account change to $content, status $status")
                }
            })
        }
        binding.etEmailAccount.apply {
            setInputLetterSpacing(5f)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val content = s.toString().trim()
                    // Email uses the one-argument overload, with no country rule.
                    val status = getAccountStatus(content)
                    updateStatus(status)
                    LogUtil.d(TAG, "account change to $content, status $status")
                }

            })
        }
        binding.countryCodeSet.setOnClickListener {
            hideSoftKeyboard()
            showCountryCodePickerDialog()
        }
    }
    private fun showCountryCodePickerDialog() {
        // This is a linear search for the current countryCode; -1 means it is not in the list, and
        // the dialog then opens with no item preselected.
        fun findCurrentIndex(): Int {
            countryCodeList.forEachIndexed { index, item ->
                if(item == countryData.countryCode) {
                    return index
                }
            }
            return -1
        }
        var index = findCurrentIndex()
        val dialog = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
            .setTitle(R.string.country_code)
            .setSingleChoiceItems(countryCodeList.toTypedArray(), index) { _, which ->
                LogUtil.d(TAG, "check item = $which")
                // The tapped row is only remembered here; nothing is applied until confirm, so
                // cancel leaves countryData unchanged.
                index = which
            }
            .setNegativeButton(R.string.action_cancel) { _, _ ->
                LogUtil.d(TAG, "click negative item")
            }
            .setPositiveButton(R.string.action_confirm) { _, _ ->
                LogUtil.d(TAG, "click positive item = $index")
                // Index stays -1 only if the current code was missing from the list and the user
                // never tapped a row.
                if (index != -1) {
                    onChooseCountryCodeDone(index)
                }
            }
        dialog.show()
    }

    private fun onChooseCountryCodeDone(index: Int) {
        // Any exception from the list lookup or getData is logged and swallowed, so the previous
        // countryData and UI stay as they were.
        try {
            val code = countryCodeList[index]
            countryData = CountryCode.getData(code)
            LogUtil.d(TAG, "[onChooseCountryCodeDone] [$index] country: $countryData")
            updateCountryCodeStatus()
        } catch (e: Exception) {
            LogUtil.e(TAG, "[onChooseCountryCodeDone] error: $e")
        }
    }
    /**
     * This updates the shown dialing code, picks the error hint for the country, and checks the
     * mobile text again; it runs after a country pick and from switchMobileMode.
     */
    fun updateCountryCodeStatus() {
        binding.tvCountryCode.setText(countryData.countryCode)
        val content = binding.etMobileAccount.text.toString().trim()
        val isTW = CountryCodeHelper.ISO.isTaiwan(countryData.iso)
        val errorHintRes = if (isTW) R.string.edit_text_error_mobile_tw else R.string.edit_text_error_mobile_oversea
        // The hint text is replaced whatever its visibility; updateStatus alone decides whether it
        // shows.
        binding.tvError.setText(errorHintRes)
        val status = getAccountStatus(content, isTW)
        updateStatus(status)
    }

    fun getAccount() : AccountData {
        // The mode is read from viewMobileAccount's visibility, so whichever of switchMobileMode
        // or switchEmailMode ran last decides which field is returned.
        val data = if (binding.viewMobileAccount.visibility == VISIBLE) {
            val content = binding.etMobileAccount.text.toString().trim()
            // Overseas numbers are prefixed with their dialing code
            val account = if (CountryCodeHelper.ISO.isTaiwan(countryData.iso))
                // The strings are joined with no separator: with code "81" and input "9012345678",
                // account becomes "819012345678".
                content else countryData.code + content
            // For mobile accounts, countryCode holds the iso, not the dialing code; email accounts
            // leave it null.
            AccountData(countryData.iso, account)
        } else {
            val content = binding.etEmailAccount.text.toString().trim()
            AccountData(account = content)
        }
        LogUtil.d(TAG, "getAccount = $data")
        return data
    }

    private fun updateStatus(status: CustomEditTextStatus) {
        // Only RegexFail shows the error. Only RegexPass reports true, so any other status hides
        // the error yet still reports false.
        if(status == CustomEditTextStatus.RegexFail){
            binding.tvError.visibility = VISIBLE
            binding.ivAlert.visibility = VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps their space, so the layout does not shift as the
            // error toggles.
            binding.tvError.visibility = INVISIBLE
            binding.ivAlert.visibility = INVISIBLE
        }
        val isPass = (status == CustomEditTextStatus.RegexPass)
        statusListener?.invoke(isPass)
    }

    fun switchMobileMode() {
        binding.viewMobileAccount.visibility = VISIBLE
        binding.viewEmailAccount.visibility = INVISIBLE
        updateCountryCodeStatus()
    }

    fun switchEmailMode() {
        binding.viewMobileAccount.visibility = INVISIBLE
        binding.viewEmailAccount.visibility = VISIBLE
        // The email error text is set, then the email field is checked again, so the listener
        // reflects the field now shown.
        binding.tvError.setText(R.string.edit_text_error_email)
        val status = getAccountStatus(binding.etEmailAccount.text.toString().trim())
        updateStatus(status)
    }

    fun setStatusListener(listener: (Boolean) -> Unit) {
        statusListener = listener
    }

    /**
     * Clearing a field that had text runs its watcher, so statuses are re-reported for the empty
     * text, email last.
     */
    fun clear() {
        binding.etMobileAccount.text.clear()
        binding.etEmailAccount.text.clear()
    }

    /**
     * countryCode is filled from countryData.iso, not from the dialing code.
     */
    data class AccountData(val countryCode: String? = null, val account: String = "")
}
