/*
 * Defines the four appointment progress flows. Each has an integer code, matched against the XML
 * progressType attribute, and the ordered labels shown under its steps. The labels are read
 * through App.instance when the enum class is first initialized, so they stay fixed for the life
 * of the process.
 */
package com.drarevex.telemedicinepatient.ui.custom.progressBar

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App

enum class AppointmentProgressType(val type: Int, val stepLabel: List<String>) {
    GENERAL(0, listOf(
        App.instance.getString(R.string.appointment_step_select_doctor),
        App.instance.getString(R.string.appointment_step_personal_info),
        App.instance.getString(R.string.appointment_step_details),
        App.instance.getString(R.string.appointment_step_reserve_complete),
        App.instance.getString(R.string.appointment_step_finished_outpatient),
    )),
    CONSULT(1, listOf(
        App.instance.getString(R.string.appointment_step_select_expert),
        App.instance.getString(R.string.appointment_step_personal_info),
        App.instance.getString(R.string.appointment_step_details),
        App.instance.getString(R.string.appointment_step_reserve_complete),
        App.instance.getString(R.string.appointment_step_finished_consult),
    )),
    /**
     * The payment flows have three steps, so the adapter's stepCount is 3 here and 5 for the first
     * two types.
     */
    GENERAL_PAYMENT(2, listOf(
        App.instance.getString(R.string.appointment_step_finished_outpatient),
        App.instance.getString(R.string.appointment_step_payment),
        App.instance.getString(R.string.appointment_step_prescription),
    )),
    CONSULT_PAYMENT(3, listOf(
        App.instance.getString(R.string.appointment_step_finished_consult),
        App.instance.getString(R.string.appointment_step_payment),
        App.instance.getString(R.string.appointment_step_prescription),
    ));

    companion object {
        /**
         * Finds the entry by linear search over entries; any code without a match, such as 7,
         * yields GENERAL rather than failing.
         */
        fun fromInt(type: Int): AppointmentProgressType {
            return entries.firstOrNull {
                it.type == type
            } ?: GENERAL
        }
    }
}
