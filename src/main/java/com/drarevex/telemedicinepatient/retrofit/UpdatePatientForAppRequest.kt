/*
 * Forwards five profile fields, in the same order, to the account service; the return type is
 * inferred from that service call.
 */
package com.drarevex.telemedicinepatient.retrofit

suspend fun updatePatientForAppRequest(
    name: String,
    personalId: String,
    personalIdType: String,
    passportCountryCode: String,
    birthday: String,
) =
    ServiceFactory.ACCOUNT_SERVICE.updatePatientForApp(
        name,
        personalId,
        personalIdType,
        passportCountryCode,
        birthday
    )
