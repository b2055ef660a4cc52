/*
 * Names the string error codes for an expired or bad token, an expired refresh token, a repeated
 * login and missing data.
 */
package com.drarevex.telemedicinepatient.data

object ErrorCode {
    const val refreshTokenExpired = "10011"
    const val tokenExpired = "10010"
    const val tokenError = "10020"
    const val repeatedlyLogin = "10041"
    const val dataNotFound = "50030"
}
