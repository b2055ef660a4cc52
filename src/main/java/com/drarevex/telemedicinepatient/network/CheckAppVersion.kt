/*
 * Passes appName, version, buildNumber and platform to the Tele account service's checkAppVersion,
 * obtained with false rather than true, and returns the TeleResponse wrapper.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.CheckAppVersionResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun checkAppVersion(
    appName: String,
    version: String,
    buildNumber: String,
    platform: String
): Response<TeleResponse<CheckAppVersionResponse>> =
    with(ServiceFactory.createAccountTeleService(false)) {
        // The arguments are positional, so their order must match the service method's parameters,
        // and swapping two Strings would still compile.
        checkAppVersion(
            appName,
            version,
            buildNumber,
            platform
        )
    }
