/*
 * Lists the body-composition measurement kinds, each pairing a display name with a code and
 * defaulting its category to BODY.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class BodyRecordType(
    override val recordName: String,
    override val code: String,
    override val category: MeasureCategoryCode = MeasureCategoryCode.BODY
) : MeasureRecord {
    WEIGHT("體重", "29463-7"),
    BODY_FAT("體脂率", "41982-0"),
    BODY_WATER("體水分", "12254-9"),
    BMI("BMI", "39156-5"),
    MUSCLE("肌肉量", "73964-9"),
    BMR("基礎代謝率", "50042-1"),
    VISCERAL_FAT("內臟脂肪", "73707-2"),
}
