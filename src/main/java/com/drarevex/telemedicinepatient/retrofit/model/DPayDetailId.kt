/*
 * Holds payment detail fields, such as amounts, code, message and times, as nullable strings that
 * default to empty.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotations map the JSON keys txid and txts to the properties txId and txTs.
 */
data class DPayDetailId(
    val _id:String? = "",
    val companyId:String? = "",
    val code:String? = "",
    val createTime:String? = "",
    val discountAmt:String? = "",
    val message:String? = "",
    val modifyTime:String? = "",
    val partnerOrderNo:String? = "",
    val payAmt:String? = "",
    val price:String? = "",
    @SerializedName("txid")
    val txId:String? = "",
    @SerializedName("txts")
    val txTs:String? = "",
)
