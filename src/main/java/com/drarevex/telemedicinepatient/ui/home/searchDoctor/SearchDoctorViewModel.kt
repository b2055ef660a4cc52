/*
 * Backs a doctor search screen with two LiveData streams, one for keyword suggestions and one for
 * the full result list. Each search posts Loading, calls ApiHelper.User inside viewModelScope,
 * then posts Success, Empty or the failure state from LoadApiState.getFailResult. Suggestion
 * searches cancel the previous suggestion job, so only the latest query's outcome is posted.
 * Result searches start a new job without cancelling earlier ones. Results are flattened from
 * company to doctor to department, with thumbnails wrapped in GlideUrl objects that carry a bearer
 * token header.
 */
package com.drarevex.telemedicinepatient.ui.home.searchDoctor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.QueryDoctorResult
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorSuggestResponse
import com.drarevex.telemedicinepatient.ui.custom.searchBar.SuggestSuggestData
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.LoadApiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SearchDoctorViewModel : ViewModel() {

    private val _searchSuggest = MutableLiveData<LoadApiState<List<SuggestSuggestData>>>()
    val searchSuggest: LiveData<LoadApiState<List<SuggestSuggestData>>> = _searchSuggest

    private val _searchResult = MutableLiveData<LoadApiState<List<SearchDoctorData>>>()
    val searchResult: LiveData<LoadApiState<List<SearchDoctorData>>> = _searchResult

    /**
     * Posting Initial gives observers a defined state before the first search.
     */
    init {
        _searchSuggest.postValue(LoadApiState.Initial)
        _searchResult.postValue(LoadApiState.Initial)
    }

    /**
     * Because this is lazy, the access token is read once, on the first thumbnail conversion, and
     * the same headers are reused for the rest of this ViewModel's life.
     */
    private val glideHeaders: LazyHeaders by lazy {
        LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer ${AppProperty.accessToken}")
            .build()
    }

    var isOnFocusDone = false

    private var suggestJob: Job? = null

    fun searchSuggest(query: String) {
        // The cancel runs before the blank check, so a pending request for older text cannot post
        // after the field is cleared.
        suggestJob?.cancel()
        // Whitespace-only input counts as blank here, unlike searchResult, which only treats a
        // zero-length query as empty.
        if (query.isBlank()) {
            _searchSuggest.postValue(LoadApiState.Empty)
            return
        }
        _searchSuggest.postValue(LoadApiState.Loading)
        suggestJob = viewModelScope.launch {
            val type = listOf(
                OutpatientType.GENERAL.code
            )
            // Suggestions are limited to 999 and to the general outpatient type only.
            val request = SearchSuggestRequest(query = query, limit = 999, enabledOutpatientTypeList = type)
            val response = ApiHelper.User.searchDoctorSuggest(request)

            // A null response, success set to false, or null data all lead to the failure state.
            val loadedData = if (response == null || !response.success || response.data == null) {
                LoadApiState.getFailResult(response)
            } else {
                // A missing hit count is formatted as 0 in the amount string.
                val data = (response.data as? SearchDoctorSuggestResponse)?.queryResults?.map {
                    SuggestSuggestData(
                        it.keyword,
                        App.instance.getString(R.string.search_suggest_doctor_amount, it.hit ?: 0)
                    )
                }
                LoadApiState.Success(data)
            }
            // This drops the outcome if a newer query cancelled the job while the request was in
            // flight.
            if (isActive) _searchSuggest.postValue(loadedData)
        }
    }

    fun searchResult(query: String) {
        if (query.isEmpty()) {
            _searchResult.postValue(LoadApiState.Empty)
            return
        }
        _searchResult.postValue(LoadApiState.Loading)
        viewModelScope.launch {
            val userLatLng = App.instance.userLat to App.instance.userLng
            val type = listOf(
                OutpatientType.GENERAL.code
            )
            // query, offset 0, up to 999 results, user location
            val request = SearchRequest(
                query,
                0,
                999,
                userLatLng.first,
                userLatLng.second,
                enabledOutpatientTypeList = type
            )
            val response = ApiHelper.User.searchDoctor(request)

            val loadedData = if (response == null || !response.success || response.data == null) {
                LoadApiState.getFailResult(response)
            } else {
                val queryResults = (response.data as? SearchDoctorResponse)?.queryResults
                // This yields Empty when there are no companies; the later check yields Empty when
                // the companies produced no rows.
                if (queryResults.isNullOrEmpty())
                    LoadApiState.Empty
                else {
                    val data = convertResultData(queryResults)
                    if (data.isEmpty()) {
                        LoadApiState.Empty
                    } else {
                        LoadApiState.Success(data)
                    }
                }
            }
            _searchResult.postValue(loadedData)
        }
    }

    /**
     * Produces one row per department per doctor per company. For example, one company whose first
     * doctor has 2 departments and whose second doctor has 1 gives 3 rows, each repeating the
     * company fields. A doctor with an empty departmentList adds no rows.
     */
    private fun convertResultData(queryResults: List<QueryDoctorResult>) =
        queryResults.flatMap { result ->
            val companyGlideUrl =
                if (!result.thumbnailURL.isNullOrEmpty()) {
                    // The company GlideUrl is built once per company and shared by all of its
                    // rows.
                    GlideUrl(result.thumbnailURL, glideHeaders)
                } else {
                    null
                }
            result.doctorList.flatMap { doctor ->
                val doctorGlideUrl =
                    if (!doctor.thumbnailURL.isNullOrEmpty()) {
                        // Built once per doctor and reused for each of that doctor's departments.
                        GlideUrl(doctor.thumbnailURL, glideHeaders)
                    } else {
                        null
                    }

                // Null brief, address and phone values become empty strings.
                doctor.departmentList.map { department ->
                    SearchDoctorData(
                        result.companyId,
                        result.displayName,
                        result.thumbnailURL,
                        companyGlideUrl,
                        result.brief ?: "",
                        result.address ?: "",
                        result.phone ?: "",
                        department.id,
                        department.name,
                        doctor.id,
                        doctor.name,
                        doctor.thumbnailURL,
                        doctorGlideUrl,
                        result.isUseVhcHospitalToken
                    )
                }
            }
        }
}
