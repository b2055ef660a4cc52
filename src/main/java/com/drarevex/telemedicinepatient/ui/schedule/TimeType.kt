/*
 * Clinic session kinds keyed by a code value; title defaults to TimeTypeHelper's zh_TW entry for
 * that value, or null when the map has none.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import com.drarevex.telemedicinepatient.util.TimeTypeHelper

enum class TimeType(val value: String, val mean: String, val title: String? = TimeTypeHelper.getMap()[value]?.zh_TW) {
    MORNING("1", "上午診"),
    AFTERNOON("2", "下午診"),
    NIGHt("3", "夜診"),
    OTHER("4", "其他"),
}
