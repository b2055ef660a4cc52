package com.drarevex.telemedicinepatient.ui.home

import androidx.annotation.IdRes
import com.drarevex.telemedicinepatient.R

/**
 * The four tabs of HomeActivity's bottom bar: the item id of each tab and the tag its fragment is
 * added under (the fragment's class simple name).
 */
enum class MainFragmentType(@IdRes val menuId: Int, val tag: String) {
    Home(R.id.navigation_home, "HomeFragment"),
    Outpatient(R.id.navigation_outpatient, "OutpatientFragment"),
    Consult(R.id.navigation_consult, "ConsultFragment"),
    Setting(R.id.navigation_setting, "SettingFragment");

    companion object {

        /**
         * Returns null when the id matches no tab.
         */
        fun getType(menuItemId: Int): MainFragmentType? {
            return entries.find { it.menuId == menuItemId }
        }
    }
}
