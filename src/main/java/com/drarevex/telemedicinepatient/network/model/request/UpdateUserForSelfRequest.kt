/*
 * Carries the user's own profile edits; every field defaults to null, so callers may set only
 * some.
 */
package com.drarevex.telemedicinepatient.network.model.request

import androidx.annotation.Keep

@Keep
data class UpdateUserForSelfRequest(
    val firstName: String? = null, //姓名
    val nickName: String? = null,
    val birthday: String? = null,
    var identityNo: String? = null,
    var arcNo: String? = null,
    var passportNo: String? = null,
    val weight: String? = null,
    val height: String? = null,
    val gender: String? = null, //性別
)
