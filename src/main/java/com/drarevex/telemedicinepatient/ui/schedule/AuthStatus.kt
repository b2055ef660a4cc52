/*
 * Authorization states keyed by a string code; title comes from AuthorizationStatusHelper's map,
 * or "" when absent.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import com.drarevex.telemedicinepatient.util.AuthorizationStatusHelper

enum class AuthStatus(val value: String, val mean: String, val title: String = AuthorizationStatusHelper.getMap()[value]?.zh_TW ?: "") {
    AUTH_SUCCESS("0", "授權成功"),
    AUTH_FAIL("1", "授權失敗"),
    NOT_YET_AUTH("2", "尚未授權")
}
