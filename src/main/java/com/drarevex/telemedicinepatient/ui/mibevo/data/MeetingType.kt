/*
 * Maps each meeting kind to its camel-case string value.
 */
package com.drarevex.telemedicinepatient.ui.mibevo.data

enum class MeetingType( val value: String,) {
    INVITE_PATIENT("invitePatient"),
    INVITE_DOCTOR("inviteDoctor"),
    BE_INVITED("beInvited"),
    SHARE("share"),
}
