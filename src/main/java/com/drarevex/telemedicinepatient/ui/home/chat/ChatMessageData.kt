/*
 * Holds one appointment's header details and its messages as a Parcelable, so it can be put into a
 * Bundle. Every field defaults to a blank string or an empty list.
 */
package com.drarevex.telemedicinepatient.ui.home.chat

import android.os.Parcelable
import com.drarevex.telemedicinepatient.network.model.response.Message
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatMessageData(
    val appointmentId: String = "",
    val hospitalName: String = "",
    val departmentName: String = "",
    val doctorName: String = "",
    val videoStartTime: String = "",
    val videoEndTime: String = "",
    val message: List<Message> = emptyList()
) : Parcelable
