/*
 * Holds a family member's name, identity documents, relation, birthday and gender as one
 * Parcelable value.
 */
package com.drarevex.telemedicinepatient.network.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsertFamilyCardRequest(
    val name: String = "",
    var identityNo: String? = null,
    var passportNo: String? = null,
    var arcNo: String? = null,
    val relationName: String? = null,
    val birthday: String = "",
    val gender: String? = null
) : Parcelable
