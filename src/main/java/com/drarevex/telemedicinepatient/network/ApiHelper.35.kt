package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 * Holds the API entry points. Each call funnels through getApiResult and handleResultData so token
 * handling and error mapping stay in one place.
 */
object ApiHelper : BaseRepository() {

    /**
     * PHR APIs
     */
    object Phr {
        /**
         * Fetches the health-data sync status. An expired token gets exactly one refresh and one
         * retry. Every failure without a usable parsed body comes back as a PhrResponse with code
         * "NETWORK_ERROR". Null is returned when the token refresh fails, or when the retry hits a
         * token error again.
         */
        suspend fun getHealthDataSyncStatus(): PhrResponse<List<GetHealthDataSyncStatusResponse>>? {
            // The request is kept as a lambda so the same call can be replayed after a token
            // refresh. Because csp is read inside the lambda, the retry picks up whatever value
            // the service instance holds at that moment.
            val healthDataSyncStatusRequest: suspend () -> PhrResponse<List<GetHealthDataSyncStatusResponse>> = {
                ApiService.getInstance().healthDataSyncStatus(
                    ApiService.getInstance().csp
                )
            }
            var response: PhrResponse<List<GetHealthDataSyncStatusResponse>>?
            val apiResult = getApiResult(healthDataSyncStatusRequest, null)
            when (apiResult) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    response = apiResult.data
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = apiResult.error
                    // A null or blank error body yields a null result code. That null then falls
                    // through to the else branch further down and becomes a "NETWORK_ERROR"
                    // response.
                    val resultCodeType: ResultCodeType? = if (!error.isNullOrBlank()) {
                        val errorText = error.trim()
                        // Only text starting with "{" or "[" is handed to the JSON parser. A body
                        // such as "<html>…" or "Bad Gateway" maps straight to NetworkError without
                        // a parse attempt.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            // Any exception from parsing or from handleResultData is treated the
                            // same as a non-JSON body.
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(errorText, PhrResponse::class.java),
                                    apiResult.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // resultData is Any? because the branches return either the parsed body, a
                    // freshly built error response, or null. It is cast once at the end.
                    val resultData = when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Retry the request once after the token has been refreshed
                            if (LoginManager.instance.refreshToken()) {
                                // Second and final attempt with the same request lambda. No
                                // further refresh is tried after this one.
                                val secondResult = getApiResult(healthDataSyncStatusRequest, null)
                                when (secondResult) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        secondResult.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val secondError = secondResult.error
                                        // Same classification as the first attempt: blank becomes
                                        // null, non-JSON becomes NetworkError, and parseable JSON
                                        // goes through handleResultData.
                                        val secondResultCodeType: ResultCodeType? =
                                            if (!secondError.isNullOrBlank()) {
                                                val errorText = secondError.trim()
                                                if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(errorText, PhrResponse::class.java),
                                                            secondResult.userToken
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }

                                        when (secondResultCodeType) {
                                            is ResultCodeType.TokenError -> {
                                                // Prefers the message carried by the parsed body and
                                                // falls back to the raw error text. That applies
                                                // both when the body type is unknown and when its
                                                // message is null.
                                                val failMessage: String? =
                                                    when (secondResultCodeType.data) {
                                                        is TeleResponse<*> -> (secondResultCodeType.data as TeleResponse<*>).messageStr
                                                        is PhrResponse<*> -> (secondResultCodeType.data as PhrResponse<*>).message
                                                        else -> secondResult.error
                                                    } ?: secondResult.error

                                                // A token error right after a successful refresh
                                                // ends the session instead of looping. The caller
                                                // then receives null.
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    failMessage
                                                )
                                                null
                                            }

                                            is ResultCodeType.NoToken -> {
                                                // Parsed body is passed through unchanged. Its
                                                // success flag and data are left for the caller to
                                                // inspect.
                                                secondResultCodeType.data
                                            }

                                            is ResultCodeType.NormalResult -> {
                                                secondResultCodeType.data
                                            }

                                            is ResultCodeType.NetworkError -> {
                                                // The fallback error always uses the "service
                                                // forbidden" title and description strings, whatever
                                                // the underlying cause was.
                                                val apiException =
                                                    ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(
                                                            R.string.error_service_forbidden_description
                                                        ),
                                                        false
                                                    )

                                                // Dispatch is on the constant PhrResponse::class.
                                                // The response built is the one whose type matches
                                                // the declared return type.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                BaseMessage(
                                                                    apiException.title
                                                                        ?: apiException.message,
                                                                    apiException.title
                                                                        ?: apiException.message
                                                                )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    // Error responses always carry success = false, code
                                                    // "NETWORK_ERROR" and null data. The message is the
                                                    // exception title, or its message when the title is
                                                    // null.
                                                    PhrResponse::class -> {
                                                        PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                apiException.title
                                                                    ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }

                                            else -> {
                                                val apiException =
                                                    ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(
                                                            R.string.error_service_forbidden_description
                                                        ),
                                                        false
                                                    )

                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                BaseMessage(
                                                                    apiException.title
                                                                        ?: apiException.message,
                                                                    apiException.title
                                                                        ?: apiException.message
                                                                )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    PhrResponse::class -> {
                                                        PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                apiException.title
                                                                    ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${secondResult.apiException}")
                                        // A Result.Error that carries its own ApiException keeps
                                        // it. Only a missing one is replaced by the
                                        // forbidden-service fallback.
                                        val apiException =
                                            secondResult.apiException
                                                ?: ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(
                                                        R.string.error_service_forbidden_description
                                                    ),
                                                    false
                                                )

                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message =
                                                        BaseMessage(
                                                            apiException.title
                                                                ?: apiException.message,
                                                            apiException.title
                                                                ?: apiException.message
                                                        )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            PhrResponse::class -> {
                                                PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Refresh failure yields null rather than an error response, so
                                // callers must handle null separately from success = false.
                                null
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // For NoToken and NormalResult the first attempt's parsed body is
                            // returned as is, and no retry happens.
                            resultCodeType.data
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data
                        }

                        is ResultCodeType.NetworkError -> {
                            val apiException =
                                ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(
                                        R.string.error_service_forbidden_description
                                    ),
                                    false
                                )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                PhrResponse::class -> {
                                    PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }

                        else -> {
                            val apiException =
                                ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(
                                        R.string.error_service_forbidden_description
                                    ),
                                    false
                                )

                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                PhrResponse::class -> {
                                    PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }
                    }
                    // resultData is either null or one of the PhrResponse values built or parsed
                    // above. The cast gives it the declared return type.
                    response = resultData as PhrResponse<List<GetHealthDataSyncStatusResponse>>?
                }

                is Result.Error -> {
                    // Result.Error is handled apart from Result.Failed: there is no body parsing
                    // and no token refresh on this path.
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    val apiException =
                        apiResult.apiException
                            ?: ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )

                    // As in the failure branches, the PhrResponse case is the one whose type
                    // matches the declared result.
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            response = TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message =
                                    BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    )
                                data = null
                                this.apiException = apiException
                            } as PhrResponse<List<GetHealthDataSyncStatusResponse>>
                        }

                        PhrResponse::class -> {
                            response = PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                        }

                        else -> {
                            response = null
                        }
                    }
                }
            }
            // Null here means one of three things: the refresh failed, the session was
            // force-logged-out, or the matched branch produced no response.
            return response
        }
    }
}
