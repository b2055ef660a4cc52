/*
 * Maps the home activity's two nav host ids to Main and Sub; getType returns null for any other
 * id.
 */
package com.drarevex.telemedicinepatient.ui.home

import com.drarevex.telemedicinepatient.R

enum class NavFragmentType(val id: Int) {
    Main(R.id.nav_host_home_main),
    Sub(R.id.nav_host_home_sub);

    companion object {

        fun getType(id: Int): NavFragmentType? {
            return entries.find { it.id == id }
        }
    }
}
