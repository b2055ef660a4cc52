/*
 * Logs out through the shared login manager using the event's type, passing a callback that opens
 * the login page with that event's error message.
 */
package com.drarevex.telemedicinepatient.ui.home

import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.LoginManager

class ForceLogoutTask(private val event: GlobalEventManager.ForceLogoutEvent, private val activity: HomeActivity){
    suspend fun run(){
        LoginManager.getInstance().logout(event.type, ForceLogoutLoginAction(activity, event))
    }
}
