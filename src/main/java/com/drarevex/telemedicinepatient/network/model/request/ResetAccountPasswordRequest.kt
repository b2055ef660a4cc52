/*
 * Holds the phone or email, one-time code and new password hashes for a password reset, and can be
 * passed between Android components as a Parcelable.
 */
package com.drarevex.telemedicinepatient.network.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All fields default to null; only otpCode is a var, so it can be set after the request is built.
 */
@Parcelize
data class ResetAccountPasswordRequest(
    val countryCode: String? = null,
    val mobileNumber: String? = null,
    val email: String? = null,
    var otpCode: String? = null,
    val newPasswordHashByType: Map<String, String>? = null // 新密碼的雜湊對應表
) : Parcelable
