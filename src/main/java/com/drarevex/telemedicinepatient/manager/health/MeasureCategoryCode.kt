/*
 * Measurement categories, each with a display label and code; record-type enums default their
 * category to one of these.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class MeasureCategoryCode(val recordName: String, val code: String) {
    HEIGHT("身高", "8303-2"),
    /**
     * Same code as HeartRateRecordType.BPM_AVG, so a code alone cannot tell this category from
     * that record.
     */
    HEART_RATE("連續心率", "8867-4"), // 平均
    BLOOD_PRESSURE("血壓及脈搏", "85354-9"),
    BLOOD_GLUCOSE("血糖", "74774-1"),
    SLEEP("睡眠", "93832-4"),

    BODY_TEMPERATURE("體溫", "8310-5"),
    STEPS("步行", "41950-7"),
    /**
     * Same code as ExerciseRecordType.VALID_TIME.
     */
    EXERCISE("運動", "55411-3"),
    BODY("身體組成", "74728-7"),
    KETONES("血酮", "53061-8"),
    CHOLESTEROL("膽固醇", "14647-2"),
    URIC_ACID("尿酸", "98981-4"),
    HEMATOCRIT("血比容", "4544-3"),
    HEMOGLOBIN("血紅素", "718-7"),
    PAUSE("脈搏", "103205-1"), // 脈搏
    BLOOD_OXYGEN("血氧", "59408-5"), // SPO2
    RESPIRATORY_RATE("呼吸率", "9279-1") // 呼吸率
}
