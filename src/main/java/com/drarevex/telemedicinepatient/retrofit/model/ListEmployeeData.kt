/*
 * Holds one employee record; only role has a default (an empty list), so every other field must be
 * supplied on construction.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ListEmployeeData(
    val role: List<Int> = listOf(),
    val _id: String,
    val name: String,
    val photoFileName: String,
    val accountId: AccountIdData,
    val companyId: String,
    val modifyTime: String,
    val createTime: String,
    val department: String
)
