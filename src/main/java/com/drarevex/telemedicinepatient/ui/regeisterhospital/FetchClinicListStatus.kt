/*
 * Sealed states for loading a clinic list; Empty stands apart from Fail, and Success pairs the
 * WeeklyData list with a doctor name.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

import com.drarevex.telemedicinepatient.retrofit.model.WeeklyData

sealed class FetchClinicListStatus {
    object Initial: FetchClinicListStatus()
    object Fetching: FetchClinicListStatus()
    object Empty: FetchClinicListStatus()
    object ForceLogout: FetchClinicListStatus()
    data class Fail(val msg: String = ""): FetchClinicListStatus()
    data class Success(val data: List<WeeklyData>, val doctorName: String): FetchClinicListStatus()
}
