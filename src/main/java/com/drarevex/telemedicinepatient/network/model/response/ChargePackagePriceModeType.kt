/*
 * Maps price mode code strings to enum values.
 */
package com.drarevex.telemedicinepatient.network.model.response

enum class ChargePackagePriceModeType(val code: String) {
    FIXED("1"),         // 項目 1：固定式
    VARIABLE("2");      // 項目 2：浮動式

    companion object {
        fun fromCode(code: String): ChargePackagePriceModeType {
            // Any code that matches no entry, such as "3", resolves to FIXED instead of failing.
            return entries.firstOrNull { it.code == code } ?: FIXED
        }
    }
}
