/*
 * Lists blood oxygen measurement kinds as MeasureRecord values, each in the default BLOOD_OXYGEN
 * category.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class BloodOxygenRecordType(
    override val recordName: String,
    override val code: String,
    override val category: MeasureCategoryCode = MeasureCategoryCode.BLOOD_OXYGEN
) : MeasureRecord {

    BLOOD_OXYGEN("血氧", "59408-5"),
    /**
     * PULSE has a name and code that differ from the PULSE constant in the blood pressure enum.
     */
    PULSE("血氧脈搏", "8889-8")

}
