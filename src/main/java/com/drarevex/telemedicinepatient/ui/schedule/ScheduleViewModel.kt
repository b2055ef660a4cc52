/*
 * Loads the patient's appointments and turns each one into a ScheduleItem, cancels an appointment
 * through the hospital sync call, polls each appointment's progress every three seconds, and sends
 * a signed agreement for the appointment being checked in. Results reach the UI only through the
 * LiveData fields. The cancel job is kept so that each polling round waits for a cancel in flight
 * to finish. saveAgreement needs setCheckInItem to be called first, and onSaveAgreementDone clears
 * both the result and that item afterwards.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.BaseStatus
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.PatientAppointment
import com.drarevex.telemedicinepatient.retrofit.model.PatientGetAppointmentData
import com.drarevex.telemedicinepatient.retrofit.model.QueryProgressData
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.TimeTypeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ScheduleViewModel : ViewModel() {

    /**
     * Starts as Initial so an observer gets a value as soon as it subscribes; fetchScheduleList
     * and clearScheduleListStatus post all later values.
     */
    private val _fetchScheduleListStatus = MutableLiveData<Event<ScheduleListStatus>>().apply {
        value = Event(ScheduleListStatus.Initial)
    }
    val fetchScheduleListStatus: LiveData<Event<ScheduleListStatus>> =
        _fetchScheduleListStatus

    /**
     * Internal rather than private, so other code in the same module can post to it directly.
     */
    internal val _cancelAppointmentStatus = MutableLiveData<Event<BaseStatus>>().apply {
        value = Event(BaseStatus.Initial)
    }
    val cancelAppointmentStatus: LiveData<Event<BaseStatus>> =
        _cancelAppointmentStatus

    /**
     * Appointment ids handed in through setQueryList; fetch results and clearScheduleListStatus
     * reset it to empty.
     */
    private val _queryList = MutableLiveData<List<String>>()
    val queryList: LiveData<List<String>> = _queryList

    /**
     * Starts empty so observers see an empty list before the first polling round finishes.
     */
    private val _queryProgressResult = MutableLiveData<List<QueryProgressData>>().apply {
        value = emptyList()
    }
    val queryProgressResult: LiveData<List<QueryProgressData>> = _queryProgressResult

    /**
     * Holds three states: null means no outcome is waiting, and true or false is the result of the
     * last saveAgreement call.
     */
    private val _saveAgreementDone = MutableLiveData<Boolean?>().apply {
        value = null
    }
    val saveAgreementDone: LiveData<Boolean?> = _saveAgreementDone

    /**
     * The appointment awaiting agreement; saveAgreement sends nothing while this is null.
     */
    private val _checkInItem = MutableLiveData<CheckInItem?>().apply {
        value = null
    }
    val checkInItem: LiveData<CheckInItem?> = _checkInItem

    /**
     * Only cancelAppointment assigns this; queryProgress joins it at the start of every round.
     */
    private var fetchScheduleListJob: Job? = null
    private var queryProgressJob: Job? = null

    lateinit var activity: FragmentActivity

    /**
     * API: Fetch the patient's appointments.
     */
    fun fetchScheduleList() {
        _fetchScheduleListStatus.postValue(Event(ScheduleListStatus.Fetching))
        // Runs on the main thread, which setQueryList needs because it assigns LiveData.value
        // directly.
        CoroutineScope(Dispatchers.Main).launch {
            // Polling stops before the reload, so progress for the old ids is not posted while the
            // list is being refetched.
            stopQueryProgress()
            val patientAppointmentResponse = ApiHelper.Appointment.patientGet()
            if (patientAppointmentResponse != null) {
                if (patientAppointmentResponse.success) {
                    // A plain cast, not as?, so data of any other non-null type throws
                    // ClassCastException.
                    val appointmentList =
                        (patientAppointmentResponse.data as PatientGetAppointmentData?)?.appointment

                    // A null list and an empty list both lead to Empty.
                    if (appointmentList.isNullOrEmpty()) {
                        _fetchScheduleListStatus.postValue(Event(ScheduleListStatus.Empty))
                        setQueryList(emptyList())
                    } else {
                        val filterList = mutableListOf<ScheduleItem>()
                        setQueryList(emptyList())
                        // Server order is kept and no appointment is dropped, so a response with 4
                        // appointments gives 4 items.
                        for (patientAppointment in appointmentList) {
                            filterList.add(convertAppointment(patientAppointment))
                        }
                        _fetchScheduleListStatus.postValue(Event(ScheduleListStatus.HasData(filterList)))
                    }
                } else {
                    // Only the exact code string "10011" maps to ForceLogout; every other failure
                    // carries the server's zh_TW message.
                    if (patientAppointmentResponse.code == "10011") {
                        _fetchScheduleListStatus.postValue(Event(ScheduleListStatus.ForceLogout))
                    } else {
                        _fetchScheduleListStatus.postValue(
                            Event(ScheduleListStatus.Fail(patientAppointmentResponse.message.zh_TW))
                        )
                    }
                }
            } else {
                _fetchScheduleListStatus.postValue(Event(ScheduleListStatus.Fail()))
                stopQueryProgress()
            }
        }
    }

    /**
     * Transfer [PatientAppointment] to [ScheduleItem]
     */
    private fun convertAppointment(patientAppointment: PatientAppointment): ScheduleItem {
        val startTime = patientAppointment.outpatientId.startTime
        val appointmentId = patientAppointment._id
        val outPatientId = patientAppointment.outpatientId._id
        val roomNumber = patientAppointment.expectedStartTime
        val remark = patientAppointment.remark
        // True only when the outpatient status is exactly the string "2".
        val cancelTag = patientAppointment.outpatientId.status == "2"
        val date = CalendarUtil.getScheduleDate(
            patientAppointment.outpatientId.startTime
        )
        val time = TimeTypeHelper.getTypeString(
            patientAppointment.outpatientId.timeType
        ).zh_TW
        val cityAndHospital =
            patientAppointment.outpatientId.doctorId.companyId.displayname
        val department = patientAppointment.outpatientId.department
        val doctorName =
            patientAppointment.outpatientId.doctorId.name
        val sequence = patientAppointment.sequence
        val type = patientAppointment.outpatientId.type
        // A missing agreement URL becomes an empty string.
        val agreementURL =
            patientAppointment.outpatientId.doctorId.companyId.agreementURL
                ?: ""

        val isApplyToVHC = patientAppointment.outpatientId.isApplyToVHC
        val isApplyToDpay = patientAppointment.outpatientId.isApplyToDpay

        val status = patientAppointment.status

        // Built from the appointment's own expectedStartTime, while date comes from the
        // outpatient's startTime.
        val time2 = CalendarUtil.getScheduleTime(patientAppointment.expectedStartTime)
        val isCheckIn = patientAppointment.isCheckIn

        val needAuthPayment = patientAppointment.needAuthPayment
        // Missing values default to an empty string here and on the next line, and agreementStep
        // defaults to "1".
        val dPayDebitStatus = patientAppointment.dPayDebitStatus ?: ""
        val appointmentStatus = patientAppointment.transformData?.appointmentStatus ?: ""
        // Always false when built here.
        val hospitalSyncCancel = false
        val agreementStep = patientAppointment.outpatientId.agreementStep ?: "1"

        // Number of attached file ids, or 0 when the list is null; for example, three ids give 3.
        val attachmentSize = patientAppointment.fileManagementID?.size ?: 0

        // The arguments are positional, so they must follow ScheduleItem's parameter order; the
        // literal "" and 0 fill the 12th and 13th parameters.
        return ScheduleItem(
            startTime,
            appointmentId,
            outPatientId,
            cancelTag,
            date,
            time,
            cityAndHospital,
            department,
            doctorName,
            sequence,
            time2,
            "",
            0,
            roomNumber,
            remark,
            status,
            type,
            agreementURL,
            isApplyToVHC,
            isApplyToDpay,
            hospitalSyncCancel,
            isCheckIn,
            needAuthPayment,
            dPayDebitStatus,
            appointmentStatus,
            agreementStep,
            attachmentSize
        )
    }

    /**
     * Uses setQueryList, which assigns .value, so this must be called on the main thread.
     */
    fun clearScheduleListStatus() {
        _fetchScheduleListStatus.postValue(Event(ScheduleListStatus.Initial))
        setQueryList(emptyList())
    }

    /**
     * Runs on IO and reports only through cancelAppointmentStatus; the schedule list is not
     * refetched here.
     */
    fun cancelAppointment(appointmentId: String) {
        _cancelAppointmentStatus.postValue(Event(BaseStatus.Fetching))
        // Stored so that polling rounds in queryProgress wait until this request finishes.
        fetchScheduleListJob = CoroutineScope(Dispatchers.IO).launch {
            val hospitalSyncCancelResponse =
                ApiHelper.Appointment.hospitalSyncCancel(appointmentId)
            if (hospitalSyncCancelResponse != null) {
                if (hospitalSyncCancelResponse.success) {
                    _cancelAppointmentStatus.postValue(Event(BaseStatus.Success))
                } else {
                    if (hospitalSyncCancelResponse.code == "10011") {
                        _cancelAppointmentStatus.postValue(Event(BaseStatus.ForceLogout))
                    } else {
                        _cancelAppointmentStatus.postValue(
                            Event(BaseStatus.Fail(hospitalSyncCancelResponse.message.zh_TW))
                        )
                    }
                }
            } else {
                _cancelAppointmentStatus.postValue(Event(BaseStatus.Fail()))
            }
        }
    }

    fun queryProgress(list: List<String>) {
        // Cancels any earlier loop, so a new call replaces it instead of running a second one.
        stopQueryProgress()
        queryProgressJob = CoroutineScope(Dispatchers.IO).launch {
            // The loop ends after stopQueryProgress because isActive turns false, and join and
            // delay are cancellable.
            while (isActive) {
                fetchScheduleListJob?.join()
                val queryProgressResults = mutableListOf<QueryProgressData>()
                // Iterates over a copy, taking a snapshot of the list as it is at the start of
                // each round.
                for (appointmentId in list.toList()) {
                    val response = ApiHelper.Appointment.queryProgress(appointmentId)
                    // Failed or empty responses are skipped without notice, so 3 ids with one
                    // failure post a list of 2.
                    if (response != null && response.success && response.data != null) {
                        val data = response.data as QueryProgressData?
                        if (data != null) {
                            // Records the queried appointment id in data.outpatientId, so
                            // observers can match each result to its id.
                            data.outpatientId = appointmentId
                            queryProgressResults.add(data)
                        }
                    }
                }
                // Posts each round's whole list, replacing the last one, even when the list is
                // empty.
                _queryProgressResult.postValue(queryProgressResults)
                // The wait starts after all requests finish, so one round takes the request time
                // plus 3000 ms.
                delay(3000)
            }
        }
    }

    fun stopQueryProgress() {
        queryProgressJob?.cancel()
    }

    fun saveAgreement(imgTime: String, imgSize: String, imgData: String, imgFormat: String) {
        // Tied to viewModelScope, so clearing the ViewModel cancels it; it runs on the main
        // thread, which allows the direct .value assignment below.
        viewModelScope.launch {
            val checkInItem = _checkInItem.value
            if (checkInItem != null) {
                val userId = AppProperty.userId
                val timeZone = CalendarUtil.getTimeZone()
                val response = ApiHelper.Appointment.saveAgreement(
                    customerID = userId,
                    appointmentID = checkInItem.appointmentId,
                    userApproveAgreementURL = checkInItem.term,
                    imgTime = imgTime,
                    imgTimezone = timeZone,
                    imgSize = imgSize,
                    imgData = imgData,
                    imgFormat = imgFormat
                )
                // A null or unsuccessful response both give false.
                _saveAgreementDone.value = response?.success == true
            }
        }
    }

    /**
     * Call this after handling the result, so that it is not handled twice and the next check-in
     * starts from null.
     */
    fun onSaveAgreementDone() {
        _saveAgreementDone.value = null
        _checkInItem.value = null
    }

    /**
     * Assigns .value, so call this on the main thread.
     */
    fun setCheckInItem(item: CheckInItem) {
        _checkInItem.value = item
    }

    /**
     * Assigns .value, so call this on the main thread; fetchScheduleList relies on this by calling
     * it from its Main coroutine.
     */
    fun setQueryList(list: List<String>) {
        _queryList.value = list
    }
}
