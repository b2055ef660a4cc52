/*
 * Backs the screen that edits a patient's name, identity number, identity type, country and
 * birthday. getProfile loads the stored profile and fills patientData and the birthday fields. The
 * user's edits flow through LiveData, and their validity results feed enableChange, which gates
 * the submit. Dates picked in the date picker reach the birthday fields only after initView
 * registers its listener. reviseRegister sends the current values to the server and reports the
 * outcome in dialogs on the given activity.
 */
package com.drarevex.telemedicinepatient.ui.registeruser

import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.PatientData
import com.drarevex.telemedicinepatient.ui.element.CustomEditTextStatus
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.SPManager
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.TWDatePicker

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReviseRegisterUserFragmentViewModel : ViewModel() {

    val TAG = ReviseRegisterUserFragmentViewModel::class.java.simpleName

    var birthday: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    /**
     * Holds the birthday in the form sent to the server, while birthday holds the text shown. Both
     * are written together by setBirthday and the picker listener, and enableChange needs both to
     * be non-empty.
     */
    private var birthdayAPI: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    var name: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    val nameStatus: LiveData<CustomEditTextStatus> = name.map {
        StringUtils.getReviseNameStatus(it)
    }
    var twID: MutableLiveData<String> = MutableLiveData<String>().apply { value = "" }
    private val identityType = MutableLiveData<RegisterIdentityType>().apply {
        value = RegisterIdentityType.TW_ID
    }
    val country = MutableLiveData<String>()
    /**
     * The eager initial value lets the first computation of enableChange see a status before twID
     * or identityType has changed.
     */
    val twIDStatus = MediatorLiveData<CustomEditTextStatus>().apply {
        // 從identityType的變化而變化
        addSource(twID) { value = StringUtils.getIDStatus(twID.value, identityType.value) }
        addSource(identityType) { value = StringUtils.getIDStatus(twID.value, identityType.value) }
        value = StringUtils.getIDStatus(twID.value, identityType.value)
    }
    /**
     * Set only by getProfile, after a successful load.
     */
    var patientData = MutableLiveData<PatientData>()
    /**
     * Declared after every field that isEnableChange reads, because the apply block runs it during
     * construction, and only fields declared earlier are initialized by then.
     */
    val enableChange: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(birthday) { value = isEnableChange() }
        addSource(birthdayAPI) { value = isEnableChange() }
        addSource(nameStatus) { value = isEnableChange() }
        addSource(twIDStatus) { value = isEnableChange() }

        value = isEnableChange()
    }

    private val mTWDatePicker = TWDatePicker()

    private fun setBirthday(birthdayText: String) {
        // When stringToCalendar returns null, the let block is skipped, and the birthday fields
        // and picker keep their previous values.
        val calendar = CalendarUtil.stringToCalendar(birthdayText)
        // 年份減1912、日期減1後交給TWDatePicker
        calendar?.let {
            // For a calendar holding 15 March 2000, this passes year 88, month index 2 and date 14
            // to the formatters and the picker.
            val year = it.get(Calendar.YEAR) - 1912
            //month年份从0开始，得到月份要加1
            // 月份用DatePicker要用0~11表示
            val month = it.get(Calendar.MONTH)
            //date
            val date = it.get(Calendar.DAY_OF_MONTH) - 1

            birthday.value = TWDatePicker.getFormatTWDate(year, month, date)
            birthdayAPI.value = TWDatePicker.formatSelectAPIDate(year, month, date)
            // 預設出生年月日
            mTWDatePicker.setPickerDate(year, month, date)
        }
    }

    /**
     * Any id other than the three radio buttons falls back to TW_ID. Setting the type makes
     * twIDStatus re-validate the current ID.
     */
    fun setIdentityType(item: Int) {
        val type = when (item) {
            R.id.radioButton_id -> RegisterIdentityType.TW_ID
            R.id.radioButton_arc -> RegisterIdentityType.ARC
            R.id.radioButton_passport -> RegisterIdentityType.PASSPORT
            else -> RegisterIdentityType.TW_ID
        }
        identityType.value = type
    }

    fun initView(activity: FragmentActivity) {
        // Picked dates reach birthday and birthdayAPI only through this listener, in the same
        // year, month and date form that setBirthday passes to the picker.
        mTWDatePicker.setListener(activity) { year: Int, month: Int, date: Int, _ ->
            birthday.value = TWDatePicker.getFormatTWDate(year, month, date)
            birthdayAPI.value = TWDatePicker.formatSelectAPIDate(year, month, date)
        }
    }

    private fun isEnableChange(): Boolean {
        // True only when both validators report RegexPass and both birthday strings are non-empty.
        // A null value in any of them counts as not ready.
        return nameStatus.value == CustomEditTextStatus.RegexPass &&
                twIDStatus.value == CustomEditTextStatus.RegexPass &&
                birthday.value?.isNotEmpty() == true &&
                birthdayAPI.value?.isNotEmpty() == true
    }

    fun showDatePicker() {
        mTWDatePicker.show()
    }

    fun reviseRegister(act: FragmentActivity) {
        viewModelScope.launch {

            // 國籍代碼
            val countryID = when (identityType.value) {
                // Only passports send a country code, looked up from the chosen country name.
                // TW_ID and ARC send "0", and an unset country gives null, which is sent as an
                // empty string.
                RegisterIdentityType.PASSPORT -> country.value?.let { CountryCodeHelper.CountryName.getData(it).iso }
                else -> "0"
            }
            // The call runs in viewModelScope, so its coroutine is cancelled if the ViewModel is
            // cleared. A null result is treated below as a connection failure.
            val registerResult = ApiHelper.Account.updatePatientForApp(
                name = name.value ?: "",
                personalId = twID.value ?: "",
                personalIdType = identityType.value?.value ?: "",//通訊國碼
                passportCountryCode = countryID ?: "",//國別碼
                birthday = birthdayAPI.value ?: "",
            )
            // Dialogs and navigation run on the main thread, bound to the activity, so a rotated or
            // closed screen does not run them.
            act.lifecycleScope.launch {
                if (registerResult != null) {
                    when (registerResult.success) {
                        true -> {
                            // The new name is kept in AppProperty and stored through SPManager
                            // before the dialog appears. The screen closes only when the dialog
                            // callback fires.
                            AppProperty.name = name.value ?: ""
                            SPManager.setName(AppProperty.name)
                            DialogUtil.showNormalMsgDialog(act, "修改會員資料成功") {
                                act.onBackPressed()
                            }
                        }
                        false -> {
                            // The server's message is appended to the failure text shown to the
                            // user.
                            DialogUtil.showNormalMsgDialog(act, "修改會員資料失敗，${registerResult.message}")
                        }
                    }
                } else {
                    DialogUtil.showNormalMsgDialog(act, "註冊失敗,請檢察網路連線")
                }
            }
        }
    }

    fun getProfile() {
        // The request runs on the IO dispatcher and the results are applied on Main, because
        // LiveData values are set here with value, which needs the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val result = ApiHelper.User.profile()
            CoroutineScope(Dispatchers.Main).launch {
                if (result != null) {
                    val data = result.data as? PatientData
                    // A failed result, or data that is not PatientData, leaves every field
                    // unchanged and shows no message.
                    if (result.success && data != null) {
                        Log.d(TAG, "patientDataResult.data.user.name" + data.user.name)
                        patientData.value = data
                        App.getInstance().setAccount(data.user.mobile)
                        // An empty birthday is skipped, so the birthday fields and picker keep
                        // their current values.
                        if (!TextUtils.isEmpty(data.user.birthday)) {
                            setBirthday(data.user.birthday)
                        }
                    }
                }
            }
        }
    }

}
