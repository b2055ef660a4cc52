/*
 * Holds an account's _id and account strings; both are required and have no defaults.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class AccountIdData(val _id: String,
                         val account: String)
