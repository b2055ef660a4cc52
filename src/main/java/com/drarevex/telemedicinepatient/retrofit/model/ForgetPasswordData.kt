/*
 * Carries account, account id and verify code; each defaults to empty.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ForgetPasswordData(
    val account: String = "",
    val accountId: String = "",
    val verifyCode: String = ""
)
