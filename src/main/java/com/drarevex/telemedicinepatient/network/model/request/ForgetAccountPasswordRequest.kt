/*
 * Request body with nullable phone (country code and number) and email fields, all null by
 * default.
 */
package com.drarevex.telemedicinepatient.network.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so this request can be put in a Bundle.
 */
@Parcelize
data class ForgetAccountPasswordRequest(
    val countryCode: String? = null,
    val mobileNumber: String? = null,
    val email: String? = null
) : Parcelable
