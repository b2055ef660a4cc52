package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.RetrieveOutpatientResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    // 遙診 V1
    object OutpatientService {
        // On a token error the token is refreshed and the call is sent once more.
        suspend fun retrieveOutpatient(outpatientId: String): TeleResponse<RetrieveOutpatientResponse>? {
            // The caller gets null in three cases: the token refresh fails, the retry fails with a
            // token error again (after a forced logout), or a successful first call is classified
            // as something other than NoToken, NormalResult or TokenError. Every other failure
            // comes back as a TeleResponse with success = false, so callers must handle both null
            // and an error response.
            return when (
                val result = getApiResult(
                    call = {
                        _outpatientService.retrieveOutpatient(outpatientId = outpatientId)
                    },
                    null
                )
            ) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // The user token from the result is passed on so the classifier can tell a
                    // token error from a call made without a token.
                    val type = handleSuccessResultData(
                        result.data,
                        outputApiResultType = result.userToken
                    )

                    when (type) {
                        is ResultCodeType.NoToken -> {
                            // Because of type erasure, this cast checks only the TeleResponse
                            // class and not its type argument. A wrong data type shows up later,
                            // when data is read.
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, the whole function returns null at once and
                            // the call is not retried.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }

                            // The call is retried only once. A token error on this retry leads to
                            // logout, not to another refresh, so one call triggers at most one
                            // refresh.
                            when (
                                val newResult = getApiResult(
                                    call = {
                                        _outpatientService.retrieveOutpatient(outpatientId = outpatientId)
                                    },
                                    null
                                )
                            ) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // Retry data is returned without handleSuccessResultData, so a
                                    // successful retry is not checked for a token code again.
                                    newResult.data as TeleResponse<RetrieveOutpatientResponse>?
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val newError = newResult.error
                                    val newType = if (!newError.isNullOrBlank()) {
                                        val errorBody = newError.trim()
                                        // Only a trimmed body starting with "{" or "[" is handed
                                        // to Gson. Plain text or HTML bodies are treated as a
                                        // network error without trying to parse them.
                                        if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                            ResultCodeType.NetworkError
                                        } else {
                                            // The body is parsed into a raw TeleResponse, so a
                                            // failed call whose JSON carries a token or normal
                                            // result code is classified like a successful one. Any
                                            // parse exception is downgraded to NetworkError.
                                            try {
                                                handleResultData(
                                                    GsonUtil.jsonToObject(
                                                        errorBody,
                                                        clazz = TeleResponse::class.java
                                                    ),
                                                    outputApiResultType = newResult.userToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        // A null or blank error body gives no classification. It
                                        // falls through to the else branch below and becomes a
                                        // NETWORK_ERROR response.
                                        null
                                    }

                                    // Here a token error means the freshly refreshed token was
                                    // also rejected. The user is logged out and null is returned,
                                    // so the caller gets no response to show.
                                    when (newType) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message uses the parsed body's own text:
                                            // messageStr for TeleResponse, message for
                                            // PhrResponse. If that text is null or the body is
                                            // some other type, the raw error string is used.
                                            val message = when (val data = newType.data) {
                                                is TeleResponse<*> -> {
                                                    data.messageStr
                                                }
                                                is PhrResponse<*> -> {
                                                    data.message
                                                }
                                                else -> {
                                                    newResult.error
                                                }
                                            } ?: newResult.error

                                            // The refresh-token-error situation tells LoginManager
                                            // why the session ended. The message chosen above is
                                            // passed along for display.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                            null
                                        }
                                        is ResultCodeType.NoToken -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        // NetworkError or no parsed error
                                        else -> {
                                            // Network errors, unparsable bodies and empty bodies
                                            // all share the service-forbidden title and
                                            // description, with isServerError = false.
                                            val apiException = ApiException(
                                                title = App.instance.getString(R.string.error_service_forbidden),
                                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                                isServerError = false
                                            )

                                            when (TeleResponse::class) {
                                                TeleResponse::class -> {
                                                    TeleResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = BaseMessage(
                                                            apiException.title ?: apiException.message,
                                                            apiException.title ?: apiException.message
                                                        )
                                                        it.data = null
                                                        it.apiException = apiException
                                                    }
                                                }
                                                PhrResponse::class -> {
                                                    PhrResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = apiException.title ?: apiException.message
                                                        it.data = null
                                                        it.apiException = apiException
                                                    } as TeleResponse<RetrieveOutpatientResponse>?
                                                }
                                                else -> {
                                                    null
                                                }
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                    // Result.Error may carry no exception, so a default one is
                                    // built from the service-forbidden strings and marked as not a
                                    // server error.
                                    val apiException = newResult.apiException ?: ApiException(
                                        title = App.instance.getString(R.string.error_service_forbidden),
                                        message = App.instance.getString(R.string.error_service_forbidden_description),
                                        isServerError = false
                                    )

                                    when (TeleResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                it.data = null
                                                it.apiException = apiException
                                            }
                                        }
                                        PhrResponse::class -> {
                                            PhrResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = apiException.title ?: apiException.message
                                                it.data = null
                                                it.apiException = apiException
                                            } as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        else -> {
                                            null
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // On a successful call, any other classification (for example
                            // NetworkError) yields null instead of the NETWORK_ERROR response that
                            // the failure paths build.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val type = if (!error.isNullOrBlank()) {
                        val errorBody = error.trim()
                        // Only a trimmed body starting with "{" or "[" is handed to Gson. Plain
                        // text or HTML bodies are treated as a network error without trying to
                        // parse them.
                        if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                            ResultCodeType.NetworkError
                        } else {
                            // The body is parsed into a raw TeleResponse, so a failed call whose
                            // JSON carries a token or normal result code is classified like a
                            // successful one. Any parse exception is downgraded to NetworkError.
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(
                                        errorBody,
                                        clazz = TeleResponse::class.java
                                    ),
                                    outputApiResultType = result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank error body gives no classification. It falls through to
                        // the else branch below and becomes a NETWORK_ERROR response.
                        null
                    }

                    when (type) {
                        is ResultCodeType.NoToken -> {
                            // Because of type erasure, this cast checks only the TeleResponse
                            // class and not its type argument. A wrong data type shows up later,
                            // when data is read.
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, the whole function returns null at once and
                            // the call is not retried.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }

                            when (
                                val newResult = getApiResult(
                                    call = {
                                        _outpatientService.retrieveOutpatient(outpatientId = outpatientId)
                                    },
                                    null
                                )
                            ) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    newResult.data as TeleResponse<RetrieveOutpatientResponse>?
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val newError = newResult.error
                                    val newType = if (!newError.isNullOrBlank()) {
                                        val errorBody = newError.trim()
                                        // Only a trimmed body starting with "{" or "[" is handed
                                        // to Gson. Plain text or HTML bodies are treated as a
                                        // network error without trying to parse them.
                                        if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                            ResultCodeType.NetworkError
                                        } else {
                                            // The body is parsed into a raw TeleResponse, so a
                                            // failed call whose JSON carries a token or normal
                                            // result code is classified like a successful one. Any
                                            // parse exception is downgraded to NetworkError.
                                            try {
                                                handleResultData(
                                                    GsonUtil.jsonToObject(
                                                        errorBody,
                                                        clazz = TeleResponse::class.java
                                                    ),
                                                    outputApiResultType = newResult.userToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        // A null or blank error body gives no classification. It
                                        // falls through to the else branch below and becomes a
                                        // NETWORK_ERROR response.
                                        null
                                    }

                                    // Here a token error means the freshly refreshed token was
                                    // also rejected. The user is logged out and null is returned,
                                    // so the caller gets no response to show.
                                    when (newType) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message uses the parsed body's own text:
                                            // messageStr for TeleResponse, message for
                                            // PhrResponse. If that text is null or the body is
                                            // some other type, the raw error string is used.
                                            val message = when (val data = newType.data) {
                                                is TeleResponse<*> -> {
                                                    data.messageStr
                                                }
                                                is PhrResponse<*> -> {
                                                    data.message
                                                }
                                                else -> {
                                                    newResult.error
                                                }
                                            } ?: newResult.error

                                            // The refresh-token-error situation tells LoginManager
                                            // why the session ended. The message chosen above is
                                            // passed along for display.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                            null
                                        }
                                        is ResultCodeType.NoToken -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        // NetworkError or no parsed error
                                        else -> {
                                            // Network errors, unparsable bodies and empty bodies
                                            // all share the service-forbidden title and
                                            // description, with isServerError = false.
                                            val apiException = ApiException(
                                                title = App.instance.getString(R.string.error_service_forbidden),
                                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                                isServerError = false
                                            )

                                            when (TeleResponse::class) {
                                                TeleResponse::class -> {
                                                    TeleResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = BaseMessage(
                                                            apiException.title ?: apiException.message,
                                                            apiException.title ?: apiException.message
                                                        )
                                                        it.data = null
                                                        it.apiException = apiException
                                                    }
                                                }
                                                PhrResponse::class -> {
                                                    PhrResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = apiException.title ?: apiException.message
                                                        it.data = null
                                                        it.apiException = apiException
                                                    } as TeleResponse<RetrieveOutpatientResponse>?
                                                }
                                                else -> {
                                                    null
                                                }
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                    // Result.Error may carry no exception, so a default one is
                                    // built from the service-forbidden strings and marked as not a
                                    // server error.
                                    val apiException = newResult.apiException ?: ApiException(
                                        title = App.instance.getString(R.string.error_service_forbidden),
                                        message = App.instance.getString(R.string.error_service_forbidden_description),
                                        isServerError = false
                                    )

                                    when (TeleResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                it.data = null
                                                it.apiException = apiException
                                            }
                                        }
                                        PhrResponse::class -> {
                                            PhrResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = apiException.title ?: apiException.message
                                                it.data = null
                                                it.apiException = apiException
                                            } as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        else -> {
                                            null
                                        }
                                    }
                                }
                            }
                        }
                        // NetworkError or no parsed error
                        else -> {
                            // Network errors, unparsable bodies and empty bodies all share the
                            // service-forbidden title and description, with isServerError = false.
                            val apiException = ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                isServerError = false
                            )

                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    // The synthetic response has success = false, code
                                    // "NETWORK_ERROR" and null data, and the ApiException is
                                    // attached so callers can read its title and message.
                                    TeleResponse<RetrieveOutpatientResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        // Both BaseMessage fields get the same text: the title, or
                                        // the message when the title is null.
                                        it.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        it.data = null
                                        it.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<RetrieveOutpatientResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        it.message = apiException.title ?: apiException.message
                                        it.data = null
                                        it.apiException = apiException
                                    } as TeleResponse<RetrieveOutpatientResponse>?
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Result.Error may carry no exception, so a default one is built from the
                    // service-forbidden strings and marked as not a server error.
                    val apiException = result.apiException ?: ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        isServerError = false
                    )

                    when (TeleResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<RetrieveOutpatientResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                // Both BaseMessage fields get the same text: the title, or the
                                // message when the title is null.
                                it.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                it.data = null
                                it.apiException = apiException
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<RetrieveOutpatientResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                it.message = apiException.title ?: apiException.message
                                it.data = null
                                it.apiException = apiException
                            } as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        }
    }
}
