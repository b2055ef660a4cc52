/*
 * Fetches company search suggestions and full search results from ApiHelper.CompanyService and
 * publishes each as a LoadApiState on LiveData for the screen to observe. Both streams start at
 * Initial and move to Loading when a request starts. They then end in Success, Empty or the
 * failure state built by LoadApiState.getFailResult. The outpatient type is shared state read when
 * each request is built, so setOutpatientType must run before a search for its filter to apply.
 * Only suggestions keep their job, so a newer query cancels the older one.
 */
package com.drarevex.telemedicinepatient.ui.home.searchCompany

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.QueryCompanyResult
import com.drarevex.telemedicinepatient.ui.custom.searchBar.SuggestSuggestData
import com.drarevex.telemedicinepatient.util.LoadApiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchCompanyViewModel : ViewModel() {
    /**
     * Only this class posts here; observers see the read-only searchSuggest.
     */
    private val _searchSuggest = MutableLiveData<LoadApiState<List<SuggestSuggestData>>>()
    val searchSuggest: LiveData<LoadApiState<List<SuggestSuggestData>>>
        get() = _searchSuggest
    private val _searchResult = MutableLiveData<LoadApiState<List<QueryCompanyResult>>>()
    val searchResult: LiveData<LoadApiState<List<QueryCompanyResult>>>
        get() = _searchResult

    /**
     * Read when a request is built, so changing it affects later searches, not ones already
     * running.
     */
    var type: OutpatientType = OutpatientType.GENERAL
    var isOnFocusDone = false

    /**
     * Latest suggestion request, kept so the next call can cancel it.
     */
    private var suggestJob: Job? = null

    init {
        // Observers see Initial before any search has run.
        _searchSuggest.postValue(LoadApiState.Initial)
        _searchResult.postValue(LoadApiState.Initial)
    }

    fun setOutpatientType(outpatientType: OutpatientType) {
        type = outpatientType
    }

    fun searchSuggest(query: String) {
        // Cancel first, so a blank query also stops a pending request from posting a stale list
        // after Empty.
        suggestJob?.cancel()
        // isBlank treats a whitespace-only query such as "  " as empty; searchResult only
        // short-circuits on "".
        if (query.isBlank()) {
            _searchSuggest.postValue(LoadApiState.Empty)
            return
        }
        _searchSuggest.postValue(LoadApiState.Loading)
        suggestJob = viewModelScope.launch {
            val request = SearchSuggestRequest(
                query = query,
                limit = 999,
                enabledOutpatientTypeList = listOf(type.code)
            )
            val response = ApiHelper.CompanyService.searchCompanySuggest(request)
            // Drops the response if a newer query cancelled this job while it waited, so older
            // suggestions cannot overwrite newer ones.
            if (!isActive) return@launch
            if (response != null && response.success && response.data != null) {
                val searchSuggestResponse = response.data
                val searchSuggestData =
                    searchSuggestResponse?.queryResults?.map {
                        SuggestSuggestData(
                            it.keyword,
                            "${it.counties ?: ""}${it.districts ?: ""}"
                        )
                    }
                _searchSuggest.postValue(LoadApiState.Success(searchSuggestData))
            } else {
                val failResult = LoadApiState.getFailResult(response)
                _searchSuggest.postValue(failResult)
            }
        }
    }

    fun searchResult(query: String) {
        if (query.isEmpty()) {
            _searchResult.postValue(LoadApiState.Empty)
            return
        }
        _searchResult.postValue(LoadApiState.Loading)
        viewModelScope.launch {
            // skip 0 and limit 999 request the first 999 matches in one page, together with the
            // user's stored coordinates.
            val request = SearchRequest(
                query = query,
                skip = 0,
                limit = 999,
                userLat = App.getInstance().userLat,
                userLng = App.getInstance().userLng,
                enabledOutpatientTypeList = listOf(type.code)
            )
            val response = ApiHelper.CompanyService.searchCompany(request)
            if (response != null && response.success && response.data != null) {
                val searchResponse = response.data
                val searchData = searchResponse?.queryResults
                // A null or empty list is reported as Empty rather than Success with no rows.
                if (!searchData.isNullOrEmpty()) {
                    _searchResult.postValue(LoadApiState.Success(searchData))
                } else {
                    _searchResult.postValue(LoadApiState.Empty)
                }
            } else {
                val failResult = LoadApiState.getFailResult(response)
                _searchResult.postValue(failResult)
            }
        }
    }
}
