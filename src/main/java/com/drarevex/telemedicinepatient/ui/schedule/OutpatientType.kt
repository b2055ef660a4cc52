/*
 * Pairs each outpatient clinic type with its four-digit code string and Chinese display label.
 */
package com.drarevex.telemedicinepatient.ui.schedule

enum class OutpatientType(val value: String, val mean: String) {
    GENERAL_CLINIC("1000", "一般門診"),
    NHI_CLINIC("2001", "付費健保門診"),
    CHARGE_CONSULTATION_CLINIC("2002", "付費諮詢門診"),
    CHARGE_VIP_CLINIC("3001", "VIP付費諮詢門診"),
}
