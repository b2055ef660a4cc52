/*
 * Wraps a payload with a random UUID id by default, so equal payloads still compare unequal.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import java.util.UUID

data class OneShotEvent<T>(
    val id: String = UUID.randomUUID().toString(),
    val payload: T
)
