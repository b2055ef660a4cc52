/*
 * Single-constant record type under HEMOGLOBIN; its code equals that category's code.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class HemoglobinRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.HEMOGLOBIN) : MeasureRecord {
    HEMOGLOBIN("血紅素", "718-7")
}
