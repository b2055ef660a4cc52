/*
 * Backs the user registration form: each input is held in LiveData, StringUtils turns the inputs
 * into per-field statuses, and enableChange combines those statuses with the birthday and terms
 * checkbox into one flag. initView must run before showDatePicker, because only the listener it
 * installs fills both birthday values. register builds the mobile string, derives a key from the
 * password with FSecretKeyFactory.pbkdf2 and calls ApiHelper.Account.register. It then switches to
 * the activity's lifecycle scope to store the account or show an error dialog.
 */
package com.drarevex.telemedicinepatient.ui.registeruser

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.addFragment
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.RegisterData
import com.drarevex.telemedicinepatient.ui.element.CustomEditTextStatus
import com.drarevex.telemedicinepatient.ui.schedule.Country
import com.drarevex.telemedicinepatient.ui.verifysms.VerifySMSFragment
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.SharedPreferencesUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.TWDatePicker

import kotlinx.coroutines.launch

class RegisterUserFragmentViewModel : ViewModel() {

    /**
     * register sets this back to "fet" before every call, so any other value written here is
     * overwritten.
     */
    var companyCode = MutableLiveData<String>("fet")

    var birthday = MutableLiveData<String>("")
    var birthdayAPI = MutableLiveData<String>("")

    var name = MutableLiveData<String>("")
    /**
     * This is a map result, so it stays null until something observes it; enableChange adds it as
     * a source.
     */
    val nameStatus: LiveData<CustomEditTextStatus> =
        name.map { input ->
            return@map StringUtils.getTextStatus(input)
        }

    var twID = MutableLiveData<String>("")

    /**
     * This is private and changes only through setIdentityType.
     */
    private val identityType = MutableLiveData<RegisterIdentityType>(RegisterIdentityType.TW_ID)
    val country: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * This recomputes when either the text or the identity type changes, so switching from TW_ID
     * to PASSPORT re-checks the same text under the new type. The last line sets a status at
     * construction.
     */
    val twIDStatus: MediatorLiveData<CustomEditTextStatus> = MediatorLiveData<CustomEditTextStatus>()
            .apply {
                addSource(twID) {
                    value = StringUtils.getIDStatus(twID.value, identityType.value)
                }

                addSource(identityType) {
                    value = StringUtils.getIDStatus(twID.value, identityType.value)
                }

                value = StringUtils.getIDStatus(twID.value, identityType.value)
            }

    var phone = MutableLiveData<String>("")
    val phoneCode = MutableLiveData<String>("")

    /**
     * This follows the same pattern, so changing the dialing code re-validates a phone number that
     * is already typed.
     */
    val phoneStatus: MediatorLiveData<CustomEditTextStatus> = MediatorLiveData<CustomEditTextStatus>().apply {
        addSource(phone) {
            value = StringUtils.getPhoneStatus(phone.value, phoneCode.value)
        }

        addSource(phoneCode) {
            value = StringUtils.getPhoneStatus(phone.value, phoneCode.value)
        }

        value = StringUtils.getPhoneStatus(phone.value, phoneCode.value)
    }

    var pw = MutableLiveData<String>("")
    val getPasswordStatus: LiveData<CustomEditTextStatus> =
        pw.map { input ->
            return@map StringUtils.getPasswordStatus(input)
        }

    var pwConfirm = MutableLiveData<String>("")
    /**
     * Both password fields are sources, so editing pw after pwConfirm still re-checks whether they
     * match.
     */
    val confirmPasswordStatus = MediatorLiveData<CustomEditTextStatus>()
        .apply {
            addSource(pw) {
                value = StringUtils.getConfirmPasswordStatus(pw.value, pwConfirm.value)
            }

            addSource(pwConfirm) {
                value = StringUtils.getConfirmPasswordStatus(pw.value, pwConfirm.value)
            }
            value = StringUtils.getConfirmPasswordStatus(pw.value, pwConfirm.value)
        }

    var agreeTerms = MutableLiveData<Boolean>(false)

    /**
     * Each of the eight source callbacks ignores the value it gets and recomputes the whole
     * condition from current values.
     */
    val enableChange = MediatorLiveData<Boolean>().apply {
        addSource(birthday) {
            value = isEnableChange()
        }

        addSource(birthdayAPI) {
            value = isEnableChange()
        }

        addSource(nameStatus) {
            value = isEnableChange()
        }

        addSource(twIDStatus) {
            value = isEnableChange()
        }

        addSource(phoneStatus) {
            value = isEnableChange()
        }

        addSource(getPasswordStatus) {
            value = isEnableChange()
        }

        addSource(confirmPasswordStatus) {
            value = isEnableChange()
        }

        addSource(agreeTerms) {
            value = isEnableChange()
        }
        // At construction nameStatus and getPasswordStatus have no value yet, so this starts as
        // false.
        value = isEnableChange()
    }

    /**
     * This is true only when all five statuses equal RegexPass, both birthday strings are
     * non-empty and agreeTerms is true. For example, if every field is valid but the box is
     * unchecked, the result is false.
     */
    private fun isEnableChange() =
        nameStatus.value == CustomEditTextStatus.RegexPass &&
                twIDStatus.value == CustomEditTextStatus.RegexPass &&
                phoneStatus.value == CustomEditTextStatus.RegexPass &&
                getPasswordStatus.value == CustomEditTextStatus.RegexPass &&
                confirmPasswordStatus.value == CustomEditTextStatus.RegexPass &&
                !birthday.value.isNullOrEmpty() &&
                !birthdayAPI.value.isNullOrEmpty() &&
                agreeTerms.value == true


    /**
     * An id that matches no radio button falls back to TW_ID.
     */
    fun setIdentityType(item: Int) {
        identityType.value = when (item) {
            R.id.radioButton_id -> RegisterIdentityType.TW_ID
            R.id.radioButton_arc -> RegisterIdentityType.ARC
            R.id.radioButton_passport -> RegisterIdentityType.PASSPORT
            else -> RegisterIdentityType.TW_ID
        }
    }

    private val mTWDatePicker = TWDatePicker()

    fun initView(activity: FragmentActivity) {
        // The fourth callback argument is ignored. Each pick writes a display date and an API
        // date, and enableChange needs both to be non-empty.
        mTWDatePicker.setListener(activity) { year, month, dayOfMonth, _ ->
            birthday.value = TWDatePicker.getFormatTWDate(year, month, dayOfMonth)
            birthdayAPI.value = TWDatePicker.formatSelectAPIDate(year, month, dayOfMonth)
        }
    }

    fun showDatePicker() {
        mTWDatePicker.show()
    }

    fun register(act : FragmentActivity) {
        companyCode.value = "fet"

        // This is null when phoneCode is null; otherwise the display name is mapped to its dialing
        // code.
        val countryCode = phoneCode.value?.let {
            CountryCodeHelper.DisplayName.getData(it).code
        }

        // Numbers outside Taiwan are prefixed with their dialing code
        val mobile: String? = if (!phoneCode.value.isNullOrEmpty() && countryCode != CountryCodeHelper.ISO.getData(
                Country.TW.name).code) {
            "$countryCode${phone.value}"
        } else {
            // This branch is used when phoneCode is empty or its code equals Taiwan's, and the
            // phone is sent as typed.
            phone.value
        }

        viewModelScope.launch {
            // The password goes to pbkdf2 with the mobile string built above, not with the raw
            // phone field; a null pw would throw here.
            val pbkdf2 = FSecretKeyFactory.pbkdf2(pw.value!!, mobile.orEmpty())
            // A country key is sent only for PASSPORT with a country chosen; otherwise an empty
            // string is sent.
            val countryKey: String? = when (identityType.value) {
                RegisterIdentityType.PASSPORT -> {
                    country.value?.let { CountryCodeHelper.CountryName.getData(it).iso }
                }
                else -> null
            }

            // Null fields are sent as empty strings, and the pbkdf2 result is asserted non-null.
            val response = ApiHelper.Account.register(
                    name.value.orEmpty(),
                    birthdayAPI.value.orEmpty(),
                    twID.value.orEmpty(),
                    identityType.value?.value.orEmpty(),
                    countryKey.orEmpty(),
                    mobile.orEmpty(),
                    pbkdf2!!,
                    companyCode.value.orEmpty())


            // Bound to the activity, so a rotated or closed screen does not run this.
            act.lifecycleScope.launch {
                // A null response is reported as a network connection failure rather than a server
                // rejection.
                if (response != null) {
                    if (response.success) {
                        App.instance.setPassword(pw.value!!)
                        // This assumes response.data is a RegisterData and keeps its accountId
                        // under REGISTER_ACCOUNT_TAG.
                        SharedPreferencesUtil.putValue(App.instance, App.REGISTER_ACCOUNT_TAG, (response.data as RegisterData).accountId)
                        // The SMS screen is flagged as coming from registration before it is added
                        // into R.id.container.
                        act.addFragment(VerifySMSFragment.newInstance().apply {
                            isFromRegister = true
                        }, R.id.container)
                    } else {

                        DialogUtil.showNormalMsgDialog(act, "註冊失敗"+response.message)
                    }
                } else {
                    DialogUtil.showNormalMsgDialog(act, "註冊失敗,請檢察網路連線")
                }
            }
        }
    }


}
