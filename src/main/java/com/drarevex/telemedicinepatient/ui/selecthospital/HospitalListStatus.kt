/*
 * States of a hospital list load: Initial, then Fetching, then Success with the QueryDoctorData,
 * Fail with a message that defaults to empty, or ForceLogout.
 */
package com.drarevex.telemedicinepatient.ui.selecthospital

import com.drarevex.telemedicinepatient.retrofit.model.QueryDoctorData

sealed class HospitalListStatus {
    object Initial : HospitalListStatus()
    object Fetching : HospitalListStatus()
    data class Success(val data: QueryDoctorData) : HospitalListStatus()
    data class Fail(val msg: String = "") : HospitalListStatus()
    object ForceLogout : HospitalListStatus()
}
