package com.drarevex.telemedicinepatient.ui.announcement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 公告資料
 * @param uuid 公告唯一代碼
 * @param title 標題
 * @param content 內容
 * @param imageCode 對應圖片代碼
 * @param enableHideNextTime 點選後下次不再提醒
 * @param buttonLink 按鈕連結
 * @param buttonLabel 按鈕文字
 */
@Parcelize
data class AnnouncementData(
    val uuid: String = "",
    val title: String = "",
    val content: String = "",
    val imageCode: String? = null,
    val enableHideNextTime: Boolean = false,
    val systemSuspend: Boolean = false,
    val buttonLink: String? = null,
    val buttonLabel: String? = null,
    val buttonLinkToken: Boolean? = null,
    val buttonLinkPageNavBar: Boolean? = null
) : Parcelable
