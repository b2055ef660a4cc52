/*
 * Stores the signed-in user's credentials, tokens, a few settings and per-user dismissed
 * announcement IDs in SharedPreferences through SharedPreferencesUtil, always using App.instance
 * as the context. Most string values go through EncryptUtil on write and back through it on read.
 * An empty string is stored as-is instead, so it reads back as empty without any decryption.
 * Country code, name, flavor and the announcement sets are stored as given. setUserData copies a
 * group of AppProperty values through the setters, and clearSharedPreferences writes empty strings
 * over the user fields.
 */
package com.drarevex.telemedicinepatient.manager

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.util.EncryptUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import java.security.MessageDigest

object SPManager {

    /**
     * Log tag for the debug lines below; it resolves to the simple class name of this object.
     */
    val TAG = this::class.java.simpleName

    private const val ACCESS_TOKEN_SP_KEY = "ACCESS_TOKEN_SP_KEY"

    private const val ACCOUNT_SP_KEY = "ACCOUNT_SP_KEY"
    private const val PASSWORD_SP_KEY = "PASSWORD_SP_KEY"
    private const val COUNTRY_CODE_SP_KEY = "COUNTRY_CODE_SP_KEY"
    private const val PRODUCT_FLAVOR_SP_KEY = "PRODUCT_FLAVOR_SP_KEY"
    private const val DSP_REFRESH_TOKEN_SP_KEY = "DSP_REFRESH_TOKEN_SP_KEY"
    private const val FCM_TOKEN_SP_KEY = "FCM_TOKEN_SP_KEY"
    /**
     * Prefix only: the full key appends the SHA-256 hex of a user ID, so each user gets a separate
     * string set.
     */
    private const val DISMISSED_ANNOUNCEMENT_KEY = "dismissed_announcement_"
    private const val XMPP_ACCOUNT_SP_KEY = "XMPP_ACCOUNT_SP_KEY"
    private const val XMPP_PASSWORD_SP_KEY = "XMPP_PASSWORD_SP_KEY"

    fun setToken(token: String) {
        // An empty token skips encryption and is stored as "", which getToken treats as absent, so
        // setToken("") reads back as "".
        val encryptToken = if (token.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(token)
        SharedPreferencesUtil.putValue(App.instance, "t", encryptToken)
    }

    fun getToken(): String {
        val encryptToken = SharedPreferencesUtil.getString(App.instance, "t")
        // A missing key also yields "", because SharedPreferencesUtil.getString defaults to "", so
        // an unset value and a cleared one both return "" without calling decrypt.
        return if (!encryptToken.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptToken)
        else
            ""
    }

    fun setAccessToken(token: String) {
        // Same empty handling as setToken: "" is stored unencrypted and read back as "".
        val encryptToken = if (token.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(token)
        SharedPreferencesUtil.putValue(App.instance, ACCESS_TOKEN_SP_KEY, encryptToken)
    }

    fun getAccessToken(): String {
        val encryptToken = SharedPreferencesUtil.getString(App.instance, ACCESS_TOKEN_SP_KEY)
        return if (!encryptToken.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptToken)
        else
            ""
    }

    fun setAccount(account: String) {
        val encryptAccount = if (account.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(account)
        SharedPreferencesUtil.putValue(App.instance, ACCOUNT_SP_KEY, encryptAccount)
    }

    fun getAccount(): String {
        val encryptAccount = SharedPreferencesUtil.getString(App.instance, ACCOUNT_SP_KEY)
        return if (!encryptAccount.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptAccount)
        else
            ""
    }

    fun setPassword(password: String) {
        // An empty password is stored as "" rather than encrypted, and getPassword then returns ""
        // without decrypting.
        val encryptPassword = if (password.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(password)
        SharedPreferencesUtil.putValue(App.instance, PASSWORD_SP_KEY, encryptPassword)
    }

    fun getPassword(): String {
        val encryptPassword = SharedPreferencesUtil.getString(App.instance, PASSWORD_SP_KEY)
        return if (!encryptPassword.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptPassword)
        else
            ""
    }

    fun setCountryCode(countryCode: String?) {
        // A null countryCode matches no type branch in putValue, so nothing is written and any
        // earlier code stays stored.
        SharedPreferencesUtil.putValue(App.instance, COUNTRY_CODE_SP_KEY, countryCode)
    }

    fun getCountryCode(): String? {
        // A missing key returns "" rather than null, because of getString's default.
        return SharedPreferencesUtil.getString(App.instance, COUNTRY_CODE_SP_KEY)
    }

    fun setName(name: String) {
        SharedPreferencesUtil.putValue(App.instance, "n", name)
    }

    fun getName(): String {
        // The elvis covers a null result from getString; a missing key already gives "".
        return SharedPreferencesUtil.getString(App.instance, "n") ?: ""
    }

    fun setId(id: String) {
        // An empty ID is kept as "" so that getId can tell it apart from an encrypted value and
        // skip decryption.
        val encryptId = if (id.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(id)
        SharedPreferencesUtil.putValue(App.instance, "i", encryptId)
    }

    fun getId(): String {
        val encryptId = SharedPreferencesUtil.getString(App.instance, "i")
        return if (!encryptId.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptId)
        else
            ""
    }

    fun setFcmToken(fcmToken: String) {
        val encryptToken = if (fcmToken.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(fcmToken)
        SharedPreferencesUtil.putValue(App.instance, FCM_TOKEN_SP_KEY, encryptToken)
    }

    fun getFcmToken(): String {
        val encryptToken = SharedPreferencesUtil.getString(App.instance, FCM_TOKEN_SP_KEY)
        return if (!encryptToken.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptToken)
        else
            ""
    }

    fun setFlavor(flavor: String) {
        SharedPreferencesUtil.putValue(App.instance, PRODUCT_FLAVOR_SP_KEY, flavor)
    }

    fun getFlavor(): String {
        val flavor = SharedPreferencesUtil.getString(App.instance, PRODUCT_FLAVOR_SP_KEY)
        // Both a missing and an empty stored flavor fall back to the PRODUCTION value, so
        // setFlavor("") makes getFlavor return that value.
        return if (!flavor.isNullOrEmpty()) {
            flavor
        } else {
            EnvironmentManager.Environment.PRODUCTION.value
        }
    }

    // refresh token
    fun setDspRefreshToken(refreshToken: String) {
        // An empty refresh token is stored as "", which getDspRefreshToken reads back as "".
        val encryptToken = if (refreshToken.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(refreshToken)
        SharedPreferencesUtil.putValue(App.instance, DSP_REFRESH_TOKEN_SP_KEY, encryptToken)
    }

    fun getDspRefreshToken(): String {
        val encryptToken = SharedPreferencesUtil.getString(App.instance, DSP_REFRESH_TOKEN_SP_KEY)
        return if (!encryptToken.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptToken)
        else
            ""
    }

    // xmpp account and password
    fun setXmppAccount(xmppAccount: String) {
        val encryptToken = if (xmppAccount.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(xmppAccount)
        SharedPreferencesUtil.putValue(App.instance, XMPP_ACCOUNT_SP_KEY, encryptToken)
    }

    fun getXmppAccount(): String {
        val encryptToken = SharedPreferencesUtil.getString(App.instance, XMPP_ACCOUNT_SP_KEY)
        return if (!encryptToken.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptToken)
        else
            ""
    }

    fun setXmppPassword(xmppPassword: String) {
        val encryptToken = if (xmppPassword.isEmpty()) "" else EncryptUtil.getInstance(App.instance).encrypt(xmppPassword)
        SharedPreferencesUtil.putValue(App.instance, XMPP_PASSWORD_SP_KEY, encryptToken)
    }

    fun getXmppPassword(): String {
        val encryptToken = SharedPreferencesUtil.getString(App.instance, XMPP_PASSWORD_SP_KEY)
        return if (!encryptToken.isNullOrEmpty())
            EncryptUtil.getInstance(App.instance).decrypt(encryptToken)
        else
            ""
    }

    // save user's dismissed announcements
    fun setDismissedAnnouncement(userId: String, announcementId: String) {
        // The key is the prefix followed by 64 hex characters, so the raw user ID never appears in
        // the key.
        val key = DISMISSED_ANNOUNCEMENT_KEY + getHashedKey(userId)
        LogUtil.d(TAG, "[setDismissedAnnouncement] key = $key")
        val oldList = SharedPreferencesUtil.getStringSet(App.instance, key) ?: emptySet()
        // create a new variable with mutable to update set value
        val newList = oldList.toMutableSet()
        LogUtil.d(TAG, "[setDismissedAnnouncement] get $userId old dismissed ids =  $newList")
        // Adding an ID that is already present leaves the set unchanged, but the set is still
        // written back.
        newList.add(announcementId)
        LogUtil.d(TAG, "[setDismissedAnnouncement] after add $announcementId, new list -> $newList")
        // A new set instance is written rather than the one read; the SharedPreferences contract
        // forbids changing the instance it returns.
        SharedPreferencesUtil.putValue(App.instance, key, newList)
    }

    fun getDismissedAnnouncements(userId: String): Set<String> {
        LogUtil.d(TAG, "[getDismissedAnnouncements] userId = $userId")
        val key = DISMISSED_ANNOUNCEMENT_KEY + getHashedKey(userId)
        // With nothing stored, the result is an empty set, never null.
        val dismissedSet = SharedPreferencesUtil.getStringSet(App.instance, key) ?: emptySet()
        LogUtil.d(TAG, "[getDismissedAnnouncements] key = $key, result = $dismissedSet")
        return dismissedSet
    }

    // SHA-256 of the user id as a lowercase hex string
    private fun getHashedKey(userId: String): String {
        // The input is encoded with toByteArray's UTF-8 default. The 32-byte digest becomes 64 hex
        // characters, because each byte is formatted as two unsigned digits, so the byte -1
        // becomes "ff".
        return MessageDigest.getInstance("SHA-256")
            .digest(userId.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * Goes through the setters, so the encrypted fields get the same empty-string handling. Only
     * these six AppProperty values are copied.
     */
    fun setUserData() {
        setAccessToken(AppProperty.accessToken)
        setAccount(AppProperty.account)
        setPassword(AppProperty.password)
        setCountryCode(AppProperty.countryCode)
        setDspRefreshToken(AppProperty.dspRefreshToken)
        setXmppAccount(AppProperty.xmppAccount)
    }

    /**
     * Overwrites ten keys with "", and each getter then returns "". Country code, flavor and the
     * dismissed-announcement sets are left as they are.
     */
    fun clearSharedPreferences(){
        setToken("")
        setAccount("")
        setPassword("")
        setName("")
        setId("")
        setFcmToken("")
        setAccessToken("")
        setDspRefreshToken("")
        setXmppAccount("")
        setXmppPassword("")
    }

}
