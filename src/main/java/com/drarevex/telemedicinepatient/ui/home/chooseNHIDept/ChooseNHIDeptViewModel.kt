/*
 * Holds the NHI department list for the choose-department screen as a LiveData of LoadApiState,
 * which starts at Initial. fetchDepartmentList posts Loading and then, on the IO dispatcher, does
 * one of two things. It reuses the list cached on App.instance, or it calls getNHIDepartment and
 * caches a successful non-null result for later fetches.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseNHIDept

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.response.GetNHIDepartmentResponse
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChooseNHIDeptViewModel : ViewModel() {

    private val _departmentList: MutableLiveData<LoadApiState<GetNHIDepartmentResponse>> =
        MutableLiveData()
    val departmentList: LiveData<LoadApiState<GetNHIDepartmentResponse>> = _departmentList

    init {
        _departmentList.postValue(LoadApiState.Initial)

    }

    fun fetchDepartmentList() {
        _departmentList.postValue(LoadApiState.Loading)
        // postValue is used because this work runs off the main thread. If several values are
        // posted before observers run, observers may see only the last one.
        viewModelScope.launch(Dispatchers.IO) {

            // Reuse the cached department list when available
            (App.instance.nhiDepartment)?.let {
                _departmentList.postValue(
                    LoadApiState.Success(it)
                )
                return@launch
            }

            val result = ApiHelper.DepartmentService.getNHIDepartment()
            val loadApiState: LoadApiState<GetNHIDepartmentResponse> =
                if (result?.success == true) {

                    // A successful response with null data clears the cache and yields Empty, so
                    // the next fetch calls the API again.
                    if (result.data == null) {
                        App.instance.nhiDepartment = null
                        LoadApiState.Empty
                    } else {
                        App.instance.nhiDepartment = result.data
                        LoadApiState.Success(result.data)
                    }
                } else {
                    LoadApiState.getFailResult(result)
                }

            _departmentList.postValue(loadApiState)
        }
    }


}
