/*
 * Maps the visit method codes "1" and "2" to ONLINE and IN_PERSON, each with its display string.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import androidx.annotation.StringRes
import com.drarevex.telemedicinepatient.R

enum class AppointmentMethodType(val code: String, @StringRes val stringRes: Int) {
    ONLINE("1", R.string.appointment_method_online),
    IN_PERSON("2", R.string.appointment_method_physical);

    companion object {
        // Unknown or missing codes fall back to ONLINE
        fun fromCode(code: String?): AppointmentMethodType {
            // The first entry whose code equals the argument wins; null matches no entry.
            return entries.find { it.code == code } ?: ONLINE
        }
    }
}
