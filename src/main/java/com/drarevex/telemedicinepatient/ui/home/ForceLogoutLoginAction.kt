/*
 * A no-argument callback that sends the given home activity to its login page with the
 * force-logout event's error message.
 */
package com.drarevex.telemedicinepatient.ui.home

import com.drarevex.telemedicinepatient.manager.GlobalEventManager

class ForceLogoutLoginAction(
    private val activity: HomeActivity,
    private val event: GlobalEventManager.ForceLogoutEvent):()->Unit {
    override fun invoke() {
        activity.toLoginPage(event.errorMsg)
    }
}
