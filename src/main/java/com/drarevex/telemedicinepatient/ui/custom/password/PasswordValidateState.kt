/*
 * Either Empty or a ValidateItem with three pass flags, each false by default; NewPasswordView
 * counts only all-true as valid.
 */
package com.drarevex.telemedicinepatient.ui.custom.password

sealed class PasswordValidateState {
    data object Empty : PasswordValidateState()
    data class ValidateItem(
        val isDigitValid: Boolean = false,
        val isNumberValid: Boolean = false,
        val isLetterValid: Boolean = false
    ) : PasswordValidateState()
}
