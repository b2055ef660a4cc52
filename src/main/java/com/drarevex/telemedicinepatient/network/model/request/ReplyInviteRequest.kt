/*
 * Reply to an invite: isAccept must be given, while the mibevo room fields default to empty.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class ReplyInviteRequest(
    val isAccept: Boolean,
    val mibevoRoomUrl: String = "",
    val mibevoPin: String = "",
    val mibevoRoomID: String = "",
)
