/*
 * Pairs each update level with its string code, from "0" to "2".
 */
package com.drarevex.telemedicinepatient.network.model.response

enum class UpdateLevelType(val value: String) {
    MATCH("0"),
    UPDATE("1"),
    FORCE_UPDATE("2")
}
