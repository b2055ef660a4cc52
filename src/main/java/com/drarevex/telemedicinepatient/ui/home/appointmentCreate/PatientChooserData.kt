/*
 * Holds one patient's details for a chooser. The text fields are nullable but default to empty
 * strings, the ID type defaults to ID_CARD, and isSelf defaults to false.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentCreate

import com.drarevex.telemedicinepatient.type.IdentificationType

data class PatientChooserData(
    val name: String? = "",
    val nickName: String? = "",
    val personalId: String? = "",
    val personalIdType: IdentificationType = IdentificationType.ID_CARD,
    val birthday: String? = "",
    val isSelf: Boolean = false
)
