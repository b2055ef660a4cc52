/*
 * Describes a user; all fields default to empty strings, false or an empty role list, so
 * LoginUser() needs no arguments.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class LoginUser(
    val _id: String = "",
    val code: String = "",
    val companyId: String = "",
    val department: String = "",
    val isReceiveNotification: Boolean = false,
    val name: String = "",
    val role: List<Int> = listOf()
)
