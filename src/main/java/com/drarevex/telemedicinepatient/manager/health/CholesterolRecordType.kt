/*
 * Single CHOLESTEROL record type; its code equals the category code, but its label differs.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class CholesterolRecordType(override val recordName: String, override val code: String, override val category: MeasureCategoryCode = MeasureCategoryCode.CHOLESTEROL) : MeasureRecord {
    CHOLESTEROL("總膽固醇", "14647-2")
}
