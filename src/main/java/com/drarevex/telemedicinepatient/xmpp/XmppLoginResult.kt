/*
 * Gson-mapped XMPP login result: an optional data block, a meeting number and an event name.
 */
package com.drarevex.telemedicinepatient.xmpp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class XmppLoginResult {
    @Expose
    @SerializedName("data")
    var data: XmppLoginDataResult? = null

    @Expose
    @SerializedName("meetingNumber")
    var meetingNumber: String = ""

    @Expose
    @SerializedName("event")
    var event: String = ""
}
