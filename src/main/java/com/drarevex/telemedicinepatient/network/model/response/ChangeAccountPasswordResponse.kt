/*
 * Carries the isChanged flag for a password change, which defaults to false.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class ChangeAccountPasswordResponse(val isChanged: Boolean = false)
