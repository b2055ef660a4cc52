/*
 * Holds a company's _id, code, display name and a nullable agreement URL string.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class CompanyId(
    val _id:String = "",
    val code:String = "",
    val displayname:String = "",
    val agreementURL:String? = "",
)
