/*
 * Forwards an account to the account service's resend-verify-code call; the return type is
 * inferred.
 */
package com.drarevex.telemedicinepatient.retrofit

suspend fun resendVerifyCodeRequest(account: String) =
    ServiceFactory.ACCOUNT_SERVICE.resendVerifyCode(account)
