/*
 * Holds one announcement: title and content text, an optional image code, display flags, and an
 * optional button with its link and how that link opens.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class AnnouncementResponse(
    val uuid: String = "",
    val title: String = "",
    val content: String = "",
    val imageCode: String? = null,
    // 是否能點選不再提醒選項
    val enableHideNextTime: Boolean = false,
    // 是否是系統公告
    val systemSuspend: Boolean = false,
    // 按鈕跳轉連結
    val buttonLink: String? = null,
    // 按鈕文字
    val buttonLabel: String? = null,
    // 是否需要token登入
    val buttonLinkToken: Boolean? = null,
    // 是否需要顯示Navivardbar || 是否為H5頁面 true顯示 ，false為功能頁
    val buttonLinkPageNavBar: Boolean? = null,
)
