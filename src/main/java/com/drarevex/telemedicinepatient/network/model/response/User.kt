/*
 * User record whose uid, profile, account and external systems are nullable, each defaulting to a
 * fresh instance or an empty list.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class User(
    val uid: Uid? = Uid(),
    val profile: Profile? = Profile(),
    val account: Account? = Account(),
    val extSystems: List<ExtSystem>? = listOf()
)
