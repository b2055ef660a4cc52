/*
 * Holds the state of a change-password screen: whether the typed old password matches the stored
 * hash, whether the new password was reported valid, and the result of the server call.
 * checkOldPassword and setNewPasswordValid feed two LiveData sources that isAllPasswordValid
 * merges, so it turns true only when both checks pass. changePassword hashes the passwords, sends
 * them through ApiHelper.Account, and on a confirmed change saves the new hash in AppProperty and
 * SPManager, so later old-password checks compare against it. Results reach the view wrapped in
 * Event.
 */
package com.drarevex.telemedicinepatient.ui.home.changePassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.ChangeAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ChangeAccountPasswordResponse
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils

import kotlinx.coroutines.launch

class ChangePasswordViewModel: ViewModel() {

    /**
     * Log tag, taken from the runtime class's simple name.
     */
    val TAG= javaClass.simpleName

    val oldPasswordState: LiveData<StringUtils.CustomEditTextStatus>
        get() = _oldPasswordState
    private val _oldPasswordState: MutableLiveData<StringUtils.CustomEditTextStatus> = MutableLiveData()

    val changePasswordState: LiveData<Event<LoadApiState<Any>>>
        get() = _changePasswordState
    private val _changePasswordState: MutableLiveData<Event<LoadApiState<Any>>> = MutableLiveData()
    private val isNewPasswordValid = MutableLiveData<Boolean>()
    /**
     * Recomputed whenever either source changes; MediatorLiveData only forwards source changes
     * while it has an active observer.
     */
    val isAllPasswordValid = MediatorLiveData<Boolean>()

    init {
        _oldPasswordState.postValue(StringUtils.CustomEditTextStatus.Empty)
        _changePasswordState.postValue(Event(LoadApiState.Initial))
        isNewPasswordValid.postValue(false)
        isAllPasswordValid.addSource(oldPasswordState) {
            isAllPasswordValid.value = isChangePasswordEnable()
        }
        isAllPasswordValid.addSource(isNewPasswordValid) {
            isAllPasswordValid.value = isChangePasswordEnable()
        }
        // postValue delivers later on the main thread, so the values queued above are not set yet
        // here; both reads are null and this posts false.
        isAllPasswordValid.postValue(isChangePasswordEnable())
    }


    fun checkOldPassword(input: String) {
        val originPassword = AppProperty.password
        // The entered old password is hashed with the account logged in with as salt, as the
        // stored hash in AppProperty.password is, so it can be compared rather than as plain text.
        val inputPassword = FSecretKeyFactory.pbkdf2(input, AppProperty.account.ifEmpty { App.instance.userData.username })
        // Empty input is checked before the hash comparison, so a blank field reports Empty and
        // not RegexFail.
        val status = if (input.isEmpty()) {
            StringUtils.CustomEditTextStatus.Empty
        } else if (inputPassword != originPassword) {
            StringUtils.CustomEditTextStatus.RegexFail
        } else {
            StringUtils.CustomEditTextStatus.RegexPass
        }
        _oldPasswordState.postValue(status)
    }

    fun setNewPasswordValid(isValid: Boolean) {
        isNewPasswordValid.postValue(isValid)
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        // Loading is posted before the coroutine starts, so the view sees it ahead of the result.
        _changePasswordState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            LogUtil.d(TAG, "changePassword")
            // Falls back to the user data username when no account is stored, matching the salt
            // checkOldPassword uses.
            val account = AppProperty.account.let { account ->
                if (account.isEmpty()) {
                    App.instance.userData.username
                } else {
                    account
                }
            }
            val encryptOldPassword = FSecretKeyFactory.pbkdf2(oldPassword, account)
            val encryptNewPassword = FSecretKeyFactory.pbkdf2(newPassword, account)
            // Keyed by mobile number and by email, each mapped to the new password hashed with
            // that key as salt; empty values are skipped, and if both are the same string the
            // email entry replaces the mobile one.
            val mobileNoMap = mutableMapOf<String, String>()
            App.instance.userData.mobileNo.let { mobileNo ->
                if (mobileNo.isNotEmpty()) {
                    mobileNoMap[mobileNo] = FSecretKeyFactory.pbkdf2(newPassword, mobileNo)
                }
            }
            App.instance.userData.email.let { email ->
                if (email.isNotEmpty()) {
                    mobileNoMap[email] = FSecretKeyFactory.pbkdf2(newPassword, email)
                }
            }
            val response = ApiHelper.Account.changeAccountPassword(ChangeAccountPasswordRequest(username = App.instance.userData.username, oldPassword = encryptOldPassword, newPasswordHashByType = mobileNoMap))
            val loadApiState = if (response?.success == true && response.data != null) {
                val data = response.data
                if (data is ChangeAccountPasswordResponse && data.isChanged) {
                    // The stored hash is replaced only after the server reports isChanged, so a
                    // failed call leaves old-password checks working against the previous
                    // password.
                    AppProperty.password = encryptNewPassword
                    SPManager.setPassword(encryptNewPassword)
                    LoadApiState.Success()
                } else {
                    LoadApiState.Fail()
                }
            } else {
                // Response may be null here; building the failure state from it is left to
                // LoadApiState.getFailResult.
                LoadApiState.getFailResult(response)
            }
            _changePasswordState.postValue(Event(loadApiState))
        }
    }

    private fun isChangePasswordEnable(): Boolean {
        // A null value, meaning nothing has been delivered yet, counts as not valid.
        return oldPasswordState.value == StringUtils.CustomEditTextStatus.RegexPass &&
                isNewPasswordValid.value == true
    }
}
