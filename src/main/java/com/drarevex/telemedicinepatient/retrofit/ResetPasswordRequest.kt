/*
 * Resets a password by passing the account, verify code and new password to the account service,
 * and returns its LoginData response unchanged.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import retrofit2.Response

suspend fun resetPasswordRequest(
    account: String,
    verifyCode: String,
    password: String
): Response<BaseResponse<LoginData>> =
    ServiceFactory.ACCOUNT_SERVICE.resetPassword(account, verifyCode, password)
