/*
 * Gson-mapped data block of an XMPP login result: name, department, event and the meeting room
 * URL, PIN and room id; every field defaults to an empty string when absent.
 */
package com.drarevex.telemedicinepatient.xmpp

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class XmppLoginDataResult {

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("department")
    var department: String = ""

    @Expose
    @SerializedName("event")
    var event: String = ""

    @Expose
    @SerializedName("mibevoRoomUrl")
    var mibevoRoomUrl: String = ""

    @Expose
    @SerializedName("mibevoPin")
    var mibevoPin: String = ""

    @Expose
    @SerializedName("mibevoRoomID")
    var mibevoRoomID: String = ""

}
