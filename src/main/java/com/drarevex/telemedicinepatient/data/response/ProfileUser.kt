/*
 * Holds a user's profile fields. Each field defaults to an empty string, an empty list or false,
 * so ProfileUser() can be built with no arguments, which ProfileData relies on for its default.
 */
package com.drarevex.telemedicinepatient.data.response

import com.drarevex.telemedicinepatient.retrofit.model.CompanyId

data class ProfileUser(
    val _id: String = "",
    val apnToken: List<String> = emptyList(),
    val branchTag: String = "",
    val code: String = "",
    val companyId: String = "",
    val department: String = "",
    val isInMeeting: Boolean = false,
    val isReceiveNotification: Boolean = false,
    val meetingNumber: String = "",
    val name: String = "",
    val otherCompanyId: List<CompanyId> = emptyList(),
    val role: List<Int> = emptyList()
)
