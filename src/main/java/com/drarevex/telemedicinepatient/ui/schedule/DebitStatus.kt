package com.drarevex.telemedicinepatient.ui.schedule

import com.drarevex.telemedicinepatient.util.DebitStatusHelper

// title defaults to the zh_TW text registered for the value, or empty if none
enum class DebitStatus(val value: String, val mean: String, val title: String = DebitStatusHelper.getMap()[value]?.zh_TW ?: "") {
    /**
     * title falls back to empty, not mean, when DebitStatusHelper.map lacks the value.
     */
    DEBIT_SUCCESS("0", "扣款成功"),
    DEBIT_FAIL("1", "扣款失敗"),
    NOT_YET_DEBIT("2", "尚未扣款"),
    DEBIT_REPEAT("3", "重複扣款"),
}
