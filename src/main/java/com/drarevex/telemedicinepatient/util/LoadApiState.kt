/*
 * Models an API load as a sealed state: Initial, Loading, Success with optional data, Empty, or
 * Fail with message, title and low-priority flag. The companion turns a failed TeleResponse or
 * PhrResponse into Fail, or into Initial when its exception is marked to skip.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse

sealed class LoadApiState<out R> {
    data class Success<out T : Any>(val data: T? = null) : LoadApiState<T>()

    //Loading
    data object Loading : LoadApiState<Nothing>()

    //Fail
    data class Fail(
        val errorMsg: String = "",
        val errorTitle: String? = null,
        val isLowPriority: Boolean = false
    ) : LoadApiState<Nothing>()

    //Initial Load State
    data object Initial : LoadApiState<Nothing>()

    data object Empty : LoadApiState<Nothing>()

    companion object {
        fun getFailResult(result: TeleResponse<*>?): LoadApiState<Nothing> {
            if (result?.apiException?.isSkip == true) {
                return Initial
            }
            // A null result or one with an apiException gives a low-priority Fail with the
            // exception's message and title; otherwise Fail takes the response's own message.
            return when (result == null || result.apiException != null) {
                true -> Fail(result?.apiException?.message ?: "", result?.apiException?.title, true)
                false -> Fail(result?.messageStr ?: "")
            }
        }

        fun getFailResult(result: PhrResponse<*>?): LoadApiState<Nothing> {
            if (result?.apiException?.isSkip == true) {
                return Initial
            }
            // Same split as above, but the fallback reads message instead of messageStr.
            return when (result == null || result.apiException != null) {
                true -> Fail(result?.apiException?.message ?: "", result?.apiException?.title, true)
                false -> Fail(result?.message ?: "")
            }
        }
    }
}
