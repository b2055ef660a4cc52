/*
 * Builds the list for a result screen: an optional bold title line, a filter row, then departments
 * or institutions from a department search. setQueryData stores the chosen result type and asks
 * App for the location. Either location callback then runs setDefaultQueryData, which builds a
 * SearchDepartmentRequest for that type and starts the search. getDepartmentResult can later rerun
 * the stored request with a counties filter. Observers read chooseItemList as Loading, Empty,
 * Success or a failure state, and read backWord for the string resource of the back label.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.SearchDepartmentRequest
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.LoadApiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChooseResultViewModel : ViewModel() {

    /**
     * Set by setQueryData and read again in getDepartmentList, where ConsultSymptomResult turns
     * each result into an InstitutionData row and every other type into a DepartmentData row.
     */
    private var chooseResultType: ChooseResultType? = null
    val TAG = javaClass.simpleName
    var backWord = MutableLiveData<Int>()
    var tagIds: List<String> = listOf()
    /**
     * Replaced by each setDefaultQueryData call; getDepartmentResult only changes its counties
     * field, so a county filter keeps the same location, codes and tag ids.
     */
    private var queryDepartmentRequest = SearchDepartmentRequest()

    private val _chooseItemList = MutableLiveData<LoadApiState<List<ChooseResultItem>>>()
    val chooseItemList: LiveData<LoadApiState<List<ChooseResultItem>>>
        get() = _chooseItemList

    /**
     * Header rows placed ahead of the search results; it starts with FilterItem, and setTitle
     * inserts a title at index 0, in front of the filter.
     */
    var defaultItemList: MutableList<ChooseResultItem> = mutableListOf()

    init {
        // Observers get the filter row at once, before any query has run.
        _chooseItemList.postValue(LoadApiState.Success(listOf(ChooseResultItem.FilterItem)))
        defaultItemList = mutableListOf(ChooseResultItem.FilterItem)
    }

    fun setQueryData(context: Context, data: ChooseResultType) {
        chooseResultType = data
        // The success and failure callbacks run the same query, so the request takes whatever
        // userLat and userLng App holds at that moment.
        App.getInstance().getLocation(
            {
                chooseResultType?.let { setDefaultQueryData(context, it) }
            },
            {
                chooseResultType?.let { setDefaultQueryData(context, it) }
            }
        )
        // Posted right after the location request, so the header rows show while waiting; if the
        // callback has not run yet, the title is not yet in this list.
        _chooseItemList.postValue(LoadApiState.Success(defaultItemList))
    }

    fun isFromDepartmentChoose(): Boolean {
        return chooseResultType is ChooseResultType.NHIDepartmentResult
    }

    private fun setDefaultQueryData(context: Context, data: ChooseResultType) {

        // The NHI and symptom-to-department types search by nhiCodes, the outpatient and consult
        // types by tagIds; only consult uses the CONSULT outpatient type. skip 0 with limit 999
        // asks for everything in one page.
        when (data) {
            is ChooseResultType.NHIDepartmentResult -> {
                backWord.postValue(R.string.choose_department)
                queryDepartmentRequest = SearchDepartmentRequest(
                    skip = 0,
                    limit = 999,
                    userLat = App.getInstance().userLat,
                    userLng = App.getInstance().userLng,
                    nhiDeptCodeList = data.nhiCodes,
                    enabledOutpatientTypeList = listOf(OutpatientType.GENERAL.code)
                )
            }
            is ChooseResultType.SymptomToDepartmentResult -> {
                backWord.postValue(R.string.choose_symptom)
                queryDepartmentRequest = SearchDepartmentRequest(
                    skip = 0,
                    limit = 999,
                    userLat = App.getInstance().userLat,
                    userLng = App.getInstance().userLng,
                    nhiDeptCodeList = data.nhiCodes,
                    enabledOutpatientTypeList = listOf(OutpatientType.GENERAL.code)
                )
            }
            is ChooseResultType.OutpatientSymptomResult -> {
                setTitle(context, OutpatientType.GENERAL, data.topic)
                backWord.postValue(R.string.choose_symptom)
                tagIds = data.tagIds
                queryDepartmentRequest = SearchDepartmentRequest(
                    skip = 0,
                    limit = 999,
                    userLat = App.getInstance().userLat,
                    userLng = App.getInstance().userLng,
                    tagIds = data.tagIds,
                    enabledOutpatientTypeList = listOf(OutpatientType.GENERAL.code)
                )
            }
            is ChooseResultType.ConsultSymptomResult -> {
                setTitle(context, OutpatientType.CONSULT, data.topic)
                backWord.postValue(R.string.choose_consult_symptom)
                tagIds = data.tagIds
                queryDepartmentRequest = SearchDepartmentRequest(
                    skip = 0,
                    limit = 999,
                    userLat = App.getInstance().userLat,
                    userLng = App.getInstance().userLng,
                    tagIds = data.tagIds,
                    enabledOutpatientTypeList = listOf(OutpatientType.CONSULT.code)
                )
            }
        }
        getDepartmentResult()
    }

    /**
     * Formats the type's result message with the topic and bolds the first occurrence of the
     * topic, e.g. "Results for fever" with topic "fever" gives start 12 and end 17.
     */
    private fun setTitle(context: Context, type: OutpatientType, topic: String) {
        val title = context.getString(type.resultMessageRes, topic)
        val start = title.indexOf(topic)
        val end = start + topic.length
        val titleString = SpannableString(title)
        titleString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        defaultItemList.add(0, ChooseResultItem.TextItem(titleString))
    }

    /**
     * Passing null clears any county filter set by an earlier call.
     */
    fun getDepartmentResult(counties: String? = null) {
        queryDepartmentRequest.counties = counties
        getDepartmentList(queryDepartmentRequest)
    }

    private fun getDepartmentList(request: SearchDepartmentRequest) {
        // Posted on the caller's thread before the IO coroutine starts, so observers see Loading
        // first.
        _chooseItemList.postValue(LoadApiState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing to search by
            if (request.nhiDeptCodeList.isNullOrEmpty() && request.tagIds.isNullOrEmpty()) {
                // Neither codes nor tag ids are set, so no network call is made.
                _chooseItemList.postValue(LoadApiState.Empty)
                return@launch
            }
            val response = ApiHelper.DepartmentService.searchDepartment(request)
            // Success needs a non-null response with its success flag set and non-null data;
            // anything else goes to getFailResult, which also receives a null response.
            val result: LoadApiState<List<ChooseResultItem>> = if (response != null && response.success && response.data != null) {
                val data = response.data?.queryResults
                if (!data.isNullOrEmpty()) {
                    val newDepartments: List<ChooseResultItem> = when (chooseResultType) {
                        is ChooseResultType.ConsultSymptomResult -> data.map { ChooseResultItem.InstitutionData(it) }
                        else -> data.map { ChooseResultItem.DepartmentData(it) }
                    }
                    // Header rows come first, then the results; a title, the filter and 3
                    // departments give 5 items. An empty result posts Empty, so the header rows
                    // are not in that state.
                    val joinList = ArrayList<ChooseResultItem>().apply {
                        addAll(defaultItemList)
                        addAll(newDepartments)
                    }
                    LoadApiState.Success(joinList)
                } else {
                    LoadApiState.Empty
                }
            } else {
                LoadApiState.getFailResult(response)
            }
            _chooseItemList.postValue(result)
        }
    }

}
