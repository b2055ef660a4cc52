package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import retrofit2.Response

/**
 * Base for repositories that wrap Retrofit calls and turn every outcome into a TeleResponse or
 * null, so callers never handle HTTP errors themselves.
 */
open class BaseRepository {

    companion object

    /**
     * Calls the API and maps the result to a TeleResponse. On a token error the token
     * is refreshed and the call is repeated once without the request body.
     */
    suspend fun <T> apiCallForV1(
        requestBody: Any? = null,
        call: suspend () -> Response<TeleResponse<T>>
    ): TeleResponse<T>? {
        // The first call sends requestBody; every retry after a token refresh passes null instead.
        when (val apiResult = getApiResult(call = call, requestBody = requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                // Only NoToken and NormalResult are returned directly. A TokenError triggers one
                // refresh and retry, and any other classification falls through to the final
                // return null.
                val result = handleSuccessResultData(apiResult.data, apiResult.userToken)

                when (result) {
                    is ResultCodeType.TokenError -> {
                        // If the refresh fails, nothing is returned here and the method ends at
                        // the final return null. The caller gets null, not an error response.
                        if (LoginManager.getInstance().refreshToken()) {
                            // The retry happens only once. Its successful body is returned as-is,
                            // without going through handleSuccessResultData again, so a token
                            // error inside a 2xx body is not caught a second time.
                            return when (val resultNoAuth = getApiResult(call = call, requestBody = null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    resultNoAuth.data
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    // The retry's error body is classified by the same JSON rule
                                    // as the first call.
                                    val error = resultNoAuth.error
                                    // Only a JSON error body is parsed; anything else counts as a network error
                                    val resultData = if (!error.isNullOrBlank()) {
                                        val trimmed = error.trim()
                                        // Only text starting with "{" or "[" is parsed. For
                                        // example, an HTML error page starting with "<" becomes
                                        // NetworkError without any parse attempt.
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                // This cast is unchecked because T is erased, so the
                                                // data field is not verified against T here.
                                                handleResultData(
                                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java) as TeleResponse<T>?,
                                                    resultNoAuth.userToken
                                                )
                                            } catch (e: Exception) {
                                                // Any parse or classification exception is treated
                                                // the same as a non-JSON body.
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        // A null or blank error body leaves resultData null, which
                                        // reaches the else branch and gets the generic
                                        // service-forbidden response.
                                        null
                                    }
                                    when (resultData) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message comes from the parsed body when
                                            // there is one, otherwise from the raw error text.
                                            val msg = when(resultData.data)
                                            {
                                                is TeleResponse<*> -> (resultData.data as? TeleResponse<*>)?.messageStr
                                                is PhrResponse<*> -> (resultData.data as? PhrResponse<*>)?.message
                                                else -> resultNoAuth.error
                                            }
                                            // A token error after a successful refresh means the
                                            // new token was also rejected, so the session is ended
                                            // instead of retrying again.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                msg ?: resultNoAuth.error,
                                            )
                                            // After a forced logout the caller gets null, not an
                                            // error response.
                                            null
                                        }
                                        is ResultCodeType.NoToken -> resultData.data
                                        is ResultCodeType.NormalResult -> resultData.data
                                        is ResultCodeType.NetworkError -> {
                                            // NetworkError has no server message to show, so the
                                            // localized service-forbidden title and description
                                            // are used.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        // BaseMessage gets the same text in both fields. The
                                                        // title is preferred, and the message is used only
                                                        // when the title is null.
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                        else -> {
                                            // This covers a null resultData (empty error body) and
                                            // any other classification. The resulting response is
                                            // the same as for NetworkError.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    // Result.Error, unlike Failed, carries an ApiException and no
                                    // body to classify.
                                    LogUtil.d(
                                        TAG,
                                        "[apiCallNoAuth] Error: ${resultNoAuth.apiException}"
                                    )
                                    // The ApiException from the result is kept when present, so
                                    // its own title and message reach the caller. Otherwise the
                                    // generic service-forbidden one is used.
                                    val errorMessage = resultNoAuth.apiException ?: ApiException(
                                        App.getInstance().getString(R.string.error_service_forbidden),
                                        App.getInstance().getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when {
                                        TeleResponse::class == TeleResponse::class -> {
                                            TeleResponse<T>().apply {
                                                this.success = false
                                                // All synthetic failures share the code
                                                // "NETWORK_ERROR" with success = false and data =
                                                // null, whatever the actual cause.
                                                this.code = "NETWORK_ERROR"
                                                this.message = BaseMessage(
                                                    errorMessage.title ?: errorMessage.message,
                                                    errorMessage.title ?: errorMessage.message
                                                )
                                                this.data = null
                                                this.apiException = errorMessage
                                            }
                                        }
                                        TeleResponse::class == PhrResponse::class -> {
                                            PhrResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = errorMessage.title ?: errorMessage.message
                                                this.data = null
                                                this.apiException = errorMessage
                                            } as TeleResponse<T>
                                        }
                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                    is ResultCodeType.NoToken -> return result.data
                    is ResultCodeType.NormalResult -> return result.data
                    else -> {}
                }
            }
            is Result.Failed -> {
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                // An HTTP failure can still carry a token error in its JSON body. That case gets
                // the same refresh-and-retry treatment as a token error in a successful response.
                val error = apiResult.error
                // Only a JSON error body is parsed; anything else counts as a network error
                val resultData = if (!error.isNullOrBlank()) {
                    val trimmed = error.trim()
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            handleResultData(
                                GsonUtil.jsonToObject(trimmed, TeleResponse::class.java) as TeleResponse<T>?,
                                apiResult.userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                } else {
                    // A null or blank body skips classification and ends in the else branch below.
                    null
                }
                when (resultData) {
                    is ResultCodeType.TokenError -> {
                        // If the refresh fails, this if yields no value and execution continues to
                        // the final return null.
                        if (LoginManager.getInstance().refreshToken()) {
                            // The retry again sends no request body. A second token error is not
                            // refreshed; it forces logout.
                            return when (val resultNoAuth = getApiResult(call = call, requestBody = null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    resultNoAuth.data
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val errorNoAuth = resultNoAuth.error
                                    // This uses the same JSON prefix rule and exception handling
                                    // as the first failure.
                                    val resultDataNoAuth = if (!errorNoAuth.isNullOrBlank()) {
                                        val trimmed = errorNoAuth.trim()
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                handleResultData(
                                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java) as TeleResponse<T>?,
                                                    resultNoAuth.userToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        null
                                    }
                                    when (resultDataNoAuth) {
                                        is ResultCodeType.TokenError -> {
                                            // Messages are taken from the retry's body, not from
                                            // the first call's body.
                                            val msg = when(resultDataNoAuth.data)
                                            {
                                                is TeleResponse<*> -> (resultDataNoAuth.data as? TeleResponse<*>)?.messageStr
                                                is PhrResponse<*> -> (resultDataNoAuth.data as? PhrResponse<*>)?.message
                                                else -> resultNoAuth.error
                                            }
                                            // The session ends here, so later calls start from a
                                            // logged-out state.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                msg ?: resultNoAuth.error,
                                            )
                                            // After the forced logout the caller receives null.
                                            null
                                        }
                                        is ResultCodeType.NoToken -> resultDataNoAuth.data
                                        is ResultCodeType.NormalResult -> resultDataNoAuth.data
                                        is ResultCodeType.NetworkError -> {
                                            // The retry's NetworkError is reported with the
                                            // localized service-forbidden text, not with the
                                            // retry's raw body.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                        else -> {
                                            // This covers an empty retry error body and any
                                            // unlisted classification, with the same result as
                                            // NetworkError.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(
                                        TAG,
                                        "[apiCallNoAuth] Error: ${resultNoAuth.apiException}"
                                    )
                                    // The retry's own ApiException is preferred over the generic
                                    // one.
                                    val errorMessage = resultNoAuth.apiException ?: ApiException(
                                        App.getInstance().getString(R.string.error_service_forbidden),
                                        App.getInstance().getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when {
                                        TeleResponse::class == TeleResponse::class -> {
                                            TeleResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = BaseMessage(
                                                    errorMessage.title ?: errorMessage.message,
                                                    errorMessage.title ?: errorMessage.message
                                                )
                                                this.data = null
                                                this.apiException = errorMessage
                                            }
                                        }
                                        TeleResponse::class == PhrResponse::class -> {
                                            PhrResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = errorMessage.title ?: errorMessage.message
                                                this.data = null
                                                this.apiException = errorMessage
                                            } as TeleResponse<T>
                                        }
                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                    is ResultCodeType.NoToken -> return resultData.data
                    is ResultCodeType.NormalResult -> return resultData.data
                    is ResultCodeType.NetworkError -> {
                        // A first-call NetworkError returns a failed response instead of null, so
                        // callers can still show a title and description.
                        val errorMessage = ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false
                        )
                        when {
                            TeleResponse::class == TeleResponse::class -> {
                                return TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        errorMessage.title ?: errorMessage.message,
                                        errorMessage.title ?: errorMessage.message
                                    )
                                    this.data = null
                                    this.apiException = errorMessage
                                }
                            }
                            TeleResponse::class == PhrResponse::class -> {
                                return PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = errorMessage.title ?: errorMessage.message
                                    this.data = null
                                    this.apiException = errorMessage
                                } as TeleResponse<T>
                            }
                            else -> {
                                return null
                            }
                        }
                    }
                    else -> {
                        // This covers an empty error body (resultData null) and any other
                        // classification, with the same generic failure response as NetworkError.
                        val errorMessage = ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false
                        )
                        when {
                            TeleResponse::class == TeleResponse::class -> {
                                return TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        errorMessage.title ?: errorMessage.message,
                                        errorMessage.title ?: errorMessage.message
                                    )
                                    this.data = null
                                    this.apiException = errorMessage
                                }
                            }
                            TeleResponse::class == PhrResponse::class -> {
                                return PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = errorMessage.title ?: errorMessage.message
                                    this.data = null
                                    this.apiException = errorMessage
                                } as TeleResponse<T>
                            }
                            else -> {
                                return null
                            }
                        }
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV1] Error: ${apiResult.apiException}")
                // The exception carried by the result is preferred, and the generic
                // service-forbidden one is only a fallback.
                val errorMessage = apiResult.apiException ?: ApiException(
                    App.getInstance().getString(R.string.error_service_forbidden),
                    App.getInstance().getString(R.string.error_service_forbidden_description),
                    false
                )
                when {
                    TeleResponse::class == TeleResponse::class -> {
                        return TeleResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            this.message = BaseMessage(
                                errorMessage.title ?: errorMessage.message,
                                errorMessage.title ?: errorMessage.message
                            )
                            this.data = null
                            this.apiException = errorMessage
                        }
                    }
                    TeleResponse::class == PhrResponse::class -> {
                        return PhrResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            this.message = errorMessage.title ?: errorMessage.message
                            this.data = null
                            this.apiException = errorMessage
                        } as TeleResponse<T>
                    }
                    else -> {
                        return null
                    }
                }
            }
        }
        // Reached when a token refresh fails, or when a successful response is classified as
        // anything other than TokenError, NoToken or NormalResult.
        return null
    }

}
