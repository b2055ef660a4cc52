/*
 * Turns a set of granted Health Connect permissions into a health-connect state posted on the view
 * model.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import com.drarevex.telemedicinepatient.manager.health.HealthConnectManager
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectAppState
import com.drarevex.telemedicinepatient.util.Event

internal fun handlePermissionResponseInternal(
    granted: Set<String>,
    viewModel: HomeViewModel,
    getGranted: Boolean
) {
    // The empty set is checked first, so it posts NotAuthorized(true) even when getGranted is
    // true, while a non-empty set with getGranted false posts nothing.
    when {
        granted.isEmpty() -> viewModel._healthConnectState.postValue(
            Event(HealthConnectAppState.NotAuthorized(true))
        )
        getGranted -> {
            val permissionMap = HealthConnectManager.convertGrantSetToHashMap(granted)
            viewModel._healthConnectState.postValue(
                Event(
                    HealthConnectAppState.Authorized(
                        hashMap = permissionMap
                    )
                )
            )
        }
    }
}
