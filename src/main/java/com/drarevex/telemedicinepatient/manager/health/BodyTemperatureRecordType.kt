/*
 * Single-constant record type whose category defaults to BODY_TEMPERATURE and whose code matches
 * that category's.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class BodyTemperatureRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.BODY_TEMPERATURE) : MeasureRecord {
    BODY_TEMPERATURE("體溫", "8310-5")
}
