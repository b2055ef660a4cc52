/*
 * Holds one invite record with its launching and invited doctors; every field defaults to empty,
 * false or a blank nested object.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class InviteRecord(
    val _id: String = "",
    val createTime: String = "",
    val invitedDoctorId: InvitedDoctorId = InvitedDoctorId(),
    val isMissedCall: Boolean = false,
    val isOnline: Boolean = false,
    val launchDoctorId: LaunchDoctorId = LaunchDoctorId(),
    val meetingNumber: String = "",
)
