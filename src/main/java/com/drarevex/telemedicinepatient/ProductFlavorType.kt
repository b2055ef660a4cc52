/*
 * Gives each build environment its settings: a label, a REST API base URL, an XMPP chat host and
 * domain, and a card payment URL taken from Const.
 */
package com.drarevex.telemedicinepatient

import com.drarevex.telemedicinepatient.util.Const

enum class ProductFlavorType(
    val value: String,
    val apiUrl: String,
    val xmppServer: String,
    val xmppDomain: String,
    val dPayUrl: String
) {
    /**
     * The XMPP domain here is the chat host's first label, for example chatdev from
     * chatdev.telehealth.example.
     */
    DEV(
        "dev",
        "https://api-dev.telehealth.example/v1.0.2/",
        "chatdev.telehealth.example",
        "chatdev",
        Const.DEV_CREDIT_CARD_PAYMENT_URL
    ),
    STAGE(
        "stage",
        "https://api-test.telehealth.example/v1.0.2/",
        "chattest.telehealth.example",
        "chattest",
        Const.STAGE_CREDIT_CARD_PAYMENT_URL
    ),
    PRODUCTION(
        "production",
        "https://api.telehealth.example/v1.0.2/",
        "chat.telehealth.example",
        "chat",
        Const.PRODUCTION_CREDIT_CARD_PAYMENT_URL
    )
}
