/*
 * Lists sleep measurement kinds as MeasureRecord entries, each pairing a display name with a code.
 */
package com.drarevex.telemedicinepatient.manager.health

/**
 * No entry overrides category, so all of them default to SLEEP.
 */
enum class SleepRecordType(
    override val recordName: String,
    override val code: String,
    override val category: MeasureCategoryCode = MeasureCategoryCode.SLEEP
) :MeasureRecord{
    DURATION_TOTAL("睡眠時間","93832-4"),
    STAGE_TYPE_AWAKE("清醒", "93828-2"),
    STAGE_TYPE_LIGHT("淺眠", "93830-8"),
    STAGE_TYPE_REM("快速動眼期(REM)", "93829-0"),
    STAGE_TYPE_DEEP("深眠", "93831-6"),
    MANUAL("手動輸入","FET-Sleep-Manual"),
}
