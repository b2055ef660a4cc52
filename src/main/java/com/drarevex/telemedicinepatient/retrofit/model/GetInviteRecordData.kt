/*
 * Holds the invite records together with missed-call and unread counts, which default to an empty
 * list and zeros.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetInviteRecordData(
    val inviteRecord: List<InviteRecord> = emptyList(),
    val missedCallCounts : Int = 0,
    val unReadCounts : Int = 0,
)
