/*
 * Single-constant record type under HEMATOCRIT; its code equals that category's code.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class HematocritRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.HEMATOCRIT) : MeasureRecord {
    HEMATOCRIT("血比容", "4544-3")
}
