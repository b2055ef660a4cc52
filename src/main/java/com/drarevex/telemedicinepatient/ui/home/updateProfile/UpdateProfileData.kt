/*
 * Holds the name, birthday and identification fields of a profile edit as a parcelable value,
 * defaulting to empty strings and ID_CARD.
 */
package com.drarevex.telemedicinepatient.ui.home.updateProfile

import android.os.Parcelable
import com.drarevex.telemedicinepatient.type.IdentificationType
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateProfileData(
    val name: String = "",
    val birthday: String = "",
    val identificationType: IdentificationType = IdentificationType.ID_CARD,
    val identificationNo: String = "",
) : Parcelable
