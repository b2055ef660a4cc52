/*
 * Loads department and doctor details and publishes each as a LoadApiState through its own
 * LiveData. Each get method posts Loading, fetches through ApiHelper in viewModelScope, then posts
 * Success or LoadApiState.getFailResult, so observers see Initial, Loading, then one outcome per
 * call.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.response.GetDoctorInfoResponse
import com.drarevex.telemedicinepatient.util.LoadApiState
import kotlinx.coroutines.launch

class DepartmentInfoViewModel : ViewModel() {

    /**
     * postValue queues Initial for delivery on the main thread, so it arrives asynchronously
     * rather than immediately at construction.
     */
    private val _departmentInfo = MutableLiveData<LoadApiState<DepartmentInfoData>>().apply {
        postValue(LoadApiState.Initial)
    }
    val departmentInfo: LiveData<LoadApiState<DepartmentInfoData>> = _departmentInfo

    private val _doctorInfo = MutableLiveData<LoadApiState<GetDoctorInfoResponse>>().apply {
        postValue(LoadApiState.Initial)
    }
    val doctorInfo: LiveData<LoadApiState<GetDoctorInfoResponse>> = _doctorInfo

    fun getDepartmentInfo(departmentId: String) {
        _departmentInfo.postValue(LoadApiState.Loading)
        // Each call launches a new coroutine without cancelling an earlier one, so overlapping
        // calls post results in the order their requests finish.
        viewModelScope.launch {
            val response = ApiHelper.DepartmentService.getBasicInfo(departmentId)
            // Success needs success == true and non-null data; any missing field becomes an empty
            // string in DepartmentInfoData.
            _departmentInfo.postValue(
                if (response?.success == true && response?.data!= null)
                    LoadApiState.Success(
                        DepartmentInfoData(
                            response?.data?.id ?:"",
                            response?.data?.name ?:"",
                            response?.data?.brief ?:"",
                            response?.data?.richText ?:"")
                    )
                else
                    LoadApiState.getFailResult(response)
            )
        }
    }

    fun getDoctorInfo(doctorId: String) {
        _doctorInfo.postValue(LoadApiState.Loading)
        viewModelScope.launch {
            val response = ApiHelper.User.getBasicInfo(doctorId)
            // Here the response data goes into Success directly instead of being mapped field by
            // field.
            _doctorInfo.postValue(
                if (response?.success == true && response?.data!= null)
                    LoadApiState.Success(response?.data)
                else
                    LoadApiState.getFailResult(response)
            )
        }
    }
}
