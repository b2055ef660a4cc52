package com.drarevex.telemedicinepatient.network.model.request

/**
 * Sign up request
 */
data class SignupRequest(
    val identificationType: String ="4",
    var mobileNumber: String?=null,
    var email: String? = null,
    var countryCode: String? = null,
    var password: String?=null,
    var otpCode: String?=null
)
