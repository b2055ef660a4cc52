/*
 * Answers an invite; isAccept has no default, so callers must always supply it.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ReplyInviteBody(
        val isAccept: Boolean,
        val mibevoRoomUrl: String = "",
        val mibevoPin: String = "")
