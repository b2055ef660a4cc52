/*
 * Holds one appointment record as display-ready strings and counts built by RecordViewModel;
 * isCollapse is the only mutable field, defaulting to true, and other fields default to empty or
 * zero.
 */
package com.drarevex.telemedicinepatient.ui.record

data class RecordItem(
    val id: String = "",
    val appointmentStatus: String = "",
    val hospital: String = "", // displayName:醫院
    val date: String = "", // startTime
    val timeType: String = "", // 看診時間類型
    val department: String = "", // 診別
    val doctor: String = "", // 醫生
    val sequence: Int = 0, // 預掛
    val packageName: String = "", // 書報包名
    val price: String = "", // 金額
    val debitStatus: String = "", // 扣款狀態
    var isCollapse: Boolean = true,
    val fileAmount: Int = 0 // 病歷資料總數
)
