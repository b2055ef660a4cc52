/*
 * Keeps the values and validity flags of a form for editing the user's own profile, and sends that
 * profile to the server. The screen reports whether each field is valid through the three
 * set...Status methods. Those three private flags feed a MediatorLiveData that is true only when
 * all of them are true. updateProfile starts a coroutine that posts Loading and calls the user
 * API. On success it rebuilds the app-wide user profile from the response, then posts Success or a
 * failure state, each wrapped in an Event.
 */
package com.drarevex.telemedicinepatient.ui.home.updateProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.manager.app.UserProfileData
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.network.model.response.Preference
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class UpdateProfileViewModel : ViewModel() {
    val TAG = "UpdateProfileViewModel"

    /**
     * initProfileData fills these four fields, but updateProfile takes its values as parameters
     * and does not read them.
     */
    var name: String = ""
    var birthday: String = ""
    var identificationType: IdentificationType = IdentificationType.ID_CARD
    var identificationNo: String = ""

    // 判斷個資是否完整
    private val isNameValid = MutableLiveData<Boolean>()
    private val isBirthdayValid = MutableLiveData<Boolean>()
    private val isIdentificationValid = MutableLiveData<Boolean>()
    /**
     * A flag that was never set counts as false. If name and birthday are true and identification
     * has no value yet, the result is false.
     */
    val isProfileComplete = MediatorLiveData<Boolean>()

    private val _updateProfileStatus = MutableLiveData<Event<LoadApiState<Any>>>()
    val updateProfileStatus: LiveData<Event<LoadApiState<Any>>>
        get() = _updateProfileStatus

    init {
        // Each source recomputes from all three flags instead of using the value it emitted, so
        // the result always reflects the current combination. MediatorLiveData only listens to its
        // sources while it has an active observer.
        isProfileComplete.addSource(isNameValid) {
            isProfileComplete.value = checkProfileComplete()
        }
        isProfileComplete.addSource(isBirthdayValid) {
            isProfileComplete.value = checkProfileComplete()
        }
        isProfileComplete.addSource(isIdentificationValid) {
            isProfileComplete.value = checkProfileComplete()
        }

        // No flag has a value yet at this point, so this posts false.
        isProfileComplete.postValue(checkProfileComplete())
        _updateProfileStatus.postValue(Event(LoadApiState.Initial))
    }

    private fun checkProfileComplete(): Boolean {
        LogUtil.d(TAG, "isProfileComplete: name: ${isNameValid.value}, birthday: ${isBirthdayValid.value}, identification: ${isIdentificationValid.value}")
        return isNameValid.value == true && isBirthdayValid.value == true && isIdentificationValid.value == true
    }

    /**
     * Only the form values are copied here. The validity flags stay unchanged until the screen
     * reports them through the set...Status methods.
     */
    fun initProfileData(data: UpdateProfileData) {
        name = data.name
        birthday = data.birthday
        identificationType = data.identificationType
        identificationNo = data.identificationNo
    }

    // --------------------------------------------------
    // Setup functions
    // --------------------------------------------------
    fun setNameStatus(isValid: Boolean) {
        // postValue delivers the value later on the main thread, so isProfileComplete updates
        // after that. If several posts happen before delivery, only the last one is kept.
        isNameValid.postValue(isValid)
    }

    fun setBirthdayStatus(isValid: Boolean) {
        isBirthdayValid.postValue(isValid)
    }

    fun setIdentificationStatus(isValid: Boolean) {
        isIdentificationValid.postValue(isValid)
    }

    fun updateProfile(name: String, birthday: String, identificationType: IdentificationType, identificationNo: String) {
        LogUtil.d(TAG, "updateProfile")
        viewModelScope.launch {
            // Loading is posted before the request starts, so observers see it before the final
            // result.
            _updateProfileStatus.postValue(Event(LoadApiState.Loading))
            val request = UpdateUserForSelfRequest(
                firstName = name,
                birthday = birthday
            )
            // The number goes into exactly one request field, chosen by its type. For example,
            // PASSPORT with "X" sets only passportNo to "X". Any type not listed falls back to
            // identityNo.
            when(identificationType) {
                IdentificationType.ID_CARD -> request.identityNo = identificationNo
                IdentificationType.ARC -> request.arcNo = identificationNo
                IdentificationType.PASSPORT -> request.passportNo = identificationNo
                else -> request.identityNo = identificationNo
            }

            LogUtil.d(TAG, "updateProfile: request: $request")
            val response = ApiHelper.User.updateUserProfile(request)
            // Success needs a non-null response with its success flag set. If data is null,
            // Success is still reported but the stored profile is not touched.
            val result = if (response != null && response.success) {
                response.data?.let {
                    val preference = it.userProfile?.preference
                    LogUtil.d(TAG, "❄️[updateProfile] preferenceString = $preference")
                    // The preference JSON string is parsed only to read its migration flag. A null
                    // result makes isMigration false.
                    val preferenceObj = GsonUtil.jsonToObject(preference, Preference::class.java)
                    LogUtil.d(TAG, "❄️[updateProfile] preference customizeMenu[0] = ${preferenceObj?.customizeMenu?.firstOrNull()}")
                    // uuid, systemUid and username, which the answer does not carry, stay as they were.
                    val userProfileData = App.getInstance().userData.copy(
                        nickName = it.userProfile?.nickName ?: "",
                        lastName = it.userProfile?.name?.lastName ?: "",
                        firstName = it.userProfile?.name?.firstName ?: "",
                        height = it.userProfile?.height ?: 0f,
                        weight = it.userProfile?.weight ?: 0f,
                        mobileNo = it.userProfile?.mobileNo ?: "",
                        email = it.userProfile?.email ?: "",
                        age = it.userProfile?.age ?: 0,
                        gender = when (it.userProfile?.gender) {
                            "M" -> Gender.MALE
                            "F" -> Gender.FEMALE
                            else -> Gender.UNDEFINED
                        },
                        birthday = it.userProfile?.birthday ?: "",
                        identificationType = IdentificationType.fromTextEN(it.account?.identification?.identificationType),
                        identificationNo = it.account?.identification?.identificationNo ?: "",
                        pendingAgreement = it.userProfile?.pendingAgreements?.firstOrNull { agreement -> agreement.code?.contains("HEALTH_CONFIRM_USR_AND_PRIVACY") == true },
                        mohweAgreement = it.userProfile?.pendingAgreements?.firstOrNull { agreement -> agreement.code?.contains("Y25_MOHW_PHR_FORWARD_AWARD") == true },
                        forceChangePassword = it.userProfile?.attributes?.any { attr -> attr.contains("FORCE_RESET_PASSWORD") } ?: false,
                        isMigration = preferenceObj?.migration ?: false
                    )
                    // The global profile is replaced before Success is posted, so observers
                    // reacting to Success see the updated data.
                    App.getInstance().setUserProfileData(userProfileData)
                }
                LoadApiState.Success<Any>()
            } else {
                // The failure state is built from the response, which may be null when no response
                // came back.
                LoadApiState.getFailResult(response)
            }
            // Each call ends with exactly one result Event, posted after Loading.
            _updateProfileStatus.postValue(Event(result))
        }
    }
}
