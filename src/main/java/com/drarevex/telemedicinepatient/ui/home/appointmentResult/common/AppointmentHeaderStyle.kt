package com.drarevex.telemedicinepatient.ui.home.appointmentResult.common

// Constants for appointment header styles
enum class AppointmentHeaderStyle {
    NO_HEADER,     // No header
    /**
     * Ongoing appointments use NORMAL; finished, cancelled, ended and transferred ones use SHADOW.
     */
    NORMAL,
    TRANSPARENT,
    SHADOW
}
