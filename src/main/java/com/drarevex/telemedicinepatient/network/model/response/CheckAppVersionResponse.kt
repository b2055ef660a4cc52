/*
 * Holds the version check reply. getUpdateLevelType matches updateLevel against each
 * UpdateLevelType value, and any unmatched string falls back to MATCH.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class CheckAppVersionResponse(
    val updateLevel: String = CheckAppVersionCode.match
) {
    fun getUpdateLevelType(): UpdateLevelType =
        when (updateLevel) {
            UpdateLevelType.MATCH.value -> UpdateLevelType.MATCH
            UpdateLevelType.UPDATE.value -> UpdateLevelType.UPDATE
            UpdateLevelType.FORCE_UPDATE.value -> UpdateLevelType.FORCE_UPDATE
            else -> UpdateLevelType.MATCH
        }
}
