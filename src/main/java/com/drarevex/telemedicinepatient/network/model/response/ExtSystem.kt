/*
 * Describes an external system linked to a user, with constructor defaults of empty strings or
 * fresh Uid and AuditInfo objects.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class ExtSystem(
    val uid: Uid? = Uid(),
    val userId: Int? = null,
    val name: String? = "",
    val extSystemType: String? = "",
    val extSystemUid: String? = "",
    val status: String? = "",
    val auditInfo: AuditInfo? = AuditInfo(),

) {
    /**
     * Each constant pairs a numeric id with a name string equal to its own name and a description;
     * the ids skip 3 and jump to 99.
     */
    enum class ExtSystemType(val id: Int, val extSystemName: String, val description: String) {
        FHIR(1, "FHIR", "FHIR Server"),
        DRAREVEX(2, "DRAREVEX", "DRAREVEX SSO Server"),
        BACKEND_V1(4, "BACKEND_V1", "Backend V1 Server"),
        FET_CARE(5, "FET_CARE", "Public FET Health Care"),
        FEMH_CARE(6, "FEMH_CARE", "FEMH Health Care"),
        FEMH_RET_HIS(7, "FEMH_RET_HIS", "FEMH_RET_HIS"),
        FORA_CLOUD(8, "FORA_CLOUD", "FORA_CLOUD"),
        MOHW_Y25_QFMAPP(9, "MOHW_Y25_QFMAPP", "MOHW_Y25_QFMAPP"),
        GLOBAL(99, "GLOBAL", "Global"),
    }
}
