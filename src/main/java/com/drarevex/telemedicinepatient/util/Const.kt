/*
 * Holds fixed values shared across the app: a server port, a key string, web page addresses split
 * into dev, stage and production variants, platform package names and a store page prefix.
 */
package com.drarevex.telemedicinepatient.util

object Const {

    val XMPP_SERVER_PORT: Int = 5223
    val VIDEO_SDK_TYPE: String = "VIDEO_SDK_TYPE"
    val VIRTUAL_HEALTH_INSURANCE_URL: String = "https://vhc.nhi.gov.tw/vhcqrcode/app/patient"
    val DEV_VIRTUAL_HEALTH_INSURANCE_URL: String = "https://vhc-dev.portal.example/vhcqrcode/app/patient"
    val DEV_CREDIT_CARD_PAYMENT_URL: String = "https://cms-dev.portal.example/#/app/payment"
    val STAGE_CREDIT_CARD_PAYMENT_URL: String = "https://cms-stage.portal.example/#/app/payment"
    val PRODUCTION_CREDIT_CARD_PAYMENT_URL: String = "https://cms.portal.example/#/app/payment"
    val TUTORIAL_URL: String = "https://youtu.be/25qDqVS6Ktc"
    val CHROME_PACKAGE: String = "com.android.chrome"
    val VENDING_PACKAGE: String = "com.android.vending"
    /**
     * Ends with an empty id parameter, so a package name added to its end completes the store page
     * address.
     */
    val GOOGLE_PLAY_URL : String = "https://play.google.com/store/apps/details?id="
    val TELEMEDICINE_PATIENT_URL: String = "com.drarevex.telemedicinepatient"

    //debit success code
    val SUCCESS_DEBIT_CODE: String = "0000000000"
}
