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
import kotlin.text.isBlank
import kotlin.text.startsWith
import retrofit2.Response

/**
 * Base for repositories. apiCallForV2 turns each call outcome into a PhrResponse, or into null
 * when the session cannot be restored.
 */
open class BaseRepository {

    /**
     * call is noinline so the lambda can be passed to getApiResult and called a second time after
     * a token refresh.
     */
    private suspend inline fun <T> apiCallForV2(
        requestBody: Any?,
        noinline call: suspend () -> Response<PhrResponse<T>>
    ): PhrResponse<T>? {
        // Any path that does not assign this returns null. That happens when the refresh fails and
        // when the retry ends in a forced logout.
        var finalResponse: PhrResponse<T>? = null

        when (val apiResult = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV2] Success")
                finalResponse = apiResult.data
            }
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForV2] Failed")
                val error = apiResult.error
                // Only JSON error bodies are parsed; any other text counts as a network error
                val resultCodeType: ResultCodeType<PhrResponse<T>?>? =
                    if (error != null && !error.isBlank()) {
                        // The body is trimmed before the prefix test, so JSON with leading
                        // whitespace or a newline, such as "  {...}", is still parsed.
                        val trimmedError = error.trim()
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The body is parsed against the raw PhrResponse class, so this
                                // cast to PhrResponse<T> is unchecked and does not verify the type
                                // of data.
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java) as PhrResponse<T>?,
                                    apiResult.userToken
                                )
                            } catch (e: Exception) {
                                // Any parse or handling exception is treated as a network error,
                                // so a malformed body never throws out of this method.
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank error body gives no result code and falls to the generic
                        // error response in the else branch.
                        null
                    }

                when (resultCodeType) {
                    is ResultCodeType.TokenError -> {
                        // If refreshToken returns false, finalResponse stays null and null is
                        // returned without a logout here.
                        if (LoginManager.instance.refreshToken()) {
                            // The same call lambda is replayed once, this time with a null
                            // requestBody. A second TokenError forces a logout instead of another
                            // refresh.
                            val apiResultAfterRefresh = getApiResult(call, null)

                            when (apiResultAfterRefresh) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    finalResponse = apiResultAfterRefresh.data
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val errorAfterRefresh = apiResultAfterRefresh.error
                                    // The retry's error body follows the same rules as the first
                                    // attempt: JSON only, and a parse failure counts as a network
                                    // error.
                                    val resultAfterRefresh: ResultCodeType<PhrResponse<T>?>? =
                                        if (errorAfterRefresh != null && !errorAfterRefresh.isBlank()) {
                                            val trimmedError = errorAfterRefresh.trim()
                                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java) as PhrResponse<T>?,
                                                        apiResultAfterRefresh.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                    when (resultAfterRefresh) {
                                        is ResultCodeType.TokenError -> {
                                            // TeleResponse is tested before PhrResponse, so a
                                            // value matching both uses messageStr. A missing
                                            // message falls back to the raw error text.
                                            val message =
                                                when (val resultData = resultAfterRefresh.data) {
                                                    is TeleResponse<*> -> resultData.messageStr
                                                    is PhrResponse<*> -> resultData.message
                                                    else -> apiResultAfterRefresh.error
                                                } ?: apiResultAfterRefresh.error
                                            // After the forced logout, finalResponse is left null,
                                            // so the caller gets null.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                        }
                                        is ResultCodeType.NoToken -> {
                                            // The parsed error body is passed through as it is, so
                                            // the caller reads the server's success and code
                                            // fields.
                                            finalResponse = resultAfterRefresh.data
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            finalResponse = resultAfterRefresh.data
                                        }
                                        else -> {
                                            // This covers a network error and a blank error body
                                            // after the retry, and gives the same generic response
                                            // as the first attempt.
                                            val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                                            val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                                            val defaultApiException = ApiException(errorTitle, defaultErrorMessage, false)
                                            when (PhrResponse::class) {
                                                TeleResponse::class -> {
                                                    finalResponse = TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            defaultApiException.title ?: defaultApiException.message,
                                                            defaultApiException.title ?: defaultApiException.message
                                                        )
                                                        this.data = null
                                                        this.apiException = defaultApiException
                                                    } as PhrResponse<T>
                                                }
                                                // The fallback response has success false, code
                                                // NETWORK_ERROR and null data. Its message is the
                                                // exception title, or the exception message when the
                                                // title is null.
                                                PhrResponse::class -> {
                                                    finalResponse = PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = defaultApiException.title ?: defaultApiException.message
                                                        this.data = null
                                                        this.apiException = defaultApiException
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${apiResultAfterRefresh.apiException}")
                                    // A Result.Error without an ApiException gets one built from
                                    // the forbidden-service title and description strings.
                                    val apiException = apiResultAfterRefresh.apiException
                                        ?: let {
                                            val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                                            val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                                            ApiException(errorTitle, defaultErrorMessage, false)
                                        }
                                    when (PhrResponse::class) {
                                        TeleResponse::class -> {
                                            finalResponse = TeleResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                this.data = null
                                                this.apiException = apiException
                                            } as PhrResponse<T>
                                        }
                                        PhrResponse::class -> {
                                            finalResponse = PhrResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                // A title from the server-side exception may be
                                                // null, so the message falls back to the exception's
                                                // message.
                                                this.message = apiException.title ?: apiException.message
                                                this.data = null
                                                this.apiException = apiException
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is ResultCodeType.NoToken -> {
                        // NoToken and NormalResult return the parsed error body unchanged rather
                        // than a synthesized error.
                        finalResponse = resultCodeType.data
                    }
                    is ResultCodeType.NormalResult -> {
                        finalResponse = resultCodeType.data
                    }
                    // This is reached for non-JSON bodies and for bodies that failed to parse or
                    // handle.
                    ResultCodeType.NetworkError -> {
                        val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                        val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                        val defaultApiException = ApiException(errorTitle, defaultErrorMessage, false)
                        when (PhrResponse::class) {
                            TeleResponse::class -> {
                                finalResponse = TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        defaultApiException.title ?: defaultApiException.message,
                                        defaultApiException.title ?: defaultApiException.message
                                    )
                                    this.data = null
                                    this.apiException = defaultApiException
                                } as PhrResponse<T>
                            }
                            PhrResponse::class -> {
                                finalResponse = PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = defaultApiException.title ?: defaultApiException.message
                                    this.data = null
                                    this.apiException = defaultApiException
                                }
                            }
                        }
                    }
                    else -> {
                        val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                        val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                        val defaultApiException = ApiException(errorTitle, defaultErrorMessage, false)
                        when (PhrResponse::class) {
                            TeleResponse::class -> {
                                finalResponse = TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        defaultApiException.title ?: defaultApiException.message,
                                        defaultApiException.title ?: defaultApiException.message
                                    )
                                    this.data = null
                                    this.apiException = defaultApiException
                                } as PhrResponse<T>
                            }
                            PhrResponse::class -> {
                                finalResponse = PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = defaultApiException.title ?: defaultApiException.message
                                    this.data = null
                                    this.apiException = defaultApiException
                                }
                            }
                        }
                    }
                }
            }
            is Result.Error -> {
                // A Result.Error is never retried and never triggers a token refresh, even when a
                // refresh might help.
                LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                val apiException = apiResult.apiException
                    ?: let {
                        val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                        val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                        ApiException(errorTitle, defaultErrorMessage, false)
                    }
                when (PhrResponse::class) {
                    TeleResponse::class -> {
                        finalResponse = TeleResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            this.message = BaseMessage(
                                apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message
                            )
                            this.data = null
                            this.apiException = apiException
                        } as PhrResponse<T>
                    }
                    PhrResponse::class -> {
                        finalResponse = PhrResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            // Title first, then message, so a null title still yields readable
                            // text.
                            this.message = apiException.title ?: apiException.message
                            this.data = null
                            this.apiException = apiException
                        }
                    }
                }
            }
        }
        return finalResponse
    }

}
