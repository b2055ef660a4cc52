/*
 * Drives the settings screen's profile work: it reloads the signed-in user's profile through
 * LoginManager and sends edited profile fields to the server through ApiHelper. Each call's
 * progress goes out as Loading and then a final state on one of two LiveData streams.
 * updateIdentification checks an ID number first and passes it to updateProfile only when it
 * passes. A successful update rebuilds the app-wide profile from the server's answer, so screens
 * that read App state see the new values without another fetch.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.manager.app.UserProfileData
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.network.model.response.Preference
import com.drarevex.telemedicinepatient.network.model.response.UpdateUserForSelfResponse
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import kotlinx.coroutines.launch

class SettingViewModel : ViewModel() {
    val TAG: String = this.javaClass.simpleName
    /**
     * postValue delivers on the main thread, and when several posts land before it runs, observers
     * get only the latest, so a fast call can skip the Loading step.
     */
    private val _getUserProfileStatus = MutableLiveData<Event<LoadApiState<Any>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    private val _updateProfileStatus = MutableLiveData<Event<LoadApiState<Any>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val updateProfileStatus: LiveData<Event<LoadApiState<Any>>> = _updateProfileStatus

    val getUserProfileStatus: LiveData<Event<LoadApiState<Any>>> = _getUserProfileStatus

    /**
     * Emits Loading, then maps the LoginManager result. Success and FailOnProfile become Success
     * and Fail with the error text, while any other status sets the stream back to Initial rather
     * than to a failure.
     */
    fun getUserProfile() {
        viewModelScope.launch {
            LogUtil.d(TAG, "[getUserProfile]")
            _getUserProfileStatus.postValue(Event(LoadApiState.Loading))
            val loginStatus = LoginManager.getInstance().getUserProfile()
            val uiState = when (loginStatus) {
                is LoginManager.LoginStatus.Success -> {
                    LogUtil.d(TAG, "getUserProfile success")
                    LoadApiState.Success()
                }

                is LoginManager.LoginStatus.FailOnProfile -> {
                    LogUtil.d(TAG, "getUserProfile error")
                    LoadApiState.Fail(loginStatus.errorMsg)
                }

                else -> LoadApiState.Initial
            }
            _getUserProfileStatus.postValue(Event(uiState))
        }
    }

    /**
     * Checks the number for the given type before any network call. Empty and RegexFail only log,
     * so no status is posted and observers of updateProfileStatus receive nothing in those cases.
     */
    fun updateIdentification(type: IdentificationType, number: String) {
        val status = StringUtils.getIDStatus(type, number)
        when (status) {
            StringUtils.CustomEditTextStatus.Empty -> {
                LogUtil.d(TAG, "updateIdentification: Empty")
            }

            StringUtils.CustomEditTextStatus.RegexFail -> {
                LogUtil.d(TAG, "updateIdentification: RegexFail")
            }

            StringUtils.CustomEditTextStatus.RegexPass -> {
                LogUtil.d(TAG, "updateIdentification: RegexPass")
                // ARC and PASSPORT each fill their own field, and every other type is sent as
                // identityNo; all remaining updateProfile arguments stay null.
                when (type) {
                    IdentificationType.ARC -> updateProfile(arcNo = number)
                    IdentificationType.PASSPORT -> updateProfile(passportNo = number)
                    else -> updateProfile(identityNo = number)
                }
            }
        }
    }

    /**
     * Every argument defaults to null so a caller can pass just the fields it changed, as
     * updateIdentification does with a single ID field.
     */
    fun updateProfile(
        name: String? = null,
        nickName: String? = null,
        birthday: String? = null,
        identityNo: String? = null,
        arcNo: String? = null,
        passportNo: String? = null,
        height: String? = null,
        weight: String? = null,
        gender: Gender? = null
    ) {
        viewModelScope.launch {
            _updateProfileStatus.postValue(Event(LoadApiState.Loading))
            // Arguments are passed by position, so their order here must match the request
            // constructor's parameter order; gender?.code is null when no gender is given.
            val req = UpdateUserForSelfRequest(
                name,
                nickName,
                birthday,
                identityNo,
                arcNo,
                passportNo,
                weight,
                height,
                gender?.code
            )
            LogUtil.d(TAG, "updateProfile: request: $req")
            val result = ApiHelper.User.updateUserProfile(req)
            // A null result and a success flag other than true both take the failure branch, where
            // getFailResult builds the state from whatever result holds.
            val uiState = if (result?.success == true) {
                val data: UpdateUserForSelfResponse? = result.data
                // If the answer carries no data, the stored profile is left untouched, yet the
                // state posted below is still Success.
                data?.let {
                    val preferenceString = it.userProfile?.preference
                    LogUtil.d("LoginManager", "❄️[updateUserProfile] preferenceString = $preferenceString")

                    // The preference arrives as a JSON string and is parsed on its own. Only its
                    // migration flag is used, and a null parse leaves isMigration false.
                    val preference = GsonUtil.jsonToObject(preferenceString, Preference::class.java)
                    LogUtil.d("LoginManager", "❄️[updateUserProfile] preference isMigration = ${preference?.migration}")

                    // Missing text and number fields default to "", 0 or 0f; uuid, systemUid,
                    // username and e-mail, which the answer does not carry, stay as they were.
                    val appUserProfileData = App.instance.userData.copy(
                        nickName = it.userProfile?.nickName ?: "",
                        lastName = it.userProfile?.name?.lastName ?: "",
                        firstName = it.userProfile?.name?.firstName ?: "",
                        height = it.userProfile?.height ?: 0f,
                        weight = it.userProfile?.weight ?: 0f,
                        mobileNo = it.userProfile?.mobileNo ?: "",
                        age = it.userProfile?.age ?: 0,
                        gender = when (it.userProfile?.gender) {
                            "M" -> Gender.MALE
                            "F" -> Gender.FEMALE
                            else -> Gender.UNDEFINED
                        },
                        birthday = it.userProfile?.birthday ?: "",
                        identificationType = IdentificationType.fromTextEN(it.account?.identification?.identificationType),
                        identificationNo = it.account?.identification?.identificationNo ?: "",
                        pendingAgreement = it.userProfile?.pendingAgreements?.firstOrNull { agreement ->
                            agreement.code?.contains("HEALTH_CONFIRM_USR_AND_PRIVACY") ?: false
                        },
                        mohweAgreement = it.userProfile?.pendingAgreements?.firstOrNull { agreement ->
                            agreement.code?.contains("Y25_MOHW_PHR_FORWARD_AWARD") ?: false
                        },
                        forceChangePassword = it.userProfile?.attributes?.any { attr -> attr.contains("FORCE_RESET_PASSWORD") } ?: false,
                        isMigration = preference?.migration ?: false
                    )

                    // Replaces the app-wide profile with the answer's fields.
                    App.getInstance().userProfileData = appUserProfileData
                }
                LoadApiState.Success<Any>()
            } else {
                LoadApiState.getFailResult(result)
            }
            // Posted once per call after Loading, carrying either Success or the failure state.
            _updateProfileStatus.postValue(Event(uiState))
        }
    }
}
