/*
 * Collects string constants naming the supported health meters by brand and model, their
 * meter-type codes, and scan timing values. It also builds per-brand lists from the display-name
 * constants.
 */
package com.drarevex.telemedicinepatient.manager.health.model

object SupportDevice {
    const val FORA_IR42_METER_TYPE = "TD1242"
    const val FORA_D40_METER_TYPE = "TD3261"

    const val RM_FH = "RM_FH"
    const val RM_BPM = "RM_BPM"
    const val RM_SPO2 = "RM_SPO2"

    const val X5 = "X5"
    const val X5_NA17_V9 = "X5_NA17_V9"

    const val FORA_D40 = "FORA D40"
    const val FORA_D40G = "FORA D40G"
    const val FORA_IR42 = "FORA IR42"
    const val FORA_P30_PLUS = "FORA P30 PLUS"
    const val FORA_W600 = "FORA W600"
    const val FORA_MD6 = "FORA MD6"
    const val FORA_O2 = "FORA O2"
    const val FORA_RING = "FORA RING"

    const val ROSSMAX_X5 = "ROSSMAX X5"
    const val ROSSMAX_HC700 = "ROSSMAX HC700"
    const val ROSSMAX_HT100 = "ROSSMAX HT100"
    const val ROSSMAX_SB210 = "ROSSMAX SB210"
    const val ROSSMAX_LS212B = "ROSSMAX LS212-B"

    const val ROCHE_INSTANT = "Instant"

    const val FORA_P30_PLUS_METER_TYPE = "TD3129"

    const val FORA_MD6_METER_TYPE = "TD4172"

    const val HC700_FH4_V3 = "HC700_FH4_V3"
    const val SB210 = "SB210"
    const val LS212B = "LS212-B"
    const val LS212B_MODEL = "智能体脂秤"
    const val HT100 = "HT100"
    const val ROCHE_GUIDE = "Guide"
    const val FORA_SPO2_METER_TYPE = "TD8255"
    const val ROSSMAX = "ROSSMAX"
    const val TBMT = "TBMT"
    const val SCAN_INTERVAL_TIME = 3000L
    const val SCAN_TIMEOUT_SECONDS = 15
    /**
     * The value is derived, not typed: 15 * 1000L gives 15000L, and the L suffix makes the product
     * a Long.
     */
    const val SCAN_TIMEOUT_MILLISECONDS = SCAN_TIMEOUT_SECONDS * 1000L

    /**
     * Holds six of the eight FORA display names. FORA D40G and FORA RING are not in it, so a
     * contains check against this list returns false for them.
     */
    val foraBleDeviceList = listOf(
        FORA_D40, FORA_P30_PLUS, FORA_MD6, FORA_W600, FORA_IR42, FORA_O2
    )

    val rossmaxDeviceList = listOf(
        ROSSMAX_X5, ROSSMAX_HT100, ROSSMAX_HC700, ROSSMAX_SB210, ROSSMAX_LS212B
    )

    val rocheDeviceList = listOf(ROCHE_GUIDE, ROCHE_INSTANT)
}
