/*
 * Common shape for record-type enums: a display name, a code string and a measure category.
 */
package com.drarevex.telemedicinepatient.manager.health

interface MeasureRecord {
    val recordName : String
    val code : String
    val category : MeasureCategoryCode
}
