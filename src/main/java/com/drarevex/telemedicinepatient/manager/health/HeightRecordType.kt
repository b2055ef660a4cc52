/*
 * Single HEIGHT record type whose code equals the HEIGHT category code.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class HeightRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.HEIGHT) : MeasureRecord {
    HEIGHT("身高", "8303-2")
}
