/*
 * Each check-in state has its status code strings, a Chinese label, a button background drawable
 * and whether that button is enabled.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import androidx.annotation.DrawableRes
import com.drarevex.telemedicinepatient.R

// value holds the status codes that map to each check-in state
enum class CheckInStatus constructor(val value: List<String>, val mean: String, @DrawableRes val buttonRes: Int, val enable: Boolean) {
    NOT_CHECK_IN(listOf("9099", "0022", "0012", "1022", "1012"), "報到", R.drawable.bg_status_checkin, true),
    NOT_DEBIT(listOf("1102", "1101"), "尚未扣款", R.drawable.bg_status_payment_fail, true),
    CHECK_IN(listOf("9199", "0102", "1100"), "報到成功", R.drawable.bg_status_checkin, false),
    /**
     * END's code list is empty, so it lists no status code, and the other three states share no
     * codes.
     */
    END(listOf(), "看診結束", R.drawable.bg_status_finish, false),
}
