/*
 * Heart-rate record types, all in HEART_RATE by default; BPM_AVG reuses the category's code, while
 * BPM_MIN and BPM_MAX use FET-prefixed codes.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class HeartRateRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.HEART_RATE) : MeasureRecord {
    BPM_AVG("平均", "8867-4"),
    REST_HEART_RATE_AVG("平均靜止心率", "40443-4"),
    BPM_MIN("最低", "FET-HeartRate-Min"),
    BPM_MAX("最高", "FET-HeartRate-Max")
}
