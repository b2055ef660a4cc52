/*
 * Builds the list shown on the consult plan screen from an institution header and the plans
 * fetched for that institution. setCompanyInfo must be called first: it puts the header into
 * defaultItemList, posts it as Success, and then calls getConsultingPlan. That call posts Loading
 * and queries the company service on the IO dispatcher. A non-empty reply is posted as the header
 * followed by the plan items. All states reach observers through consultPlanList via postValue.
 */
package com.drarevex.telemedicinepatient.ui.home.consultPlan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.response.GetConsultingPlanRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConsultPlanViewModel : ViewModel() {
    val TAG = javaClass.simpleName

    private val _consultPlanList = MutableLiveData<LoadApiState<List<ConsultPlanItem>>>()
    val consultPlanList: LiveData<LoadApiState<List<ConsultPlanItem>>> = _consultPlanList
    var companyName: String = ""

    init {
        _consultPlanList.postValue(LoadApiState.Initial)
    }

    var defaultItemList: MutableList<ConsultPlanItem> = mutableListOf()

    fun setCompanyInfo(data: CompanyInfoData, tag: Array<String>?) {
        // Inserted at index 0 so the institution header comes before any plan items merged in
        // later.
        defaultItemList.add(0, ConsultPlanItem.InstitutionItem(data))
        companyName = data.name
        _consultPlanList.postValue(LoadApiState.Success(defaultItemList))
        getConsultingPlan(data.id, tag?.toList())
    }

    private fun getConsultingPlan(companyId: String, tagIds: List<String>?) {
        _consultPlanList.postValue(LoadApiState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            // A blank id posts Empty without calling the service.
            if (companyId.isEmpty()) {
                _consultPlanList.postValue(LoadApiState.Empty)
                return@launch
            }
            val req = GetConsultingPlanRequest(companyId, tagIds)
            ApiHelper.CompanyService.getConsultingPlan(req).let { res ->
                val result = if (res?.success == true && res.data != null) {
                    // A success flag with a null data list falls to the failure branch above, so
                    // this fallback is only defensive.
                    val list = res.data?.map { ConsultPlanItem.PlanItem(it) } ?: emptyList()
                    // A successful reply with zero plans posts Empty, so the posted state no
                    // longer holds the header item.
                    if (list.isEmpty()) {
                        LoadApiState.Empty
                    } else {

                        // Builds a fresh list and leaves defaultItemList unchanged: one header
                        // plus three plans gives four items, with the header first.
                        val newList = mutableListOf<ConsultPlanItem>().apply {
                            addAll(defaultItemList)
                            addAll(list)
                        }

                        LoadApiState.Success(newList)
                    }
                } else {
                    // A null response or success != true is turned into the failure state by
                    // getFailResult.
                    LoadApiState.getFailResult(res)
                }
                _consultPlanList.postValue(result)
            }
        }
    }
}
