/*
 * Appointment states keyed by a string code, each with a title looked up through
 * ScheduleStatusTypeHelper.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import com.drarevex.telemedicinepatient.util.ScheduleStatusTypeHelper

/**
 * title is computed when the enum class initialises, and it stays null for codes missing from the
 * helper map.
 */
enum class AppointmentStatus(
    val value: String,
    val mean: String,
    val title: String? = ScheduleStatusTypeHelper.getMap()[value]?.zh_TW
) {
    UPCOMING("0", "即將來到"),
    REGISTERED("1", "已報到"),
    READY("2", "準備"),
    LIVING("3", "進行中"),
    END("4", "已結束"),
    SKIP("5", "過號"),
    CANCEL("8", "取消")
}
