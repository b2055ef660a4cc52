/*
 * Wraps one profile user, which defaults to an empty ProfileUser when none is given.
 */
package com.drarevex.telemedicinepatient.data.response

data class ProfileData(
    val user: ProfileUser = ProfileUser()
)
