/*
 * Company nested in WeeklyDoctorId, with a fixed terms page as the default agreementURL.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class WeeklyCompanyId(
        val _id: String = "",
        val displayname: String = "",
        val region: String = "",
        val agreementURL: String = "https://www.clinic-portal.example/support/terms",
)
