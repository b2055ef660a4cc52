/*
 * Gson-mapped record of one meeting attendance entry: meeting type, identity, name, id and a date
 * string; meeting type defaults to the invited type and date to creation time.
 */
package com.drarevex.telemedicinepatient.xmpp

import com.drarevex.telemedicinepatient.ui.mibevo.data.MeetingType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The date field holds epoch milliseconds as decimal text, not a formatted date, and other fields
 * start as empty strings.
 */
class MedicalAttendData {

    //會議類型
    @SerializedName("meetingType")
    @Expose
    var meetingType : String = MeetingType.BE_INVITED.value

    //身份
    @SerializedName("identity")
    @Expose
    var identity : String = ""

    //名稱
    @SerializedName("name")
    @Expose
    var name : String = ""

    //id
    @SerializedName("id")
    @Expose
    var id : String = ""

    //時間
    @SerializedName("date")
    @Expose
    var date : String = System.currentTimeMillis().toString()
}
