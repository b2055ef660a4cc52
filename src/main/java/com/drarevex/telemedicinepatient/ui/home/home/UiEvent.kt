/*
 * Sealed UI event type whose only case shows a snackbar with a message.
 */
package com.drarevex.telemedicinepatient.ui.home.home

sealed class UiEvent {
    data class ShowSnackBar(val message: String) : UiEvent()
}
