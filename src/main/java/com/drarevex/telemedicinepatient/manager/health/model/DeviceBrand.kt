/*
 * Three device brands as plain constants, with no per-brand data or behavior.
 */
package com.drarevex.telemedicinepatient.manager.health.model

enum class DeviceBrand {
    FORA,
    ROSSMAX,
    ROCHE,
}
