/*
 * Holds data for an account identity request; all six fields are mutable, nullable and default to
 * null.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class AddAccountIdentityRequest(
    var mobileNumber: String? = null,
    var email: String? = null,
    var countryCode: String? = null,
    var password: String? = null,
    var newIdentityPassword: String? = null,
    var otpCode: String? = null
)
