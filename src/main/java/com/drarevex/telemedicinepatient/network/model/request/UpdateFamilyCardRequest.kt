package com.drarevex.telemedicinepatient.network.model.request

/**
 * 更新家人資訊
 */
data class UpdateFamilyCardRequest(
    val uuid: String = "",
    val name: String? = null,
    var identityNo: String? = null,
    var passportNo: String? = null,
    var arcNo : String? = null,
    val relationName: String? = null,
    val birthday: String? = null,
    val gender: String? = null

)
