/*
 * Single KETONES record type whose code equals the KETONES category code.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class KetonesRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.KETONES) : MeasureRecord {
    KETONES("血酮", "53061-8")
}
