/*
 * Runs a suspending Retrofit call and turns every outcome into a PhrResponse or null. getApiResult
 * sorts the call into Success, Failed or Error. Success bodies pass straight through. A failed
 * error body that looks like JSON is parsed and classified by handleResultData; anything else
 * becomes a generic error response. On a token error, LoginManager's refreshToken is awaited and
 * the call is retried once, and a second token error forces a logout.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import retrofit2.Response

/**
 * Open with no abstract members, so subclasses inherit apiCallForV2 unchanged.
 */
open class BaseRepository {
    companion object {
        val TAG: String = BaseRepository::class.java.simpleName
        /**
         * Holds the same codes as tokenErrorCodes minus "AA21002007"; apiCallForV2 reads neither
         * list directly.
         */
        val tokenErrorCodesV1: List<String> = listOf(
            "PCCRT002",
            "PCCRT003",
            "PCCRT004",
        )
        val tokenErrorCodes: List<String> = listOf(
            "PCCRT002",
            "PCCRT003",
            "PCCRT004",
            "AA21002007"
        )
    }

    /**
     * Because this function is public inline, everything it touches (getApiResult,
     * handleResultData, TAG) must be reachable from callers' code. The noinline call lambda is
     * passed on as an object and may be invoked twice (first attempt plus one retry after a
     * refresh), so it must be safe to repeat.
     */
    suspend inline fun <reified T : Any> apiCallForV2(
        requestBody: Any?,
        noinline call: suspend () -> Response<PhrResponse<T>>,
    ): PhrResponse<T>? {
        when (val result = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV2] Success")
                return result.data
            }

            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForV2] Failed")

                // A null or blank error yields null here, which falls to the final else branch and
                // its generic NETWORK_ERROR response. Leading and trailing whitespace is trimmed
                // first, so "  {...}" still counts as JSON.
                val data: ResultCodeType<*>? = when (val errorString = result.error?.takeUnless { it.isBlank() }?.trim()) {
                    null -> null
                    else -> {
                        // Check if the error looks like JSON before parsing
                        if (errorString.startsWith("{") || errorString.startsWith("[")) {
                            try {
                                // Parsed against the raw PhrResponse class, so T plays no part. An
                                // exception thrown here or inside handleResultData lands in the
                                // same catch and becomes NetworkError.
                                val jsonObject = GsonUtil.jsonToObject(errorString, PhrResponse::class.java)
                                handleResultData(jsonObject, result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        } else {
                            // Not JSON, likely a plain text error message
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorString")
                            // For example, a plain "Service Unavailable" body ends up here and
                            // then takes the generic error branch below.
                            ResultCodeType.NetworkError
                        }
                    }
                }

                // These casts only check at runtime that the value is a PhrResponse or null. The T
                // argument is not checked, so a mismatched data field shows up only where a caller
                // reads it.
                when (data) {
                    is ResultCodeType.NoToken -> return data.data as PhrResponse<T>?
                    is ResultCodeType.NormalResult -> return data.data as PhrResponse<T>?
                    is ResultCodeType.TokenError -> {
                        // Token has error
                        // Refresh token
                        val refreshResult: Boolean = LoginManager.getInstance().refreshToken()
                        // When the refresh returns false, the method returns null without building
                        // a response, so callers must handle null. On success the same call is
                        // retried, but getApiResult gets null in place of requestBody.
                        if (refreshResult) {
                            // Refresh success -> call api again
                            when (val apiCallResult = getApiResult(call, null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    return apiCallResult.data
                                }

                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")

                                    // Applies the same classification as the first failure, now to
                                    // the retry's error string and userToken.
                                    val refreshData: ResultCodeType<*>? = when (val refreshErrorString = apiCallResult.error?.takeUnless { it.isBlank() }?.trim()) {
                                        null -> null
                                        else -> {
                                            // Check if the error looks like JSON before parsing
                                            if (refreshErrorString.startsWith("{") || refreshErrorString.startsWith("[")) {
                                                try {
                                                    val jsonObject = GsonUtil.jsonToObject(refreshErrorString, PhrResponse::class.java)
                                                    handleResultData(jsonObject, apiCallResult.userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            } else {
                                                // Not JSON, likely a plain text error message
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $refreshErrorString")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    }

                                    // A token error after a successful refresh means the new token
                                    // was also rejected, so this path ends the session instead of
                                    // refreshing again.
                                    when (refreshData) {
                                        is ResultCodeType.TokenError -> {
                                            // Refresh token error (will log out)
                                            // Get error message from the parsed response or original error
                                            val refreshErrorMessage = when (val refreshDataContent = refreshData.data) {
                                                is com.drarevex.telemedicinepatient.network.model.response.TeleResponse<*> -> refreshDataContent.messageStr
                                                is com.drarevex.telemedicinepatient.network.model.response.PhrResponse<*> -> refreshDataContent.message
                                                else -> apiCallResult.error
                                            } ?: apiCallResult.error
                                            // The logout uses the REFRESH_TOKEN_ERROR situation
                                            // and the message chosen above. After it, null is
                                            // returned, just as when the refresh itself fails.
                                            LoginManager.getInstance()
                                                .onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    refreshErrorMessage
                                                )
                                            return null
                                        }

                                        is ResultCodeType.NoToken -> return refreshData.data as PhrResponse<T>?

                                        is ResultCodeType.NormalResult -> return refreshData.data as PhrResponse<T>?

                                        else -> {
                                            // Covers NetworkError, null (from a blank error) and
                                            // any other class handleResultData returns. All of
                                            // them produce a failed response with code
                                            // NETWORK_ERROR and a fresh forbidden-service
                                            // ApiException.
                                            val errorResponse: PhrResponse<*> = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false,
                                            ).run {
                                                PhrResponse<T?>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    // The title, when non-null, wins over the
                                                    // exception's message; the exception is also
                                                    // attached in full.
                                                    message = title ?: this@run.message
                                                    this.data = null
                                                    apiException = this@run
                                                }
                                            }
                                            // Built as PhrResponse<T?> with null data, so the
                                            // unchecked cast cannot fail on the type argument at
                                            // runtime.
                                            return errorResponse as PhrResponse<T>?
                                        }
                                    }
                                }

                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${apiCallResult.apiException}")
                                    // Prefers the ApiException that getApiResult attached to the
                                    // retry's Error result. The forbidden-service default is built
                                    // only when that exception is null.
                                    val errorResponse: PhrResponse<*> = (apiCallResult.apiException ?: ApiException(
                                        App.getInstance().getString(R.string.error_service_forbidden),
                                        App.getInstance().getString(R.string.error_service_forbidden_description),
                                        false,
                                    )).run {
                                        PhrResponse<T?>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = title ?: this@run.message
                                            this.data = null
                                            apiException = this@run
                                        }
                                    }
                                    return errorResponse as PhrResponse<T>?
                                }
                            }
                        } else {
                            // Error while refreshing token
                            return null
                        }
                    }

                    else -> {
                        // Reached when the first failure is not NoToken, NormalResult or
                        // TokenError, for example a non-JSON body or a parse exception.
                        val errorResponse: PhrResponse<*> = ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false,
                        ).run {
                            PhrResponse<T?>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = title ?: this@run.message
                                this.data = null
                                apiException = this@run
                            }
                        }
                        return errorResponse as PhrResponse<T>?
                    }
                }
            }

            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                // Same construction as the retry's Error branch, but for the first attempt.
                // getApiResult's own exception wins, and the default forbidden-service strings
                // fill in only when it is null.
                val errorResponse: PhrResponse<*> = (result.apiException ?: ApiException(
                    App.getInstance().getString(R.string.error_service_forbidden),
                    App.getInstance().getString(R.string.error_service_forbidden_description),
                    false,
                )).run {
                    PhrResponse<T?>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = title ?: this@run.message
                        data = null
                        apiException = this@run
                    }
                }
                // Callers can tell this generic result from a server body by success being false
                // together with code "NETWORK_ERROR" and a non-null apiException.
                return errorResponse as PhrResponse<T>?
            }
        }
    }
}
