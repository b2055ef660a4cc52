/*
 * Reply to a self-update, holding the profile and account, each defaulting to an empty object.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class UpdateUserForSelfResponse(
    val userProfile: UserProfile? = UserProfile(),
    val account: Account? = Account()
)
