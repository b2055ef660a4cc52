/*
 * Maps numeric error codes to English message strings, grouped by leading digits: 10xxx
 * authentication, 3xxxx request, 5xxxx response and 99999 server error. Each property uses its
 * code as the JSON key through Gson's @SerializedName, so a parsed object holds one message per
 * code, and each default supplies the built-in text.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use; a key missing from the payload then leaves that property at its default. For example,
 * {"50030":"gone"} gives code_50030 = "gone" while code_10010 stays "token expired". Reading a
 * message needs the property name, such as code_50061 for code 50061.
 */
data class ErrorList(
    //認證失敗 10xxx
    @SerializedName("10010")
    val code_10010: String = "token expired", // 認證過期
    @SerializedName("10011")
    val code_10011: String = "refresh token expired", // 刷新認證過期
    @SerializedName("10020")
    val code_10020: String = "token error", // 認證失敗
    @SerializedName("10030")
    val code_10030: String = "login first please", // 請先進行登入
    @SerializedName("10040")
    val code_10040: String = "account or password not match", // 帳號或密碼錯誤
    @SerializedName("10041")
    val code_10041: String = "this account is repeatedly login", // 此帳號經重複登入
    @SerializedName("10050")
    val code_10050: String = "permission denied error", // 被拒絕權限

    //請求失敗 3xxxx
    @SerializedName("30010")
    val code_30010: String = "parameter is missing or malformed", // 缺少所需要的參數
    @SerializedName("30020")
    val code_30020: String = "no message data", // 沒有任何請求的資料

    //回應失敗 5xxxx
    @SerializedName("50010")
    val code_50010: String = "create data failed", // 新增資料失敗
    @SerializedName("50011")
    val code_50011: String = "update data failed",   // 更新資料失敗
    @SerializedName("50020")
    val code_50020: String = "data exists(unique)", // 資料已存在
    @SerializedName("50030")
    val code_50030: String = "data not found", // 資料遺失或不存在
    @SerializedName("50031")
    val code_50031: String = "the outpatient not found", // 查詢不到執行門診訪視
    @SerializedName("50040")
    val code_50040: String = "the client is off line", // 使用者已離線
    @SerializedName("50050")
    val code_50050: String = "user repeat appointment", // 使用者無法重複預約
    @SerializedName("50060")
    val code_50060: String = "zoom response error", // ZOOM系統錯誤
    @SerializedName("50061")
    val code_50061: String = "No zoom account available", // 無可用ZOOM 帳號
    @SerializedName("50062")
    val code_50062: String = "No live meeting room", // 無進行中的會議室
    @SerializedName("50063")
    val code_50063: String = "User is in a meeting", // 使用者當前在會議中

    //系統錯誤 99999
    @SerializedName("99999")
    val code_99999: String = "internal server error" // 伺服器錯誤
)
