/*
 * Holds one chat read result (a message list, a room name and the newest message id) and copies it
 * into a Parcel and back by hand. writeToParcel and createFromParcel must use the same field
 * order: list flag, then list, then room name, then max id.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable

data class ReadMessageResponse(
    // 對話列表
    val messages: List<Message>? = arrayListOf(),
    // 房間名稱
    val roomName: String? = "",
    // 最新消息 id
    val maxId: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ReadMessageResponse> {
        override fun createFromParcel(parcel: Parcel): ReadMessageResponse {
            // A leading 0 marks a null list, otherwise the size and the items follow
            val messages: ArrayList<Message>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Message>(size)
                repeat(size) {
                    // Each Message reads its own fields in turn, so the size written earlier sets
                    // how many are read back; a list of 2 is written as 1, 2, then two messages.
                    list.add(Message.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return ReadMessageResponse(
                messages,
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReadMessageResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val messages = this.messages
        if (messages == null) {
            dest.writeInt(0)
        } else {
            // Writes 1 so the reader knows a size follows; an empty list still writes 1 then 0,
            // and comes back as an empty list, not null.
            dest.writeInt(1)
            dest.writeInt(messages.size)
            for (message in messages) {
                message.writeToParcel(dest, flags)
            }
        }
        dest.writeString(roomName)
        dest.writeInt(maxId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
