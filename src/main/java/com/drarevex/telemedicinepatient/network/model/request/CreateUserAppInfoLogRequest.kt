/*
 * Request body that describes the client's operating system, app, locale, device and network
 * state, with one string field for each.
 */
package com.drarevex.telemedicinepatient.network.model.request

/**
 * Every field defaults to an empty string, so none is ever null.
 */
data class CreateUserAppInfoLogRequest(
    // 作業系統
    val userOperationSystem: String = "",

    // 作業系統版本
    val userOperationSystemVersion: String = "",

    // App名稱
    val userAppName: String = "",

    // App版本
    val userAppVersion: String = "",

    // 語系國家
    val userAppCountry: String = "",

    // 語系語言
    val userAppLanguage: String = "",

    // 裝置的品牌
    val userDeviceBrand: String = "",

    // 裝置型號
    val userDeviceModel: String = "",

    // 網路狀態
    val userNetworkConnection: String = ""
)
