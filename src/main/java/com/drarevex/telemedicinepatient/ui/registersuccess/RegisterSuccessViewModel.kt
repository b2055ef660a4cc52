/*
 * Loads one appointment by id on a background coroutine and reports the outcome as a one-shot
 * Event through retrieveAppointmentStatus. It keeps the raw response in detailData and whether its
 * outpatient is ongoing. queryProgress relies on both, so it has an effect only after fetchDetail
 * has finished successfully; until then isOngoing is false and the call returns without polling.
 * While the outpatient is ongoing, a repeating IO job posts each progress response to
 * queryProgressResult until stopQueryProgress or another queryProgress call cancels it.
 */
package com.drarevex.telemedicinepatient.ui.registersuccess

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.drarevex.telemedicinepatient.BaseStatus
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.QueryProgressData
import com.drarevex.telemedicinepatient.retrofit.model.RetrieveAppointmentData
import com.drarevex.telemedicinepatient.ui.schedule.ScheduleItem
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.TimeTypeHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegisterSuccessViewModel: ViewModel() {

    /**
     * Holds the running poll so a later queryProgress or stopQueryProgress can cancel it; null
     * until the first poll starts.
     */
    private var queryJob: Job? = null
    private var appointmentId: String = ""

    private val _retrieveAppointmentStatus = MutableLiveData<Event<RetrieveAppointmentStatus>>(Event(RetrieveAppointmentStatus.Initial))
    val retrieveAppointmentStatus: LiveData<Event<RetrieveAppointmentStatus>> = _retrieveAppointmentStatus

    private val _cancelAppointmentStatus = MutableLiveData<Event<BaseStatus>>(Event(BaseStatus.Initial))
    val cancelAppointmentStatus: LiveData<Event<BaseStatus>> = _cancelAppointmentStatus

    private val _queryProgressResult = MutableLiveData<QueryProgressData>()
    val queryProgressResult: LiveData<QueryProgressData> = _queryProgressResult

    /**
     * Set from the fetched outpatient status and checked by queryProgress, so polling starts only
     * for an outpatient whose status is "2".
     */
    private var isOngoing = false
    /**
     * Starts as an empty RetrieveAppointmentData and is replaced on each successful fetch;
     * queryProgress reads its outpatient id.
     */
    var detailData = RetrieveAppointmentData()

    fun fetchDetail(appointmentId: String) {
        this.appointmentId = appointmentId
        CoroutineScope(Dispatchers.IO).launch {
            val response = ApiHelper.Appointment.retrieve(appointmentId)
            // A null response gives Fail with an empty message. A non-null response that reports
            // failure gives ForceLogout for code "10011", and Fail with the server's zh_TW message
            // for any other code.
            val status = if(response != null) {
                if(response.success) {
                    detailData = response.data!!
                    // isOngoing is set before the event is posted, so an observer reacting to
                    // Success can call queryProgress straight away.
                    isOngoing = detailData.outpatientId.status == "2"
                    val appointment = convertAppointment(response.data!!)
                    RetrieveAppointmentStatus.Success(appointment)
                } else {
                    if(response.code == "10011") {
                        RetrieveAppointmentStatus.ForceLogout
                    } else {
                        RetrieveAppointmentStatus.Fail(response.message.zh_TW)
                    }
                }
            } else {
                RetrieveAppointmentStatus.Fail()
            }
            // Uses postValue because this runs on an IO thread; the Event wrapper lets each status
            // be handled once by the observer.
            _retrieveAppointmentStatus.postValue(Event(status))
        }
    }

    /**
     * Flattens the nested outpatient, doctor and company objects into one ScheduleItem; date,
     * suggestionTime and timeType become display strings, and a missing agreementURL becomes an
     * empty string.
     */
    private fun convertAppointment(appointment: RetrieveAppointmentData): ScheduleItem {
        return ScheduleItem(startTime = appointment.outpatientId.startTime,
                                    appointmentId = appointment._id,
                                    outpatientId = appointment.outpatientId._id,
                                    isOngoing = appointment.outpatientId.status == "2",
                                    date = CalendarUtil.getScheduleDate(appointment.outpatientId.startTime),
                                    timeType = TimeTypeHelper.getTypeString(appointment.outpatientId.timeType).zh_TW,
                                    hospital = appointment.outpatientId.doctorId.companyId.displayname,
                                    department = appointment.outpatientId.department,
                                    doctor = appointment.outpatientId.doctorId.name,
                                    sequence = appointment.sequence,
                                    suggestionTime = CalendarUtil.getScheduleTime(appointment.expectedStartTime),
                                    expectedStartTime = appointment.expectedStartTime,
                                    remark = appointment.remark,
                                    appointmentStatus = appointment.status,
                                    type = appointment.outpatientId.type,
                                    agreementURL = appointment.outpatientId.doctorId.companyId.agreementURL.orEmpty(),
                                    isApplyToVHC = appointment.outpatientId.isApplyToVHC,
                                    isApplyToDpay = appointment.outpatientId.isApplyToDpay,
                                    isCheckIn = appointment.isCheckIn,
                                    needAuthPayment = appointment.needAuthPayment
        )
    }

    fun queryProgress() {
        if(!isOngoing) {
            return
        }
        // Cancelling the previous job first stops repeated calls from stacking several poll loops.
        queryJob?.cancel()
        // Poll the outpatient progress every 3 seconds until the job is cancelled
        queryJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                // A null response is skipped, so observers keep the last posted progress until a
                // later request returns data.
                val response = ApiHelper.Appointment.queryProgress(detailData.outpatientId._id)
                if (response != null) {
                    _queryProgressResult.postValue(response.data)
                }
                // delay is a cancellation point, so cancelling during the wait ends the loop
                // without sending another request.
                delay(3000)
            }
        }
    }

    /**
     * Does nothing if no poll has started. isOngoing is left unchanged, so a later queryProgress
     * call can resume polling.
     */
    fun stopQueryProgress() {
        queryJob?.cancel()
    }
}
