/*
 * Holds a patient's profile; every field has a default, so it can be built with no arguments.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.drarevex.telemedicinepatient.ui.registeruser.RegisterIdentityType

/**
 * The identity type defaults to the value of RegisterIdentityType.TW_ID; only it and
 * passportCountryCode are nullable.
 */
data class PatientProfileData(
        val name: String = "",
        val personalId: String = "",
        val personalIdType: String? = RegisterIdentityType.TW_ID.value,
        val passportCountryCode: String? = "",
        val birthday: String = "",
        val mobile: String = "",
        val companyCode: String = "")
