/*
 * Holds a separate set of string error codes. None of these values occurs in ErrorCode, although
 * meanings such as meeting conflicts overlap.
 */
package com.drarevex.telemedicinepatient.network

object ErrorCodeV1 {
    //general errors
    const val accountOrPasswordNotMatch = "10040"
    const val tokenExpired = "10010"
    const val refreshTokenExpired = "10011"
    const val tokenError = "10020"
    const val dataNotFound = "50030"
    const val userIsInMeeting = "50083"
    const val repeatedlyLogin = "10041"
    const val userRepeatAppointment = "50050"
    const val wrongTooManyTimes = "10046"
    const val PATIENT_INFO_NOT_MATCH_PREVIOUS_INFO = "50108"
}
