/*
 * Registers a patient by forwarding the caller's eight fields, in the same order, to the account
 * service's signup call.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.RegisterData
import retrofit2.Response

/**
 * The first signup argument is always the fixed value 16, so callers cannot choose it.
 */
suspend fun registerRequest(
    name: String,
    birthday: String,
    personalId: String,
    personalIdType: String,
    passportCountryCode: String,
    mobile: String,
    password: String,
    companyCode: String
): Response<BaseResponse<RegisterData>> =
    ServiceFactory.ACCOUNT_SERVICE.signup(
        16,
        name,
        birthday,
        personalId,
        personalIdType,
        passportCountryCode,
        mobile,
        password,
        companyCode
    )
