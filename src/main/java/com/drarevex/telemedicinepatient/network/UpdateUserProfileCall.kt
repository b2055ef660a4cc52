/*
 * Sends the user's own profile changes through the user PHR service and returns that service's
 * result.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest

suspend fun updateUserProfileCall(request: UpdateUserForSelfRequest) =
    ServiceFactory.createUserPhrService().updateUserForSelf(
        body = request
    )
