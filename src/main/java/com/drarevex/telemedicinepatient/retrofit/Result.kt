/*
 * Models a call outcome as non-null success data, a failed response's optional error body, or an
 * exception.
 */
package com.drarevex.telemedicinepatient.retrofit

import okhttp3.ResponseBody

sealed class Result<out T> {
    data class Success<T : Any>(val data: T) : Result<T>()
    data class Failed(val errorBody: ResponseBody?) : Result<Nothing>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
