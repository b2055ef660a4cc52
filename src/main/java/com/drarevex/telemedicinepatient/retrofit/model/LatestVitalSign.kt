/*
 * Holds latest vital-sign readings plus allergy and medical-record text; numbers default to zero
 * and text fields to empty strings.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class LatestVitalSign(
    val age: Int = 0,
    val bodyTemperature: Double = 0.0,
    val diastolicBloodPressure: Int = 0,
    val drugAllergy: String = "",
    val heartBeat: Int = 0,
    val height: Int = 0,
    val majorMedicalRecord: String = "",
    val systolicBloodPressure: Int = 0,
    val weight: Int = 0
)
