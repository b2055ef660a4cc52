/*
 * In-memory store of session values and the chosen product flavor, filled from SPManager by
 * initAppProperty. Each endpoint getter looks for the ProductFlavorType whose value equals
 * productFlavor and falls back to PRODUCTION when none matches. The lookup runs again on every
 * read, so a change to productFlavor takes effect at once.
 */
package com.drarevex.telemedicinepatient

import com.drarevex.telemedicinepatient.util.SPManager

object AppProperty {
    var userToken = ""

    var refreshToken = ""
    var fcmToken = ""
    var userId = ""
    var name = ""
    var account = ""
    var password = ""
    var productFlavor = ""
    /**
     * For example, an unmatched productFlavor yields ProductFlavorType.PRODUCTION.apiUrl.
     */
    val apiUrl: String
        get() {
            var apiUrl: String? = null
            // The first match wins; the loop breaks as soon as it finds one.
            for (flavor in ProductFlavorType.values()) {
                if (flavor.value == productFlavor) {
                    apiUrl = flavor.apiUrl
                    break
                }
            }

            return apiUrl
                    ?: ProductFlavorType.PRODUCTION.apiUrl
        }

    val xmppServer: String
        get() {
            var xmppServer: String? = null
            for (flavor in ProductFlavorType.values()) {
                if (flavor.value == productFlavor) {
                    xmppServer = flavor.xmppServer
                    break
                }
            }

            return xmppServer
                    ?: ProductFlavorType.PRODUCTION.xmppServer
        }

    val xmppDomain: String
        get() {
            var xmppDomain: String? = null
            for (flavor in ProductFlavorType.values()) {
                if (flavor.value == productFlavor) {
                    xmppDomain = flavor.xmppDomain
                    break
                }
            }

            return xmppDomain
                    ?: ProductFlavorType.PRODUCTION.xmppDomain
        }

    val dPayUrl: String
        get() {
            var dPayUrl: String? = null
            for (flavor in ProductFlavorType.values()) {
                if (flavor.value == productFlavor) {
                    dPayUrl = flavor.dPayUrl
                    break
                }
            }

            return dPayUrl
                    ?: ProductFlavorType.PRODUCTION.dPayUrl
        }


    /**
     * Overwrites the in-memory values with the stored ones. fcmToken is not loaded here.
     */
    fun initAppProperty() {
        userToken = SPManager.getToken()
        refreshToken = SPManager.getRefreshToken()
        account = SPManager.getAccount()
        password = SPManager.getPassword()
        name = SPManager.getName()
        userId = SPManager.getId()
        productFlavor = SPManager.getFlavor()
    }

}
