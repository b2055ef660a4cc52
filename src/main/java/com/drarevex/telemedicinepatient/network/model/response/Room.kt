/*
 * Describes one chat room: its id, its web address and the PIN to enter it.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Room(
    // MibevoRoomID
    val mibevoRoomID: String? = null,
    // mibevoRoomUrl，聊天室網址
    val mibevoRoomUrl: String? = null,
    // PIN 碼，進入聊天室指定的密碼
    val mibevoPin: String? = null
)
