/*
 * Pairs each identity kind with its lowercase string value.
 */
package com.drarevex.telemedicinepatient.ui.mibevo.data

enum class IdentityType(val value: String) {
    PATIENT("patient"),
    DOCTOR("doctor"),
}
