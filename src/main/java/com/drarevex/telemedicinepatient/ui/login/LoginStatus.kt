/*
 * Sealed set of login states; only Fail carries an error message, empty by default.
 */
package com.drarevex.telemedicinepatient.ui.login

sealed class LoginStatus {
    object Success : LoginStatus()
    data class Fail(val errorMsg: String = "") : LoginStatus()
    object LoggingIn : LoginStatus()
    object UnLogin : LoginStatus()
}
