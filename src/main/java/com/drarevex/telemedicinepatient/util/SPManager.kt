/*
 * Stores the user's session and profile values in the shared preferences file through
 * SharedPreferencesUtil, each under a short fixed key. Token, refresh token, account, password, id
 * and FCM token pass through EncryptUtil on write and on read, while name and flavor are stored as
 * plain text. An empty value is written as an empty string without encryption, and each encrypted
 * getter turns a missing or empty entry back into an empty string, so empty means unset
 * throughout.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ProductFlavorType

/**
 *  設定SP檔
 */

object SPManager {
    /**
     * 存取token
     */
    fun setToken(token: String) {
        // Skips the cipher for an empty value so that clearing writes a plain empty string, which
        // getToken then recognises as unset instead of trying to decrypt it.
        val encryptedValue = if (token.isEmpty()) "" else
            EncryptUtil.getInstance(App.instance).encrypt(token)
        SharedPreferencesUtil.putValue(App.instance, "t", encryptedValue)
    }

    fun getToken(): String {
        val encrypted = SharedPreferencesUtil.getString(App.instance, "t")
        // getString defaults to an empty string for a missing key, so a fresh install and a
        // cleared token both return an empty string here without calling decrypt.
        return if (encrypted.isNullOrEmpty()) "" else
            EncryptUtil.getInstance(App.instance).decrypt(encrypted)
    }

    /**
     * 存取refreshToken
     */
    fun setRefreshToken(refreshToken: String) {
        val encryptedValue = if (refreshToken.isEmpty()) "" else
            EncryptUtil.getInstance(App.instance).encrypt(refreshToken)
        SharedPreferencesUtil.putValue(App.instance, "rt", encryptedValue)
    }

    fun getRefreshToken(): String {
        val encrypted = SharedPreferencesUtil.getString(App.instance, "rt")
        return if (encrypted.isNullOrEmpty()) "" else
            EncryptUtil.getInstance(App.instance).decrypt(encrypted)
    }

    /**
     * 存取account
     */
    fun setAccount(account: String) {
        val encryptedValue = if (account.isEmpty()) "" else
            EncryptUtil.getInstance(App.instance).encrypt(account)
        SharedPreferencesUtil.putValue(App.instance, "a", encryptedValue)
    }

    fun getAccount(): String {
        val encrypted = SharedPreferencesUtil.getString(App.instance, "a")
        return if (encrypted.isNullOrEmpty()) "" else
            EncryptUtil.getInstance(App.instance).decrypt(encrypted)
    }

    /**
     * 存取password
     */
    fun setPassword(password: String) {
        val encryptedValue = if (password.isEmpty()) "" else
            EncryptUtil.getInstance(App.instance).encrypt(password)
        SharedPreferencesUtil.putValue(App.instance, "p", encryptedValue)
    }

    fun getPassword(): String {
        val encrypted = SharedPreferencesUtil.getString(App.instance, "p")
        return if (encrypted.isNullOrEmpty()) "" else
            EncryptUtil.getInstance(App.instance).decrypt(encrypted)
    }

    /**
     * 存取姓名
     */
    fun setName(name: String) {
        SharedPreferencesUtil.putValue(App.instance, "n", name)
    }

    fun getName(): String {
        // The !! relies on getString's empty-string default for a missing key; name is not
        // encrypted, so the stored text is returned as it is.
        return SharedPreferencesUtil.getString(App.instance, "n")!!
    }

    /**
     * 存取id
     */
    fun setId(id: String) {
        val encryptedValue = if (id.isEmpty()) "" else
            EncryptUtil.getInstance(App.instance).encrypt(id)
        SharedPreferencesUtil.putValue(App.instance, "i", encryptedValue)
    }

    fun getId(): String {
        val encrypted = SharedPreferencesUtil.getString(App.instance, "i")
        return if (encrypted.isNullOrEmpty()) "" else
            EncryptUtil.getInstance(App.instance).decrypt(encrypted)
    }
    /**
     * 存取FcmToken
     */
    fun setFcmToken(fcmToken: String) {
        val encryptedValue = if (fcmToken.isEmpty()) "" else
            EncryptUtil.getInstance(App.instance).encrypt(fcmToken)
        SharedPreferencesUtil.putValue(App.instance, "ft", encryptedValue)
    }

    fun getFcmToken(): String {
        val encrypted = SharedPreferencesUtil.getString(App.instance, "ft")
        return if (encrypted.isNullOrEmpty()) "" else
            EncryptUtil.getInstance(App.instance).decrypt(encrypted)
    }

    /**
     * 紀錄目前環境
     */
    fun setFlavor(flavor: String) {
        SharedPreferencesUtil.putValue(App.instance, "f", flavor)
    }

    fun getFlavor(): String {
        // Falls back to the production flavor both when the key is absent and, through the elvis
        // operator, when getString yields null.
        return SharedPreferencesUtil.getString(App.instance, "f", ProductFlavorType.PRODUCTION.value)
            ?: ProductFlavorType.PRODUCTION.value
    }

    /**
     * Resets the session fields to empty strings rather than removing their keys; the FCM token
     * and flavor are not touched, so they survive this reset.
     */
    fun clearSharedPreferences() {
        setToken("")
        setRefreshToken("")
        setAccount("")
        setPassword("")
        setName("")
        setId("")
    }
}
