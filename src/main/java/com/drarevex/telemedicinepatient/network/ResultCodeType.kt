/*
 * Three variants carry optional data that defaults to null. NetworkError is one shared object
 * typed Nothing, so it fits any ResultCodeType.
 */
package com.drarevex.telemedicinepatient.network

sealed class ResultCodeType<out T> {
    data class NormalResult<out T>(val data: T? = null): ResultCodeType<T>()
    data class TokenError<out T>(val data: T? = null): ResultCodeType<T>()
    data class NoToken<out T>(val data: T? = null): ResultCodeType<T>()
    data object NetworkError: ResultCodeType<Nothing>()
}
