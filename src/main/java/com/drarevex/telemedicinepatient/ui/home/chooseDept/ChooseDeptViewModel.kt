/*
 * Loads a company's department list on an IO coroutine and exposes it as LiveData wrapped in
 * LoadApiState. A caller stores the company with setCompanyData, then calls fetchDepartmentList,
 * which emits Loading and then one of Success, Empty or a fail result.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseDept

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentResponse
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChooseDeptViewModel : ViewModel() {
    /**
     * Holds a default instance until setCompanyData replaces it; its id is read only when the
     * request runs.
     */
    var company: CompanyInfoData = CompanyInfoData()

    private val _departmentList = MutableLiveData<LoadApiState<GetDepartmentResponse>>().apply {
        postValue(LoadApiState.Initial)
    }
    val departmentList: LiveData<LoadApiState<GetDepartmentResponse>>
        get() = _departmentList


    fun setCompanyData(data: CompanyInfoData) {
        company = data
    }

    fun fetchDepartmentList() {
        // postValue is used because the final result is posted from the IO dispatcher, not the
        // main thread.
        _departmentList.postValue(LoadApiState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            val res = ApiHelper.DepartmentService.getDepartment(company.id)
            val result = when {
                //若回傳resp為null則走failed
                res != null && res.success -> {
                    val result = res.data
                    // A successful reply with null data counts as Empty rather than Success.
                    if (result == null) {
                        LoadApiState.Empty
                    } else {
                        LoadApiState.Success(res.data)
                    }
                }
                else -> {
                    LoadApiState.getFailResult(res)
                }
            }
            _departmentList.postValue(result)
        }
    }
}
