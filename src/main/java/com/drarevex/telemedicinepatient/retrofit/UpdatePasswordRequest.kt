/*
 * Sends the old and new passwords to the account service's update call; unlike reset, no account
 * or verify code is passed.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import retrofit2.Response

suspend fun updatePasswordRequest(
    oldPassword: String,
    newPassword: String
): Response<BaseResponse<LoginData>> =
    ServiceFactory.ACCOUNT_SERVICE.updatePassword(oldPassword, newPassword)
