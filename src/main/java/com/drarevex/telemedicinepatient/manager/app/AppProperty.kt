/*
 * Holds the signed-in user's credentials, tokens, country code and build flavor in memory, and
 * derives each service host and the SSO client ID from the flavor. initAppProperty loads these
 * values from SPManager, so it must run before hosts or tokens are read. setUserData and the
 * userData setter overwrite the credentials and then call SPManager.setUserData, while
 * clearAppProperty only blanks them in memory. The @JvmName getter names and the matching get
 * functions let callers use either property syntax or getX() calls without clashing JVM
 * signatures.
 */
package com.drarevex.telemedicinepatient.manager.app

import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.util.LogUtil

object AppProperty {
    val TAG = this::class.java.simpleName

    var account: String = ""
    var password: String = ""
    @get:JvmName("accessTokenValue")
    var accessToken: String = ""
    @get:JvmName("dspRefreshTokenValue")
    var dspRefreshToken: String = ""
    @get:JvmName("xmppAccountValue")
    var xmppAccount: String = ""
    @get:JvmName("xmppPasswordValue")
    var xmppPassword: String = ""
    var countryCode: String? = null
    var productFlavor: String = ""
    /**
     * Compares productFlavor with each Environment's value. An unmatched flavor, such as the empty
     * default before initAppProperty runs, falls back to PRODUCTION.
     */
    @get:JvmName("productFlavorTypeValue")
    val productFlavorType: EnvironmentManager.Environment
        get() = EnvironmentManager.Environment.entries.find { it.value == productFlavor } ?: EnvironmentManager.Environment.PRODUCTION

    // Base URLs for different services
    @get:JvmName("teleHostValue")
    val teleHost: String
        get() = productFlavorType.teleHost

    /**
     * Each host getter reads productFlavorType again, so a change to productFlavor shows up in
     * every host on the next read.
     */
    @get:JvmName("phrHostValue")
    val phrHost: String
        get() = productFlavorType.phrHost

    @get:JvmName("chatHostValue")
    val chatHost: String
        get() = productFlavorType.chatHost

    val dPayUrl: String
        get() = productFlavorType.dPayUrl

    val phrWebHost: String
        get() = productFlavorType.phrWebHost

    val ssoLoginHost: String
        get() = productFlavorType.ssoLoginHost

    /**
     * Client ID for SSO login
     * */
    val ssoClientId: String
        get() = productFlavorType.ssoClientId


    // Callers read these values both as properties and as getX() functions.
    fun getAccessToken() = accessToken
    fun getDspRefreshToken() = dspRefreshToken
    fun getXmppAccount() = xmppAccount
    fun getXmppPassword() = xmppPassword
    fun getProductFlavorType() = productFlavorType
    fun getTeleHost() = teleHost
    fun getPhrHost() = phrHost
    fun getChatHost() = chatHost

    /** Assigning userData applies it through setUserData. */
    var userData: LoginUserData = LoginUserData()
        @JvmName("userDataValue") get
        /**
         * The backing field is assigned before setUserData runs, so userData already returns the
         * new object even if setUserData then throws.
         */
        @JvmName("assignUserData") set(value) {
            field = value
            setUserData(value)
        }

    /**
     * Loads productFlavor along with the credentials, so host getters give PRODUCTION values until
     * this runs or productFlavor is set.
     */
    fun initAppProperty() {
        LogUtil.d(TAG, "[initAppProperty]")
        accessToken = SPManager.getAccessToken()
        account = SPManager.getAccount()
        password = SPManager.getPassword()
        productFlavor = SPManager.getFlavor()
        countryCode = SPManager.getCountryCode()
        dspRefreshToken = SPManager.getDspRefreshToken()
        xmppAccount = SPManager.getXmppAccount()
        xmppPassword = SPManager.getXmppPassword()

        // Only isEmpty flags are logged for the tokens and passwords, while account, countryCode,
        // xmppAccount and the flavor are logged in full.
        LogUtil.d("AppProperty", "[initAppProperty] accessToken isEmpty = ${accessToken.isEmpty()}")
        LogUtil.d("AppProperty", "[initAppProperty] dspRefreshToken isEmpty = ${dspRefreshToken.isEmpty()}")
        LogUtil.d("AppProperty", "[initAppProperty] account = ${account}")
        LogUtil.d("AppProperty", "[initAppProperty] password isEmpty = ${password.isEmpty()}")
        LogUtil.d("AppProperty", "[initAppProperty] countryCode = $countryCode")
        LogUtil.d("AppProperty", "[initAppProperty] xmppAccount = ${xmppAccount}")
        LogUtil.d("AppProperty", "[initAppProperty] xmppPassword isEmpty = ${xmppPassword.isEmpty()}")
        LogUtil.d("AppProperty", "[initAppProperty] productFlavor=$productFlavor")


    }

    /**
     * Leaves countryCode, productFlavor and userData unchanged and writes nothing to SPManager.
     */
    fun clearAppProperty() {
        accessToken = ""
        account = ""
        password = ""
        dspRefreshToken = ""
        xmppAccount = ""
        xmppPassword = ""
    }

    /**
     * Copies everything except xmppPassword, which only changes through setXMPPPassword or
     * initAppProperty. SPManager.setUserData is called without arguments after the fields are
     * assigned.
     */
    fun setUserData(data: LoginUserData){
        LogUtil.d(TAG, "[setUserData] account = ${data.account}, accessToken isEmpty = ${data.accessToken.isEmpty()}, dspRefreshToken isEmpty = ${data.dspRefreshToken.isEmpty()}, password isEmpty = ${data.password.isEmpty()}")
        accessToken = data.accessToken
        dspRefreshToken = data.dspRefreshToken
        account = data.account
        password = data.password
        countryCode = data.countryCode
        xmppAccount = data.xmppAccount

        SPManager.setUserData()
    }

    /**
     * Sets the in-memory value and persists it in a single call.
     */
    fun setXMPPPassword(pw: String){
        LogUtil.d(TAG, "[setXMPPPassword]")
        xmppPassword = pw
        SPManager.setXmppPassword(pw)
    }

}
