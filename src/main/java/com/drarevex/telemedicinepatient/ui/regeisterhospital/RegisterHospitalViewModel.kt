/*
 * A view model for a hospital registration screen. It fetches a doctor's weekly outpatient
 * schedule and turns it into grouped rows, books an appointment, and then saves or cancels the
 * signed agreement for that appointment. Each network call runs in a coroutine and reports through
 * LiveData. Fetch and booking results are wrapped in Event, while agreement and cancel results are
 * nullable Booleans that the matching on...Done method resets to null. hospitalSyncCreate stores
 * the appointmentId that saveAgreement later sends together with termUrl, so the booking must
 * succeed before the agreement is saved. In every call, response code "10011" becomes a
 * ForceLogout state instead of Fail.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.ClinicInfo
import com.drarevex.telemedicinepatient.retrofit.model.Doctor
import com.drarevex.telemedicinepatient.retrofit.model.ListWeeklyBody
import com.drarevex.telemedicinepatient.retrofit.model.WeeklyData
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.TimeTypeHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterHospitalViewModel : ViewModel() {

    /**
     * Starts at Initial so an observer attached before any fetch still receives a state.
     */
    internal val _fetchClinicListStatus =
        MutableLiveData<Event<FetchClinicListStatus>>().apply { value = Event(FetchClinicListStatus.Initial) }
    val fetchClinicListStatus: LiveData<Event<FetchClinicListStatus>>
        get() = _fetchClinicListStatus
    /**
     * Recomputed on every status change: only Success builds rows, and any other state such as
     * Fetching, Empty or Fail yields an empty list, so the old rows are cleared while a new fetch
     * runs. It reads content directly rather than going through the Event wrapper.
     */
    val registerDetailItems = _fetchClinicListStatus.map {
        when (val status = it.content) {
            is FetchClinicListStatus.Success -> convertListWeeklyData(
                status.data, status.doctorName
            )
            else -> listOf()
        }
    }

    val hospitalName by lazy { MutableLiveData<String>() }
    val departmentName by lazy { MutableLiveData<String>() }

    // 存同意書
    private val _saveAgreementDone = MutableLiveData<Boolean?>().apply { value = null }
    val saveAgreementDone: LiveData<Boolean?> get() = _saveAgreementDone

    // 取消(刪除)醫療預約
    internal val _cancelAppointmentDone = MutableLiveData<Boolean?>().apply { value = null }
    val cancelAppointmentDone: LiveData<Boolean?> get() = _cancelAppointmentDone

    // 存同意書的醫院網址
    var termUrl: String = ""
        get() = field

    // 掛號後 取得的 醫療預約ID
    var appointmentId: String = ""
        get() = field

    internal val _createAppointmentStatus =
        MutableLiveData<Event<CreateAppointmentStatus>>().apply { value = Event(CreateAppointmentStatus.Initial) }
    val createAppointmentStatus: LiveData<Event<CreateAppointmentStatus>>
        get() = _createAppointmentStatus

    /**
     * doctorId may hold several ids joined by commas; blanks are dropped, so "a,,b," is sent as
     * ["a","b"]. Fetching is posted before the request so the screen can show progress.
     */
    fun fetchClinicList(time: String, doctor: Doctor) {
        _fetchClinicListStatus.postValue(Event(FetchClinicListStatus.Fetching))

        // The work runs on the IO dispatcher, so every update below uses postValue rather than
        // setting value.
        CoroutineScope(Dispatchers.IO).launch {
            val response = ApiHelper.Outpatient.listWeekly(
                ListWeeklyBody(time, doctor.doctorId.split(",").filter{ it.isNotEmpty() })
            )
            // A null response is treated as a failure with Fail's default message.
            if (response != null) {
                if (response.success) {
                    val data = response.data
                    // A successful reply with null or empty data is reported as Empty, so no rows
                    // are built for it.
                    if (data.isNullOrEmpty()) {
                        _fetchClinicListStatus.postValue(Event(FetchClinicListStatus.Empty))
                    } else {
                        _fetchClinicListStatus.postValue(
                            Event(FetchClinicListStatus.Success(data, doctor.doctorName))
                        )
                    }
                } else {
                    if (response.code == "10011") {
                        _fetchClinicListStatus.postValue(Event(FetchClinicListStatus.ForceLogout))
                    } else {
                        _fetchClinicListStatus.postValue(Event(FetchClinicListStatus.Fail(response.message.zh_TW)))
                    }
                }
            } else {
                _fetchClinicListStatus.postValue(Event(FetchClinicListStatus.Fail()))
            }


        }
    }

    /**
     * Produces one group per WeeklyData day, titled "<formatted date> / <doctorName>". Its
     * children are the rows of all that day's clinic sessions, concatenated in order.
     */
    private fun convertListWeeklyData(list: List<WeeklyData>, doctorName: String): List<RegisterDetailItem> {
        return mutableListOf<RegisterDetailItem>().apply {
            list.forEach { data ->
                val title = String.format(
                    "%s / %s",
                    CalendarUtil.getRegisterDetailItemDate(data.date), doctorName
                )

                // Collects the rows of every session of the day into one flat list.
                val selectDoctorItemList = mutableListOf<SelectDoctorItem>()
                data.clinicInfo.forEach {
                    selectDoctorItemList.addAll(convertWeeklyDoctorList(it))
                }
                add(RegisterDetailItem(
                    title,
                    selectDoctorItemList
                ))
            }
        }
    }

    /**
     * Each session starts with a header row that has only the time-type label and last argument 0.
     * It is followed by a single placeholder row with last argument 2 when there are no doctors,
     * or by one row per doctor. For example, a session with two doctors gives three rows, and one
     * with an empty doctorList gives two rows.
     */
    private fun convertWeeklyDoctorList(clinicInfo: ClinicInfo): List<SelectDoctorItem> {
        return mutableListOf<SelectDoctorItem>().apply {
            add(SelectDoctorItem(null, null, TimeTypeHelper.getTypeString(clinicInfo.timeType).zh_TW, false, null, null, null, 0)) //  title
            val doctorList = clinicInfo.doctorList
            if (doctorList.isNullOrEmpty()) {
                add(SelectDoctorItem(null, null, null, false, null, null, null, 2))  // 這裡表示 無醫生
            } else {
                clinicInfo.doctorList.forEach {
                    // A doctor row carries the slot id, the time range, the name and the full
                    // flag. It also carries a summary string built from schedule date, time type,
                    // department and name, followed by the department and the clinic company's
                    // agreement URL.
                    add(SelectDoctorItem(
                        it._id,
                        CalendarUtil.getSelectDoctorItemTime(it.startTime, it.endTime),  // 17:30-20:30
                        it.doctorId.name, it.isFull,
                        App.instance.getString(R.string.schedule_time_and_doctor, CalendarUtil.getScheduleDate(it.startTime), TimeTypeHelper.getTypeString(clinicInfo.timeType).zh_TW, it.doctorId.department, it.doctorId.name),
                    it.doctorId.department, it.doctorId.companyId.agreementURL)
                    )
                }
            }
        }
    }

    // 醫療預約
    fun createAppointment(outpatientId: String) {
        // Unlike hospitalSyncCreate, this call only posts the returned appointment id and does not
        // store it in appointmentId.
        _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Fetching))

        CoroutineScope(Dispatchers.IO).launch {
            val response = ApiHelper.Appointment.create(AppProperty.userId, outpatientId)
            if (response != null) {
                if (response.success) {
                    _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Success(response.data?.appointmentId!!)))
                } else {
                    if (response.code == "10011") {
                        _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.ForceLogout))
                    } else {
                        _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Fail(response.message.zh_TW)))
                    }
                }
            } else {
                _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Fail()))
            }
        }
    }

    // 醫院同步掛號, 並記下醫療預約ID
    fun hospitalSyncCreate(outpatientId: String) {
        // This shares _createAppointmentStatus with createAppointment, so observers see the same
        // states from either call.
        _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Fetching))

        viewModelScope.launch {
            val response = ApiHelper.Appointment.hospitalSyncCreate(AppProperty.userId, outpatientId)
            if (response != null) {
                if (response.success) {
                    _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Success(response.data?.appointmentId!!)))
                    // The id is kept so that a later saveAgreement can attach the signed agreement
                    // to this appointment.
                    appointmentId = response.data?.appointmentId ?: ""
                } else {
                    if (response.code == "10011") {
                        _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.ForceLogout))
                    } else {
                        _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Fail(response.message.zh_TW)))
                    }
                }
            } else {
                _createAppointmentStatus.postValue(Event(CreateAppointmentStatus.Fail()))
            }
        }
    }

    // 取消(刪除)醫療預約
    fun cancelAppointment(appointmentId: String) {
        // Cancels the id passed in, not the stored appointmentId. viewModelScope runs on the main
        // thread, so the value is set directly, and a null result counts as false.
        viewModelScope.launch {

            val result = ApiHelper.Appointment.hospitalSyncCancel(appointmentId);
            if (result != null) {
                _cancelAppointmentDone.value = result.success
            } else {
                _cancelAppointmentDone.value = false
            }
        }
    }

    fun saveAgreement(imgTime: String, imgSize: String, imgData: String, imgFormat: String) {
        viewModelScope.launch {

            // Sends the stored appointmentId and termUrl as they stand when this runs, along with
            // the device time zone and the image fields.
            val result = ApiHelper.Appointment.saveAgreement(AppProperty.userId, appointmentId, termUrl,
                imgTime, CalendarUtil.getTimeZone(), imgSize, imgData, imgFormat)
            if (result != null) {
                _saveAgreementDone.value = result.success
            } else {
                _saveAgreementDone.value = false
            }
        }
    }

    /**
     * Resetting the result to null keeps an observer from acting again on the same true or false.
     * termUrl is also cleared so the next agreement starts empty.
     */
    fun onSaveAgreementDone() {
        termUrl = ""
        _saveAgreementDone.value = null
    }

    /**
     * Clears the stored appointment id along with the cancel result, so later calls do not reuse
     * the old id.
     */
    fun onCancelAppointmentDone() {
        appointmentId = ""
        _cancelAppointmentDone.value = null
    }
}
