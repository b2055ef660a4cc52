/*
 * User profile fields, all nullable. Name, height, weight and lists start empty or zero, while
 * most text fields start null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class UserProfile(
    val name: Name? = Name(),
    val nickName: String? = null,
    val height: Float? = 0F,
    val weight: Float? = 0F,
    val mobileNo: String? = null,
    val email: String? = null,
    val age: Int? = null,
    val gender: String? = null,
    val birthday: String? = "",
    val pendingAgreements: List<PendingAgreement>? = listOf(),
    val attributes: List<String>? = listOf(),
    val preference: String? = null
)
