/*
 * Exercise record types, all under EXERCISE by default; VALID_TIME reuses the category's own code,
 * while several others use FET-prefixed codes rather than numeric ones.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class ExerciseRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.EXERCISE) : MeasureRecord {
    VALID_TIME("有效時間", "55411-3"),
    CALORIES_BURNED("運動消耗卡路里", "93819-1"),
    HEART_RATE_AVG_LIST("連續心率分鐘資訊", "FET-Activity-HRV"),
    VERY_EASY("非常輕鬆", "FET-Activity-1"),
    EASY("輕鬆", "88430-4"),
    WALK("走路運動", "FET-Activity-0"),
    LOW("低強度運動", "88431-2"),
    MEDIUM("中強度運動", "88432-0"),
    HIGH("高強度運動", "FET-Activity-5")
}
