/*
 * Holds the per-environment server addresses and SSO settings as constants and groups them into
 * one enum entry per deployment tier. Callers pick an Environment and read every host from it,
 * instead of choosing constants one by one. The enum arguments refer to const vals declared
 * further down, which works because compile-time constants are inlined. Some constants are not
 * tied to any entry and are read directly: the full XMPP server names, the NPGCC hosts, the
 * external app package names and the debit success code.
 */
package com.drarevex.telemedicinepatient.manager

object EnvironmentManager {

    /**
     * Each entry carries value, a lowercase tag string, plus one address per backend. xmppHost
     * holds only the short name, for DEV ofdev rather than ofdev.service.example; the full names
     * live in the separate *_XMPP_SERVER constants.
     */
    enum class Environment(
        val value: String,
        val teleHost: String,
        val phrHost: String,
        val chatHost: String,
        val xmppHost: String,
        val dPayUrl: String,
        val phrWebHost: String,
        val ssoLoginHost: String,
        val ssoClientId: String
    ) {
        /**
         * DEV and STAGE both use the test SSO host and test client id; only PRODUCTION points at
         * the production SSO settings.
         */
        DEV(
            value = "dev",
            teleHost = TELE_API_URL_DEV,
            phrHost = PHR_API_URL_DEV,
            chatHost = CHAT_API_URL_DEV,
            xmppHost = XMPP_HOST_DEV,
            dPayUrl = DEV_CREDIT_CARD_PAYMENT_URL,
            phrWebHost = HOST_PHR_WEB_DEV,
            ssoLoginHost = HOST_SSO_LOGIN_TEST,
            ssoClientId = CLIENT_ID_TEST
        ),
        /**
         * The sixth argument is passed by position and binds to dPayUrl. Kotlin accepts this
         * because every earlier named argument also sits in its own position.
         */
        STAGE(
            value = "stage",
            teleHost = TELE_API_URL_STAGE,
            phrHost = PHR_API_URL_STAGE,
            chatHost = CHAT_API_URL_STAGE,
            xmppHost = XMPP_HOST_STAGE,
            STAGE_CREDIT_CARD_PAYMENT_URL,
            phrWebHost = HOST_PHR_WEB_STAGE,
            ssoLoginHost = HOST_SSO_LOGIN_TEST,
            ssoClientId = CLIENT_ID_TEST
        ),
        PRODUCTION(
            value = "production",
            teleHost = TELE_API_URL_PRODUCTION,
            phrHost = PHR_API_URL_PRODUCTION,
            chatHost = CHAT_API_URL_PRODUCTION,
            xmppHost = XMPP_HOST_PRODUCTION,
            PRODUCTION_CREDIT_CARD_PAYMENT_URL,
            phrWebHost = HOST_PHR_WEB_PRODUCTION,
            ssoLoginHost = HOST_SSO_LOGIN_PRODUCTION,
            ssoClientId = CLIENT_ID_PRODUCTION
        ),
    }

    /**
     * Tele API bases have no trailing slash, while the PHR and chat bases below end in one, so
     * code that appends paths must account for the difference.
     */
    const val TELE_API_URL_DEV = "https://teleapidev.service.example"
    const val TELE_API_URL_STAGE = "https://teleapitest.service.example"
    const val TELE_API_URL_PRODUCTION = "https://teleapi.service.example"

    const val PHR_API_URL_DEV = "https://phrbackenddev.service.example/healthplus2/"
    const val PHR_API_URL_STAGE = "https://phrbackendtest.service.example/healthplus2/"
    const val PHR_API_URL_PRODUCTION = "https://phrbackend.service.example/healthplus2/"

    const val CHAT_API_URL_DEV = "https://telechatdev.service.example/"
    const val CHAT_API_URL_STAGE = "https://telechattest.service.example/"
    const val CHAT_API_URL_PRODUCTION = "https://telechat.service.example/"

    /**
     * Package names of external apps, shared by every environment.
     */
    const val IFORA_O2_HEALTH_APP_PACKAGE_NAME = "com.foracare.tdlink.o2"
    const val SAMSUNG_HEALTH_APP_PACKAGE_NAME = "com.sec.android.app.shealth"
    /**
     * SSO and PHR web hosts are bare host names without a scheme, unlike the https API bases
     * above.
     */
    const val HOST_SSO_LOGIN_TEST = "login2-test.carrier.example"
    const val HOST_SSO_LOGIN_PRODUCTION = "login2.carrier.example"
    const val HOST_PHR_WEB_DEV = "phrwebdev.service.example"
    const val HOST_PHR_WEB_STAGE = "phrwebtest.service.example"
    const val HOST_PHR_WEB_PRODUCTION = "phrweb.service.example"
    const val HOST_DSP_NPGCC_TEST= "npgcc-t.carrier.example"
    const val HOST_DSP_NPGCC_PRODUCTION= "npgcc.carrier.example"

    const val CLIENT_ID_TEST = "YOUR_SSO_CLIENT_ID_TEST"
    const val CLIENT_ID_PRODUCTION = "YOUR_SSO_CLIENT_ID_PRODUCTION"

    // Credit Card Payment
    const val DEV_CREDIT_CARD_PAYMENT_URL = "https://telecmsdev.service.example/#/app/payment"
    /**
     * Payment URLs end in a route after #, and the part after # is read by the page and not sent
     * to the server.
     */
    const val STAGE_CREDIT_CARD_PAYMENT_URL = "https://telecmstest.service.example/#/app/payment"
    const val PRODUCTION_CREDIT_CARD_PAYMENT_URL = "https://telecms.service.example/#/app/payment"

    // Chat
    const val XMPP_HOST_DEV = "ofdev"
    const val XMPP_HOST_STAGE = "oftest"
    const val XMPP_HOST_PRODUCTION = "of"
    /**
     * Full XMPP server host names, which the enum never references, so changing one tier's server
     * means updating both this and its short XMPP_HOST constant.
     */
    const val DEV_XMPP_SERVER = "ofdev.service.example"
    const val STAGE_XMPP_SERVER = "oftest.service.example"
    const val PRODUCTION_XMPP_SERVER = "of.service.example"

    // Payment
    const val SUCCESS_DEBIT_CODE = "0000000000"
}
