/*
 * Lists blood pressure measurement kinds as MeasureRecord values; no constant passes a category,
 * so each is BLOOD_PRESSURE.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class BloodPressureRecordType(
    override val recordName: String,
    override val code: String,
    override val category: MeasureCategoryCode = MeasureCategoryCode.BLOOD_PRESSURE
) : MeasureRecord {

    DIASTOLIC("舒張壓", "8480-6"),
    SYSTOLIC("收縮壓", "8480-4"),
    PULSE("血壓脈搏", "78564009")
}
