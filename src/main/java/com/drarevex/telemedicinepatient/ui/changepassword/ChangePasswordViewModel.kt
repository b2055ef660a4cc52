/*
 * Backs a change-password form: the three typed values live in LiveData, and each is mapped to a
 * validation status through StringUtils. Those statuses feed one Boolean that says whether the
 * change button should be enabled. changePassword runs PBKDF2 on the old and new passwords
 * together with the account, then sends both results to the server on the IO dispatcher. It
 * reports Fetching, then Success or Fail, through an Event-wrapped status. On success it stores
 * the new password in the app instance, in AppProperty and in SPManager.
 */
package com.drarevex.telemedicinepatient.ui.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.BaseStatus
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.ui.element.CustomEditTextStatus
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.SPManager
import com.drarevex.telemedicinepatient.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordViewModel: ViewModel() {

    /**
     * Starts as an empty string so the status mappings have a value and the non-null reads in
     * changePassword do not throw before any input.
     */
    private val oldPassword = MutableLiveData<String>().apply { value = "" }
    private val oldPasswordStatus: LiveData<CustomEditTextStatus> = oldPassword.map { StringUtils.getTextStatus(it) }

    private val newPassword = MutableLiveData<String>().apply { value = "" }
    private val newPasswordStatus: LiveData<CustomEditTextStatus> = newPassword.map { StringUtils.getPasswordStatus(it) }

    private val confirmPassword = MutableLiveData<String>().apply { value = "" }
    /**
     * Listens to both newPassword and confirmPassword, so the match is checked again when either
     * changes. The value is set directly once because addSource callbacks only run while this
     * LiveData is observed.
     */
    private val confirmPasswordStatus: MediatorLiveData<CustomEditTextStatus> = MediatorLiveData<CustomEditTextStatus>().apply {
        addSource(newPassword) {
            value = StringUtils.getConfirmPasswordStatus(newPassword.value, confirmPassword.value)
        }
        addSource(confirmPassword) {
            value = StringUtils.getConfirmPasswordStatus(newPassword.value, confirmPassword.value)
        }
        value = StringUtils.getConfirmPasswordStatus(newPassword.value, confirmPassword.value)
    }

    /**
     * Recomputes whenever the old password, the new password or the confirm status changes.
     */
    private val enableChange = MediatorLiveData<Boolean>().apply {
        addSource(oldPassword) {
            value = isEnableChange()
        }
        addSource(newPassword) {
            value = isEnableChange()
        }
        addSource(confirmPasswordStatus) {
            value = isEnableChange()
        }
        value = isEnableChange()
    }

    /**
     * Wrapped in Event with Initial as the starting value.
     */
    private val _updatePasswordStatus = MutableLiveData<Event<BaseStatus>>().apply { value = Event(BaseStatus.Initial) }
    private val updatePasswordStatus: LiveData<Event<BaseStatus>> = _updatePasswordStatus



    fun getOldPasswordStatus() = oldPasswordStatus
    fun getNewPasswordStatus() = newPasswordStatus
    fun getConfirmPasswordStatus() = confirmPasswordStatus
    fun getEnableChange() = enableChange

    fun getUpdatePasswordStatus() = updatePasswordStatus

    fun setOldPassword(s: String) {
        oldPassword.value = s
    }
    fun setNewPassword(s: String) {
        newPassword.value = s
    }
    fun setConfirmPassword(s: String) {
        confirmPassword.value = s
    }

    /**
     * True only when all three statuses equal RegexPass. Any other status, or a status with no
     * value yet, gives false.
     */
    private fun isEnableChange() =
        oldPasswordStatus.value == CustomEditTextStatus.RegexPass &&
        newPasswordStatus.value == CustomEditTextStatus.RegexPass &&
        confirmPasswordStatus.value == CustomEditTextStatus.RegexPass


    fun changePassword() {
        // Read on the caller's thread before launching. The old password is read inside the
        // coroutine instead.
        val newPwd = newPassword.value!!
        CoroutineScope(Dispatchers.IO).launch {
            // postValue is used because this runs on an IO thread.
            _updatePasswordStatus.postValue(Event(BaseStatus.Fetching))
            // Both passwords go through pbkdf2 with AppProperty.account as the second argument, so
            // updatePassword receives these results and not the typed strings.
            val oldFBlock = FSecretKeyFactory.pbkdf2(oldPassword.value!!, AppProperty.account)
            val newFBlock = FSecretKeyFactory.pbkdf2(newPwd, AppProperty.account)
            val data = ApiHelper.Account.updatePassword(oldFBlock!!, newFBlock!!)
            // A null response becomes a Fail with no message.
            if (data == null) {
                _updatePasswordStatus.postValue(Event(BaseStatus.Fail()))
            }
            else if (data.success) {
                // update password success
                // temporary save
                App.instance.password = newPwd
                // global
                AppProperty.password = newPwd
                // cache
                SPManager.setPassword(AppProperty.password)
                // notifyView
                _updatePasswordStatus.postValue(Event(BaseStatus.Success))
            }
            else {
                // A rejected request carries the server's zh_TW message into Fail.
                _updatePasswordStatus.postValue(Event(BaseStatus.Fail(data.message.zh_TW)))
            }
        }
    }
}
