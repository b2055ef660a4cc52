/*
 * Profile fields are all nullable; numbers default to zero, lists to empty, and most text to empty
 * strings, though mobileNo, email and preference default to null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Profile(
    val name: Name? = Name(),
    val nickName: String? = "",
    val height: Float? = 0f,
    val weight: Float? = 0f,
    val mobileNo: String? = null,
    val email: String? = null,
    val age: Int? = 0,
    val gender: String? = "",
    val birthday: String? = "",
    val pendingAgreements: List<PendingAgreement>? = emptyList(),
    val attributes: List<String>? = emptyList(),
    val preference: String? = null,
)
