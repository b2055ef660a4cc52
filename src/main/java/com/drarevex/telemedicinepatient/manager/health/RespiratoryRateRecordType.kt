/*
 * The single respiratory-rate record type; its entry passes only a name and a code, so it takes
 * the constructor's default category.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class RespiratoryRateRecordType(
    override val recordName: String,
    override val code: String,
    override val category : MeasureCategoryCode = MeasureCategoryCode.PAUSE
) : MeasureRecord {
    RESPIRATORY_RATE("呼吸率","9279-1"),
}
