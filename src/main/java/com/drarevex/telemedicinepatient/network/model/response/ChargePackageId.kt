/*
 * Describes one charge package entry, with every field nullable and defaulting to null.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

// 對應 chargePackage 的項目
data class ChargePackageId(
    val packageAmount: Int? = null,
    @SerializedName("DSP_productionSN") val dspProductionSN: String? = null,
    val packageName: String? = null,
    val priceMode: String? = null
) {
    /**
     * A null priceMode is replaced by FIXED's code, so a missing mode reads as FIXED.
     */
    fun getPriceModeType(): ChargePackagePriceModeType =
        ChargePackagePriceModeType.fromCode(priceMode ?: ChargePackagePriceModeType.FIXED.code)
}
