/*
 * Maps each identity document kind to a localized title and the code string compared against a
 * patient's stored identity type.
 */
package com.drarevex.telemedicinepatient.ui.registeruser

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.R

enum class RegisterIdentityType(val title: String, val value: String) {
    TW_ID(App.instance.getString(R.string.id), "1"),
    ARC(App.instance.getString(R.string.arc), "2"),
    PASSPORT(App.instance.getString(R.string.passport), "3")
}
