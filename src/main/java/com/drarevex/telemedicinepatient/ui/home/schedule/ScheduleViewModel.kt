/*
 * Holds the list and selection state for a schedule screen that shows a department's, a doctor's
 * or a consult schedule. setDefaultData must run first: it builds the base request, a title header
 * and the empty-message resource for the given type. getScheduleData then sets the query time and
 * calls the grouped-by-time or grouped-by-doctor service. Results reach the view through
 * scheduleItemList as Loading, then Success, Empty or a fail state. selectOutpatient holds the
 * chosen slot, and isConfirmButtonEnable derives from it.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetScheduleRequest
import com.drarevex.telemedicinepatient.network.model.response.Outpatient
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleViewModel : ViewModel() {
    val TAG = javaClass.simpleName

    /**
     * Stays null until setDefaultData runs; getScheduleData uses it to pick between the
     * doctor-grouped and time-grouped calls.
     */
    var scheduleType: ScheduleType? = null

    var emptyTextRes: Int = R.string.empty_message_outpatient_schedule
    /**
     * The leading header rows that every Success list built here starts with; rebuilt on each
     * setDefaultData call.
     */
    var defaultItemList: MutableList<ScheduleItem> = mutableListOf()
    /**
     * Template for every schedule query; setDefaultData replaces it and getScheduleData changes
     * its query time.
     */
    private var defaultRequest = GetScheduleRequest()
    /**
     * postValue is asynchronous, and LiveData delivers only the latest of several posts made
     * before the main thread runs. A quick Initial then Success, or Loading then a result, may
     * reach observers as the last state only.
     */
    private val _scheduleItemList =
        MutableLiveData<LoadApiState<List<ScheduleItem>>>().apply { postValue(LoadApiState.Initial) }
    val scheduleItemList: LiveData<LoadApiState<List<ScheduleItem>>> get() = _scheduleItemList

    val selectOutpatient = MutableLiveData<Outpatient?>().apply { postValue(null) }

    /**
     * At construction selectOutpatient.value is still null, because its postValue has not run yet,
     * so the first value is false. The source updates only while this mediator has an active
     * observer.
     */
    val isConfirmButtonEnable = MediatorLiveData<Boolean>().apply {
        addSource(selectOutpatient) { value = isOutpatientSelected() }

        postValue(isOutpatientSelected())
    }

    fun setDefaultData(data: ScheduleType) {
        // Today's date in the CalendarUtil.twZone time zone, formatted by CalendarUtil, is the
        // query start for the first request. With daysRange 1, each query covers a single day.
        val now =
            Calendar.getInstance(TimeZone.getTimeZone(CalendarUtil.twZone)).time
        val nowDate = CalendarUtil.getSimpleDateFormat(now)
        scheduleType = data
        when (data) {
            is ScheduleType.DepartmentSchedule -> {
                defaultRequest = GetScheduleRequest(
                    departmentId = data.departmentId,
                    queryStartTime = nowDate,
                    daysRange = 1,
                    groupByDoctor = false,
                    outpatientTypeList = listOf(OutpatientType.GENERAL.code)
                )
                defaultItemList =
                    mutableListOf(
                        ScheduleItem.TitleItem(
                            String.format(
                                "%s / %s",
                                data.hospitalName,
                                data.departmentName
                            )
                        )
                    )
                emptyTextRes = R.string.empty_message_outpatient_schedule

                // Posts only the header so the title shows before any schedule is fetched.
                _scheduleItemList.postValue(LoadApiState.Success(defaultItemList))
            }
            is ScheduleType.DoctorSchedule -> {
                defaultRequest = GetScheduleRequest(
                    doctorId = data.doctorId,
                    departmentId = data.departmentId,
                    queryStartTime = nowDate,
                    daysRange = 1,
                    groupByDoctor = false,
                    outpatientTypeList = listOf(OutpatientType.GENERAL.code)
                )
                defaultItemList =
                    mutableListOf(
                        ScheduleItem.TitleItem(
                            String.format(
                                "%s / %s",
                                data.hospitalName,
                                data.departmentName
                            )
                        )
                    )
                emptyTextRes = R.string.empty_message_outpatient_schedule

                _scheduleItemList.postValue(LoadApiState.Success(defaultItemList))
            }
            is ScheduleType.ConsultSchedule -> {
                // Consult schedules are queried by outpatient ids rather than department or
                // doctor, and are grouped by doctor. getScheduleData sends them to
                // getScheduleGroupByDoctor.
                defaultRequest = GetScheduleRequest(
                    outpatientIdList = data.outpatientId,
                    queryStartTime = nowDate,
                    daysRange = 1,
                    groupByDoctor = true,
                    outpatientTypeList = listOf(OutpatientType.CONSULT.code)
                )
                // Consult headers show the hospital name alone, without the "%s / %s" department
                // suffix.
                defaultItemList = mutableListOf(
                    ScheduleItem.TitleItem(data.hospitalName)
                )
                emptyTextRes = R.string.empty_message_consult_schedule
                _scheduleItemList.postValue(LoadApiState.Success(defaultItemList))
            }
        }
    }

    fun getScheduleData(queryTime: String) {
        LogUtil.d(TAG, "getScheduleData - $queryTime")
        // This is the same object as defaultRequest, not a copy, so the new query time stays on
        // defaultRequest for later calls.
        val request = defaultRequest
        request.queryStartTime = queryTime
        if (scheduleType is ScheduleType.ConsultSchedule) {
            getScheduleGroupByDoctor(request)
        } else {
            getScheduleGroupByTime(request)
        }
    }

    /**
     * Only the first time group in the response is shown. For data [g1(schedule=[o1,o2]), g2], the
     * result is Success([title, ByTime(o1), ByTime(o2)]) and g2 is dropped.
     */
    private fun getScheduleGroupByTime(request: GetScheduleRequest) {
        _scheduleItemList.postValue(LoadApiState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            val response = ApiHelper.OutpatientService.getScheduleGroupByTime(request)
            val loadState = if (response?.success == true && response.data != null) {
                val timeGroupList = response.data

                // An empty group list, or a first group with a null or empty schedule, both end as
                // Empty. Empty carries no items, so the title header is not shown in that state.
                val outpatientList = if (timeGroupList.isNullOrEmpty()) {
                    null
                } else {
                    timeGroupList.first().schedule
                }
                if (outpatientList.isNullOrEmpty()) {
                    LoadApiState.Empty
                } else {
                    LoadApiState.Success(
                        defaultItemList +
                                outpatientList.map { ScheduleItem.ScheduleItemByTime(it) }
                    )
                }
            } else {
                // Covers a null response, success not true, or null data.
                LoadApiState.getFailResult(response)
            }
            _scheduleItemList.postValue(loadState)
        }
    }

    /**
     * Mirrors getScheduleGroupByTime, but reads doctorList from the first doctor group and wraps
     * each entry as ScheduleItemByDoctor.
     */
    private fun getScheduleGroupByDoctor(request: GetScheduleRequest) {
        _scheduleItemList.postValue(LoadApiState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            val response = ApiHelper.OutpatientService.getScheduleGroupByDoctor(request)
            val loadState = if (response?.success == true && response.data != null) {
                val doctorGroupList = response.data

                val doctorList = if (doctorGroupList.isNullOrEmpty()) {
                    null
                } else {
                    doctorGroupList.first().doctorList
                }

                if (doctorList.isNullOrEmpty()) {
                    LoadApiState.Empty
                } else {
                    LoadApiState.Success(
                        defaultItemList +
                                doctorList.map { ScheduleItem.ScheduleItemByDoctor(it) }
                    )
                }
            } else {
                LoadApiState.getFailResult(response)
            }
            _scheduleItemList.postValue(loadState)
        }
    }

    /**
     * Passing null clears the selection, and through isConfirmButtonEnable disables the confirm
     * button once the post is delivered.
     */
    fun setSelectedItem(outpatient: Outpatient?) {
        LogUtil.d(TAG, "🌷setSelectedItem: [${outpatient?.getStartTimeText()} - ${outpatient?.getEndTimeText()}] ${outpatient?.doctorName}")
        LogUtil.d(TAG, "🌹setSelectedItem: $outpatient")
        selectOutpatient.postValue(outpatient)
    }

    /**
     * Reads the current value, so a selection posted but not yet delivered counts as not selected.
     */
    private fun isOutpatientSelected() = selectOutpatient.value != null

}
