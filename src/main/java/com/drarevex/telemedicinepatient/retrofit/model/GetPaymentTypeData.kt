/*
 * Pairs the authorization and debit status lists, both typed as AppointmentStatusList and
 * defaulting to new instances.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetPaymentTypeData(
    val authorizationStatusList: AppointmentStatusList = AppointmentStatusList(),
    val debitStatusList: AppointmentStatusList = AppointmentStatusList()
)
