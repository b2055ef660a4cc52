/*
 * Models the states of the health connection as a sealed hierarchy, so a `when` over it can be
 * exhaustive; stateless cases are singletons, while the others carry a flag defaulting to false.
 */
package com.drarevex.telemedicinepatient.manager.health.model

import java.util.HashMap

sealed class HealthConnectAppState {

    data object Initial : HealthConnectAppState()

    data object Loading : HealthConnectAppState()

    data object Available : HealthConnectAppState()

    data class NotAuthorized(
        val isDenied: Boolean = false
    ) : HealthConnectAppState()

    /**
     * The map starts empty unless one is passed in.
     */
    data class Authorized(
        val hashMap: HashMap<String, Boolean> = HashMap()
    ) : HealthConnectAppState()

    data class Unavailable(
        val showHint: Boolean = false
    ) : HealthConnectAppState()

    data class RequiredUpdate(
        val showHint: Boolean = false
    ) : HealthConnectAppState()
}
