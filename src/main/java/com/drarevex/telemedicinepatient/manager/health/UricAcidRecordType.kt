/*
 * Defines the single uric acid measurement kind, a MeasureRecord defaulting to the URIC_ACID
 * category.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class UricAcidRecordType(
    override val recordName: String,
    override val code: String,
    override val category: MeasureCategoryCode = MeasureCategoryCode.URIC_ACID
) : MeasureRecord {
    URIC_ACID("尿酸", "98981-4"),
}
