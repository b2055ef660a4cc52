/*
 * Sends the given FCM token to the user tele service for the current user.
 */
package com.drarevex.telemedicinepatient.network

suspend fun setUserAppTokenCall(fcmToken: String) =
    ServiceFactory.createUserTeleService().setUserAppToken(fcmToken)
