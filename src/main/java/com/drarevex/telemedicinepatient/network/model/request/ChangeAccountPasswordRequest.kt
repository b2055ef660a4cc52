/*
 * Holds a username, the old password and a string-to-string map for the new password.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class ChangeAccountPasswordRequest(
    val username: String,
    val oldPassword: String,
    val newPasswordHashByType: Map<String, String>
)
