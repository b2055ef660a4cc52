/*
 * Holds the editable fields of one family member, checks them and sends update and delete requests
 * for that member. Field values come from initProfileData or the setters, and the name, identity
 * and birthday fields feed the per-field state mediators, which in turn feed isProfileValid.
 * updateMember and deleteMember post Loading, then a success or failure result, into Event-wrapped
 * status LiveData. Both calls send the shared uuid, so initProfileData must run before them to
 * target an existing member.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.DeleteFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils

import kotlinx.coroutines.launch

class FamilyMemberViewModel : ViewModel() {

    val TAG: String = javaClass.simpleName

    /**
     * Stays empty until initProfileData runs, and is sent unchanged by both update and delete.
     */
    var uuid: String = ""

    private val name: MutableLiveData<String> = MutableLiveData<String>("")
    private var nickName: MutableLiveData<String> = MutableLiveData<String>("")
    private var identityType: MutableLiveData<IdentificationType> =
        MutableLiveData<IdentificationType>(IdentificationType.ID_CARD)
    private var identityNo: MutableLiveData<String> = MutableLiveData<String>("")
    /**
     * Public, so callers can write it directly and bypass setBirthday; birthdayState still reacts
     * because it observes this LiveData itself.
     */
    var birthday: MutableLiveData<String> = MutableLiveData<String>().apply {
        LogUtil.d(TAG, "set birthday post")
        value = ""
    }
    var gender: MutableLiveData<Gender> = MutableLiveData<Gender>(Gender.MALE)

    private val nameState: MediatorLiveData<StringUtils.CustomEditTextStatus> =
        MediatorLiveData<StringUtils.CustomEditTextStatus>().apply {
            // MediatorLiveData only observes its sources while it is itself active, so these
            // states are computed only while isProfileValid has an observer. postValue delivers
            // each state on a later main-loop pass.
            addSource(name) { data: String ->
                postValue(StringUtils.getNameStatus(data))
            }
        }
    /**
     * Each source reads the other field's current value, so switching the type re-checks the
     * number already entered. For example, a number that passes as ID_CARD is checked again when
     * the type becomes PASSPORT.
     */
    private val identityState: MediatorLiveData<StringUtils.CustomEditTextStatus> =
        MediatorLiveData<StringUtils.CustomEditTextStatus>().apply {
            addSource(identityType) {
                postValue(StringUtils.getIDStatus(it, identityNo.value))
            }
            addSource(identityNo) {
                postValue(StringUtils.getIDStatus(identityType.value, it))
            }
        }
    private val birthdayState: MediatorLiveData<StringUtils.CustomEditTextStatus> =
        MediatorLiveData<StringUtils.CustomEditTextStatus>().apply {
            addSource(birthday) { data: String ->
                postValue(StringUtils.getNameStatus(data))
            }
        }
    /**
     * Recomputed whenever any field state changes. The value posted at construction is false,
     * because the states hold no value yet and null never equals RegexPass.
     */
    val isProfileValid: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(nameState) { value = checkProfileValid() }
        addSource(identityState) { value = checkProfileValid() }
        addSource(birthdayState) { value = checkProfileValid() }
        postValue(checkProfileValid())
    }

    // The profile is valid only when every field state has passed its check
    private fun checkProfileValid(): Boolean {
        return nameState.value == StringUtils.CustomEditTextStatus.RegexPass &&
                identityState.value == StringUtils.CustomEditTextStatus.RegexPass &&
                birthdayState.value == StringUtils.CustomEditTextStatus.RegexPass
    }

    /**
     * The Event wrapper lets a status be handled once rather than replayed to each new observer.
     * Initial marks that no request has run yet.
     */
    private val _updateMemberStatus: MutableLiveData<Event<LoadApiState<Any>>> =
        MutableLiveData<Event<LoadApiState<Any>>>().apply {
            postValue(Event(LoadApiState.Initial))
        }
    val updateMemberStatus: LiveData<Event<LoadApiState<Any>>>
        get() = _updateMemberStatus

    private val _deleteMemberStatus: MutableLiveData<Event<LoadApiState<Any>>> =
        MutableLiveData<Event<LoadApiState<Any>>>().apply {
            postValue(Event(LoadApiState.Initial))
        }
    val deleteMemberStatus: LiveData<Event<LoadApiState<Any>>>
        get() = _deleteMemberStatus

    fun getInsertFamilyCardData(): InsertFamilyCardRequest {
        val profile = InsertFamilyCardRequest(
            name = name.value ?: "",
            relationName = nickName.value,
            birthday = birthday.value ?: "",
            gender = gender.value?.code
        )
        // Only the request field that matches the selected type gets the number. A null type
        // leaves all three identity fields unset.
        when (identityType.value) {
            IdentificationType.ID_CARD -> profile.identityNo = identityNo.value
            IdentificationType.ARC -> profile.arcNo = identityNo.value
            IdentificationType.PASSPORT -> profile.passportNo = identityNo.value
            else -> {}
        }
        LogUtil.d(TAG, "getProfile: $profile")
        return profile
    }

    /**
     * Unlike the insert request, name and birthday are passed as they are, even if null, with no
     * empty-string fallback.
     */
    private fun getUpdateFamilyCardData(): UpdateFamilyCardRequest {
        val profile = UpdateFamilyCardRequest(
            uuid = uuid,
            name = name.value,
            relationName = nickName.value,
            birthday = birthday.value,
            gender = gender.value?.code
        )
        when (identityType.value) {
            IdentificationType.ID_CARD -> profile.identityNo = identityNo.value
            IdentificationType.ARC -> profile.arcNo = identityNo.value
            IdentificationType.PASSPORT -> profile.passportNo = identityNo.value
            else -> {}
        }
        LogUtil.d(TAG, "get update profile: $profile")
        return profile
    }

    fun updateMember() {
        LogUtil.d(TAG, "updateMember")
        // Built before launch, so edits made while the request is in flight do not change what is
        // sent.
        val requestData = getUpdateFamilyCardData()
        _updateMemberStatus.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            val response = ApiHelper.FamilyCard.updateFamilyCard(requestData)
            // Succeeds only for a non-null response whose success flag is true. A null response
            // also goes to getFailResult.
            _updateMemberStatus.postValue(Event(
                if (response != null && response.success) LoadApiState.Success()
                else LoadApiState.getFailResult(response)
            ))
        }
    }

    fun deleteMember() {
        LogUtil.d(TAG, "deleteMember")
        _deleteMemberStatus.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            // The delete request takes a list, given here with just this member's uuid.
            val requestData = DeleteFamilyCardRequest(listOf(uuid))
            val response = ApiHelper.FamilyCard.deleteFamilyCard(requestData)
            _deleteMemberStatus.postValue(Event(
                if (response != null && response.success) LoadApiState.Success()
                else LoadApiState.getFailResult(response)
            ))
        }
    }

    /**
     * Uses value =, so it must run on the main thread. Each assignment immediately triggers the
     * validation mediators.
     */
    fun initProfileData(data: GetFamilyCardResponse) {
        uuid = data.uuid
        name.value = data.name
        nickName.value = data.relationName
        identityType.value = data.identityType
        // Picks the stored number that matches the member's identity type. An unmatched or null
        // type yields an empty number.
        identityNo.value = when (data.identityType) {
            IdentificationType.ID_CARD -> data.identityNo
            IdentificationType.ARC -> data.arcNo
            IdentificationType.PASSPORT -> data.passportNo
            else -> ""
        }
        birthday.value = data.birthday
        gender.value = data.genderType
        LogUtil.d(TAG, "initProfileData: birthday = ${birthday.value}")
    }

    /**
     * The setters assign through value =, so they must be called on the main thread.
     */
    fun setName(data: String) {
        name.value = data
    }

    fun setNickName(data: String) {
        nickName.value = data
        LogUtil.d(TAG, "setNickName: " + data + " -> " + nickName.value)
    }

    fun setIdentityType(data: IdentificationType) {
        identityType.value = data
    }

    fun setIdentityNo(data: String) {
        identityNo.value = data
    }

    /**
     * Writes through the same LiveData that birthdayState observes, so the birthday check reruns
     * on each call.
     */
    fun setBirthday(data: String) {
        LogUtil.d(TAG, "setBirthday: $data")
        birthday.value = data
    }

    fun setGender(data: Gender) {
        gender.value = data
    }
}
