/*
 * Groups token strings, meetingSystem and a nested LoginUser; every field defaults, so LoginData()
 * needs no arguments.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class LoginData(
    val refreshToken: String = "",
    val token: String = "",
    val tokenExpireIn: String = "",
    val meetingSystem: String = "",
    val user: LoginUser = LoginUser()
)
