/*
 * The single pulse record type, which takes its category from the constructor default, PAUSE.
 */
package com.drarevex.telemedicinepatient.manager.health

enum class PauseRecordType(
    override val recordName: String,
    override val code: String,
    override val category : MeasureCategoryCode = MeasureCategoryCode.PAUSE
): MeasureRecord {
    PAUSE("脈搏","103205-1");
}
