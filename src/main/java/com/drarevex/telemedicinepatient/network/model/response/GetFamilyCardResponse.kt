package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcelable
import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.type.IdentificationType
import kotlinx.parcelize.Parcelize

/**
 * 會員資料
 * @param uuid  會員UUID
 * @param userId User uid
 * @param name            姓名
 * @param identityNo      身分證字號
 * @param passportNo      護照號碼
 * @param arcNo           居留證號碼
 * @param relationName    成員關係
 * @param birthday        生日
 * @param gender          性別
 */
@Parcelize
data class GetFamilyCardResponse(
    val uuid: String = "",
    val userId: String = "",
    val name: String? = "",
    val identityNo: String? = "",
    val passportNo: String? = "",
    val arcNo: String? = "",
    val relationName: String? = "",
    val birthday: String = "",
    val gender: String? = "",
    val signatureDate: String = ""

) : Parcelable {

    /**
     * 取得證件類型
     */
    val identityType: IdentificationType
        get() = when {
            // 身分證字號
            !identityNo.isNullOrEmpty() -> IdentificationType.ID_CARD
            // 護照號碼
            !passportNo.isNullOrEmpty() -> IdentificationType.PASSPORT
            // 居留證號碼
            !arcNo.isNullOrEmpty() -> IdentificationType.ARC
            // 預設自動給身分證
            else -> IdentificationType.ID_CARD
        }

    /**
     * 取得性別
     */
    val genderType: Gender
        get() = Gender.fromAPICode(gender)
}
