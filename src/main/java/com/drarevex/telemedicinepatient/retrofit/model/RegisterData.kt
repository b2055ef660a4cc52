/*
 * Wraps a single account id, which defaults to an empty string.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class RegisterData(val accountId: String = "")
