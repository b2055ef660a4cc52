/*
 * Wraps the list of users from the response, which is empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetUserListResponse(
    val userList: List<User> = emptyList()
)
