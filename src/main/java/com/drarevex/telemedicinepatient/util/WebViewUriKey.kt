/*
 * Collects the paths, hosts, query keys and action names used to build and recognize the web-view
 * URLs, plus getters that assemble full URLs. The getters are computed on each read from
 * AppProperty hosts and the client id, so they follow whichever hosts are current. The SSO
 * callback URL (PHR host plus /ssoCallBack) serves both as the login redirect_uri and as the
 * logout return address. Reading SSO_LOGIN_URL also overwrites ssoLoginState, so that URL should
 * be read once, right before it is loaded.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.manager.app.AppProperty
import java.util.UUID

object WebViewUriKey {
    //pathKey
    const val PATH_KEY_BROKER_PAGE = "brokerPage"

    /**
     * Appended to PHR_URL to form the callback URL used by both SSO login and logout.
     */
    const val PATH_SSO_CALL_BACK = "/ssoCallBack"

    const val PATH_LOGIN = "/login"

    const val PATH_APP = "/app"

    const val SUPPORT_PATH = "/support"

    /**
     * host of dsp
     */
    val HOST_DSP_NPGCC_ARRAY = arrayListOf(
        HOST_DSP_NPGCC_TEST,
        HOST_DSP_NPGCC_PRODUCTION
    )

    /**
     * host of dsp beta
     */
    const val HOST_DSP_NPGCC_TEST = "npgcc-t.carrier.example"

    /**
     * host of dsp default
     */
    const val HOST_DSP_NPGCC_PRODUCTION = "npgcc.carrier.example"

    const val HOST_SSO_LOGIN_TEST = "login2-test.carrier.example"

    const val HOST_SSO_LOGIN_PRODUCTION = "login2.carrier.example"

    /**
     * The three PHR hosts are listed in HOST_PHR_ARRAY in dev, stage, production order.
     */
    const val HOST_PHR_DEV = "phrwebdev.portal.example"
    const val HOST_PHR_STAGE = "phrwebtest.portal.example"
    const val HOST_PHR_PRODUCTION = "phrweb.portal.example"
    //phrhost
    val HOST_PHR_ARRAY = arrayListOf(
        HOST_PHR_DEV,
        HOST_PHR_STAGE,
        HOST_PHR_PRODUCTION
    )
    /**
     * Rebuilt on every read from AppProperty.phrWebHost, always over https and without a trailing
     * slash, so every path joined to it starts with "/".
     */
    val PHR_URL: String
        get() = "https://"+ AppProperty.phrWebHost

    const val ORDER_RECORD_PATH = "/telehealth/order/record"

    /**
     * Ends with "appointmentId=" so the id is appended directly, e.g. ...record?appointmentId=123;
     * the text matches RECORD_APPOINTMENT_PATH.
     */
    const val ORDER_RECORD_PATH_SINGLE_APPOINTMENT = "/telehealth/order/record?appointmentId="

    /**
     * Template for String.format with two %s in order, e.g. department "A" and outpatient "B" give
     * ...chiefComplaint?department=A&outpatient=B.
     */
    const val CHIEF_COMPLAINT_PATH = "/telehealth/chiefComplaint?department=%s&outpatient=%s"

    /**
     * Format arguments go in order: appointmentId first, then chargeTransactionId.
     */
    const val ORDER_PAYMENT_PATH = "/telehealth/order/payment?appointmentId=%s&chargeTransactionId=%s"

    const val TRANSFER_TERM_PATH = "/telehealth/terms/transfer"

    const val FAMILY_TERM_PATH = "/telehealth/terms/family"

    private val SSO_CALL_BACK_URL: String
        get() = "$PHR_URL$PATH_SSO_CALL_BACK"

    const val QUERY_PARAMETER_STATUS = "status"

    const val QUERY_PARAMETER_UUID = "uuid"

    const val QUERY_PARAMETER_CODE = "code"

    const val QUERY_PARAMETER_STATE = "state"

    /**
     * Includes the leading "?", so it can only open a query string, not follow another parameter.
     */
    const val QUERY_PARAMETER_PATH_CODE = "?code="

    const val CLIENT_ID_TEST = "YOUR_SSO_CLIENT_ID_TEST"

    const val CLIENT_ID_PRODUCTION = "YOUR_SSO_CLIENT_ID_PRODUCTION"

    const val FROM_FET_NET = "www.carrier.example"


    /**
     * Starts with "&", so it must follow an existing parameter, e.g. after
     * ORDER_RECORD_PATH_SINGLE_APPOINTMENT plus an id.
     */
    const val QUERY_PARAMETER_TYPE_SINGLE = "&type=single"

    const val RECORD_APPOINTMENT_PATH = "/telehealth/order/record?appointmentId="

    const val QUERY_PARAMETER_APPOINTMENT_ID = "appointmentId"

    const val QUERY_PARAMETER_FROM = "from"

    const val QUERY_PARAMETER_ACTION = "action"

    const val QUERY_PARAMETER_DATA = "data"


    /** The state of the last SSO_LOGIN_URL read; the SSO callback is taken only with this state. */
    var ssoLoginState = ""
        /**
         * Only the SSO_LOGIN_URL getter writes this; it stays empty until that getter is first
         * read.
         */
        private set

    /**
     * Each read makes a new random UUID state and stores it in ssoLoginState, so reading twice
     * (say, logging and then loading) leaves only the second state stored. x_aic_login receives
     * the Boolean from AppUtils.isNetworkTransportByCellular() as "true" or "false".
     */
    val SSO_LOGIN_URL: String
        get() = ("https://"+ AppProperty.ssoLoginHost
                +"/mga/sps/oauth/oauth20/authorize?response_type=code&"
                +"scope=openid&client_id=" + AppProperty.ssoClientId + "&redirect_uri=" + SSO_CALL_BACK_URL
                +"&state=" + UUID.randomUUID().toString().also { ssoLoginState = it } + "&code_challenge_method=S256&code_challenge=jZae727K08KaOmKSgOaGzww_XVqGr_PKEgIMkjrcbJI&"
                +"x_legacy=false&x_legacy_btn=false&x_aic_login="+AppUtils.isNetworkTransportByCellular()
                )

    val SSO_LOGOUT_URL: String
        get() = ("https://" + AppProperty.ssoLoginHost
                +"/logout/logout?url=" + SSO_CALL_BACK_URL+"?from=$FROM_FET_NET")
    /**
     * The code value already contains "%2B", so it is placed into the query as is.
     */
    val healthConfirmAndPrivacyUrl: String
        get() = "$PHR_URL$SUPPORT_PRIVACY_PATH?code=$CODE_WEB_URL_HEALTH_CONFIRM_USR_AND_PRIVACY"

    val MOHWPhrForwardAwardUrl: String
        get() = "$PHR_URL$SUPPORT_PRIVACY_PATH?code=Y25_MOHW_PHR_FORWARD_AWARD"

    val supportTermsUrl: String
        get() = "$PHR_URL$SUPPORT_TERM_PATH"

    val supportMigrationUrl: String
        get() = "$PHR_URL$SUPPORT_MIGRATION_PATH"

    val supportMigrationFinishedUrl: String
        get() = "$PHR_URL$SUPPORT_MIGRATION_FINISHED_PATH"

    val supportLoginLogUrl: String
        get() = "$PHR_URL$SUPPORT_LOGIN_LOG_PATH"

    val supportHealthPassbookUrl: String
        get() = "$PHR_URL$SUPPORT_HEALTH_PASSBOOK_PATH"

    val informationSecurityPolicyUrl: String
        get() = "$PHR_URL$INFORMATION_SECURITY_POLICY_PATH"

    val healthPlusHandbookUrl: String
        get() = "$PHR_URL$HEALTH_PLUS_HANDBOOK_PATH"

    const val ACTION_KEY_HEALTH_SYNC = "healthSync"

    const val ACTION_KEY_HEALTH_SYNC_PERMISSION = "healthSyncPermission"

    const val ACTION_KEY_LOGOUT = "logout"

    const val ACTION_KEY_APP_SETTING = "appSetting"

    const val ACTION_KEY_FET_SSO_BIND = "FETSSOBind"

    const val ACTION_KEY_CHANGE_PASSWORD = "changePassword"

    const val ACTION_KEY_FAMILY_CARD = "familyCard"

    //action有data
    const val ACTION_KEY_DEVICE_SYNC = "deviceSync"

    const val ACTION_KEY_EXTERNAL_BROWSER = "externalBrowser"

    const val ACTION_KEY_FORWARD_SERVICE_JOIN_CODE = "forwardServiceJoinCode"

    /**
     * 未完成視訊
     */
    const val ACTION_KEY_MEETING = "meeting"

    const val ACTION_KEY_PAYMENT_DONE_APPOINTMENT_ONGOING = "onPaymentDoneAppointmentOngoing"

    const val ACTION_KEY_PAYMENT_DONE_APPOINTMENT_FINISH = "onPaymentDoneAppointmentFinish"

    const val ACTION_KEY_BROKER_PAGE_APPOINTMENT_ONGOING = "brokerPageAppointmentOngoing"

    const val ACTION_KEY_BROKER_PAGE_APPOINTMENT_FINISH = "brokerPageAppointmentFinish"

    const val ACTION_KEY_OPEN_WEB_VIEW = "openWebView"

    const val ACTION_KEY_OPEN_WEB_VIEW_WITH_NAVBAR = "openWebViewWithNavBar"

    const val ACTION_KEY_CLOSE_WEB_VIEW = "closeWebView"

    const val ACTION_KEY_FET_LOGIN = "FETSSOLogin"

    /**
     * Lookup lists for action names; the two lists share no entry, and actions such as meeting,
     * openWebView or FETSSOLogin are in neither.
     */
    val ACTION_PHR_ARRAY =
        arrayListOf(ACTION_KEY_HEALTH_SYNC, ACTION_KEY_HEALTH_SYNC_PERMISSION, ACTION_KEY_LOGOUT,ACTION_KEY_APP_SETTING,ACTION_KEY_FET_SSO_BIND,ACTION_KEY_CHANGE_PASSWORD,ACTION_KEY_FAMILY_CARD)


    val ACTION_PHR_WITH_DATA_ARRAY =
        arrayListOf(ACTION_KEY_DEVICE_SYNC, ACTION_KEY_EXTERNAL_BROWSER)

    /**
     * These private paths reach callers only through the URL getters that join them to PHR_URL.
     */
    private const val SUPPORT_TERM_PATH = "/support/terms"

    private const val SUPPORT_MIGRATION_PATH = "/support/migration"

    private const val SUPPORT_MIGRATION_FINISHED_PATH = "/support/migration-finished"

    private const val SUPPORT_LOGIN_LOG_PATH = "/support/login-log"

    private const val SUPPORT_HEALTH_PASSBOOK_PATH = "/support/health-passbook"

    private const val CODE_WEB_URL_HEALTH_CONFIRM_USR_AND_PRIVACY = "HEALTH%2B_CONFIRM_USR_AND_PRIVACY"


    private const val SUPPORT_PRIVACY_PATH = "/support/privacy"

    /**
     * PDF assets served from the PHR host, reached through PHR_URL.
     */
    private const val INFORMATION_SECURITY_POLICY_PATH =
        "/assets/files/InformationSecurityPolicy_1204.pdf"

    private const val HEALTH_PLUS_HANDBOOK_PATH = "/assets/files/Healthplus_handbook_0207.pdf"
}
