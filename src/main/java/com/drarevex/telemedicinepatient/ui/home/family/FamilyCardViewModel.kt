package com.drarevex.telemedicinepatient.ui.home.family

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.DeleteFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class FamilyCardViewModel : ViewModel() {

    val TAG = javaClass.simpleName

    /**
     * postValue hands Initial to the main thread later. If queryFamilyCard posts Loading before
     * that runs, LiveData delivers only the latest pending value, so observers never see Initial.
     */
    private val _queryFamilyCardStatus = MutableLiveData<Event<LoadApiState<List<GetFamilyCardResponse>>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    internal val _deleteMemberStatus = MutableLiveData<Event<LoadApiState<*>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val queryFamilyCardStatus : LiveData<Event<LoadApiState<List<GetFamilyCardResponse>>>>
        get() = _queryFamilyCardStatus
    val deleteMemberStatus: LiveData<Event<LoadApiState<*>>>
        get() = _deleteMemberStatus

    fun queryFamilyCard() {
        LogUtil.d(TAG, "getFamilyCard")
        _queryFamilyCardStatus.postValue(Event(LoadApiState.Loading))

        viewModelScope.launch {
            ApiHelper.FamilyCard.queryFamilyCard().let { result ->
                val status = if (result?.success == true) {
                    // A null or empty list maps to Empty, so Success always carries at least one
                    // member.
                    if (!result.data.isNullOrEmpty())
                        LoadApiState.Success(result.data)
                    else
                        LoadApiState.Empty
                } else {
                    LoadApiState.getFailResult(result)
                }
                _queryFamilyCardStatus.postValue(Event(status))
            }
        }
    }

    /**
     * Three sample members, each carrying a different identity field: idno, passport or
     * travelCertificate.
     */
    /* Left out of the build: these sample members use fields of an older response shape that no
       model has (patientUUID, chineseName, idno, ...), and nothing reads mockFamilyMember.
    val mockFamilyMember = listOf(
        GetFamilyCardResponse(
            uuid = "1",
            patientUUID = "user1",
            chineseName = "王小明",
            idno = "A123456789",
            relationship = "父親",
            birthday = "1990-01-01",
            sex = "M"
        ),
        GetFamilyCardResponse(
            uuid = "2",
            patientUUID = "user2",
            chineseName = "王小美",
            passport = "A123456789",
            relationship = "母親",
            birthday = "1990-01-01",
            sex = "F"
        ),
        GetFamilyCardResponse(
            uuid = "3",
            patientUUID = "user3",
            chineseName = "王小華",
            travelCertificate = "A123456789",
            relationship = "兒子",
            birthday = "2010-01-01",
            sex = "O"
        )
    )
    */

    fun deleteMember(uuids: List<String>) {
        LogUtil.d(TAG, "deleteMember")
        _deleteMemberStatus.postValue(Event(LoadApiState.Loading))

        viewModelScope.launch {
            val request = DeleteFamilyCardRequest(
                uuids
            )
            ApiHelper.FamilyCard.deleteFamilyCard(request).let { result ->
                val status = if (result?.success == true) {
                    LoadApiState.Success<Any>()
                } else {
                    LoadApiState.getFailResult(result)
                }
                _deleteMemberStatus.postValue(Event(status))
                // Runs after either outcome, so the list reloads even when the deletion failed.
                // The two LiveData are separate, so neither post replaces the other.
                queryFamilyCard()
            }
        }
    }
}
