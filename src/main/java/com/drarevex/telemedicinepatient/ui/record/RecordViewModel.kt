/*
 * Loads the patient's appointment records through ApiHelper and publishes each outcome as a
 * FetchRecordStatus event on recordListStatus. fetchRecordList posts Fetching, then calls the API
 * inside viewModelScope and maps the response. On success, getEvent turns each PatientAppointment
 * into a RecordItem via convertRecord; on failure the result becomes ForceLogout or Fail.
 * convertRecord reads nested outpatient, doctor and company fields, and takes the price from the
 * newest successful payment when one exists. The LiveData starts at Initial, so observers see a
 * state before any fetch.
 */
package com.drarevex.telemedicinepatient.ui.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.DPayDetailId
import com.drarevex.telemedicinepatient.retrofit.model.PatientAppointment
import com.drarevex.telemedicinepatient.retrofit.model.PatientGetAppointmentData
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.util.DebitStatusHelper
import com.drarevex.telemedicinepatient.util.TimeTypeHelper

import kotlinx.coroutines.launch

class RecordViewModel : ViewModel() {

    /**
     * Set with value rather than postValue, so Initial is present synchronously once the ViewModel
     * is constructed.
     */
    private val _recordListStatus = MutableLiveData<Event<FetchRecordStatus>>().apply {
        value = Event(FetchRecordStatus.Initial)
    }
    /**
     * Read-only view of the same instance; only this class posts new states.
     */
    val recordListStatus = _recordListStatus as LiveData<Event<FetchRecordStatus>>

    private fun convertRecord(patientAppointment: PatientAppointment): RecordItem {
        // The payment lookup is skipped for a null or empty dPayDetailId, so price then falls back
        // to packageAmount.
        val successPayment =
            if (patientAppointment.dPayDetailId.isNullOrEmpty())
                null
            else
                getSuccessPayment(patientAppointment.dPayDetailId)
        // Price is empty when packageName is null or empty; otherwise the newest successful payAmt
        // is used, else packageAmount as text. A null packageName becomes an empty string, and a
        // null fileManagementID gives fileAmount 0.
        return RecordItem(
            id = patientAppointment._id,
            appointmentStatus = patientAppointment.status,
            hospital = patientAppointment.outpatientId.doctorId.companyId.displayname,
            date = CalendarUtil.getScheduleDate(patientAppointment.outpatientId.startTime),
            timeType = TimeTypeHelper.getTypeString(patientAppointment.outpatientId.timeType).zh_TW,
            department = patientAppointment.outpatientId.department,
            doctor = patientAppointment.outpatientId.doctorId.name,
            sequence = patientAppointment.sequence,
            packageName = patientAppointment.packageName ?: "",
            price = if (patientAppointment.packageName.isNullOrEmpty())
                ""
            else
                successPayment?.payAmt ?: patientAppointment.packageAmount.toString(),
            debitStatus = getDebitStatus(patientAppointment.dPayDebitStatus ?: ""),
            fileAmount = patientAppointment.fileManagementID?.size ?: 0
        )
    }

    /**
     * 如果dPayDetailId多於0筆資料, 就找出code為成功的交易紀錄並以交易時間依序排列, 選取最新的一筆
     * */
    private fun getSuccessPayment(dPayDetailId: List<DPayDetailId>): DPayDetailId? {
        // Entries whose code differs from Const.SUCCESS_DEBIT_CODE are dropped before sorting, so
        // failed attempts never set the price.
        return dPayDetailId.filter {
            it.code == Const.SUCCESS_DEBIT_CODE
        }.sortedByDescending {
            // Largest txTs comes first: with successful entries at txTs 100 and 200, the one at
            // 200 is returned. If every entry failed, the result is null.
            it.txTs
        }.firstOrNull()
    }

    private fun getDebitStatus(dDebitStatus: String): String {
        // An empty status yields an empty string without calling DebitStatusHelper; convertRecord
        // passes "" for a null dPayDebitStatus.
        return if (dDebitStatus.isEmpty())
            ""
        else
            DebitStatusHelper.getString(dDebitStatus).zh_TW
    }

    fun fetchRecordList() {
        // Fetching is posted before the coroutine starts, so observers can show progress while the
        // request runs.
        _recordListStatus.postValue(Event(FetchRecordStatus.Fetching))
        viewModelScope.launch {
            val result = ApiHelper.Appointment.getAppointmentRecordForPatient()
            if (result != null) {
                if (result.success) {
                    // A null data object or appointment list reaches getEvent as null and becomes
                    // Empty.
                    _recordListStatus.postValue(getEvent((result.data as PatientGetAppointmentData?)?.appointment))
                } else {
                    // Code "10011" maps to ForceLogout instead of Fail; every other unsuccessful
                    // code carries its zh_TW message.
                    if(result.code == "10011"){
                        _recordListStatus.postValue(Event(FetchRecordStatus.ForceLogout))
                    }else {
                        _recordListStatus.postValue(Event(FetchRecordStatus.Fail(result.message.zh_TW)))
                    }
                }
            } else {
                // A null result posts Fail with its default arguments, so no server message is
                // shown.
                _recordListStatus.postValue(Event(FetchRecordStatus.Fail()))
            }
        }
    }

    private fun getEvent(appointment: List<PatientAppointment>?): Event<FetchRecordStatus> {
        // Null and empty lists both map to Empty, so HasData always holds at least one item.
        return if (appointment.isNullOrEmpty()) {
            Event(FetchRecordStatus.Empty)
        } else {
            val recordList = mutableListOf<RecordItem>()
            // Records keep the server's order; no sorting or filtering is done here.
            appointment.forEach { item ->
                recordList.add(convertRecord(item))
            }
            Event(FetchRecordStatus.HasData(recordList))
        }
    }
}
