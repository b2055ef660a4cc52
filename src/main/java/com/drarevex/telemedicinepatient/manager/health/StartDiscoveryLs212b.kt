/*
 * Extends RossmaxManager with the LS212B discovery step, which logs the user profile and then
 * calls setUserInfo.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.util.LogUtil

suspend fun RossmaxManager.startDiscoveryLs212b(type: RossmaxType) {
    // Any other device type returns at once without calling setUserInfo.
    if (type != RossmaxType.ROSSMAX_LS212B) return
    val userStatus = LoginManager.getInstance().getUserProfile()
    LogUtil.d("RossmaxManager", "[startDiscovery] LS212B getUserProfile: $userStatus")
    setUserInfo()
}
