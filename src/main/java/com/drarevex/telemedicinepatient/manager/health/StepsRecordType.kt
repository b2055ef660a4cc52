/*
 * Lists step and calorie measurement kinds as MeasureRecord entries, each defaulting to the STEPS
 * category.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class StepsRecordType(
    override val recordName: String,
    override val code: String,
    override val category: MeasureCategoryCode = MeasureCategoryCode.STEPS
) : MeasureRecord {
    CALORIES_BURNED("卡路里", "93826-6"),
    STEPS_COUNT("步數", "41950-7"),
}
