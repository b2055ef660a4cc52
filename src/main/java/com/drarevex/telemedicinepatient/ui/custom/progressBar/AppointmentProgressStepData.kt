package com.drarevex.telemedicinepatient.ui.custom.progressBar

/**
 * currentStep: 目前狀態
 */
data class AppointmentProgressStepData(
    val progressType: AppointmentProgressType = AppointmentProgressType.GENERAL,
    val currentStep: Int = 0
)
