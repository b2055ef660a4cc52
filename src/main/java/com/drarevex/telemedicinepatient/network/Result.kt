package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.ApiException

/**
 * Result wrapper for the app: success with data, failure, or an API error.
 */
sealed class Result<out T> {
    /**
     * T : Any keeps data non-null. Only Success and Failed carry userToken.
     */
    data class Success<out T : Any>(val data: T, val path: String, val userToken: String) :
        Result<T>()

    data class Failed(val error: String?, val userToken: String) : Result<Nothing>()
    data class Error(val apiException: ApiException) : Result<Nothing>()

}
