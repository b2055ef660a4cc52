/*
 * Holds one user's profile in a data class where every field has a default, so it can be built
 * with no arguments. Only the two agreement fields and forceChangePassword are var and can change
 * after construction.
 */
package com.drarevex.telemedicinepatient.manager.app

import com.drarevex.telemedicinepatient.network.model.response.PendingAgreement
import com.drarevex.telemedicinepatient.type.IdentificationType

/**
 * A default instance has empty strings, zero height and weight, age -1, and UNDEFINED gender and
 * UNKNOWN identification type.
 */
data class UserProfileData(
    val uuid: String = "",
    val systemUid: String = "",
    val username: String = "",
    val nickName: String = "",
    val height: Float = 0f,
    val weight: Float = 0f,
    val mobileNo: String = "",
    val email: String = "",
    val age: Int = -1,
    val gender: Gender = Gender.UNDEFINED,
    val lastName: String = "",
    val firstName: String = "",
    val birthday: String = "",
    val identificationType: IdentificationType = IdentificationType.UNKNOWN,
    val identificationNo: String = "",

    // 未簽屬用戶協議&個資聲明
    var pendingAgreement: PendingAgreement? = null,

    // 未簽屬 MOHWE 協定
    var mohweAgreement: PendingAgreement? = null,

    var forceChangePassword: Boolean = false,

    val isMigration: Boolean = false
)
