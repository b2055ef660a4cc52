/*
 * Lists blood glucose measurement kinds as MeasureRecord values, each pairing a name string with a
 * code.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class BloodGlucoseRecordType(
    override val recordName: String,
    override val code: String,
    override val category: MeasureCategoryCode = MeasureCategoryCode.BLOOD_GLUCOSE
) : MeasureRecord {

    /**
     * No constant passes a category, so each takes the BLOOD_GLUCOSE default.
     */
    BEFORE_MEAL("空腹血糖", "88365-2"),
    AFTER_MEAL("飯後血糖", "87422-2"),
    OTHER("其他血糖", "15074-8")
}
