package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.ReadMessageRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.ReadMessageResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {


    /**
     * API CALL - Chat
     */

    object Chat {


        /**
         * Returns the body on success, a failure response built here with code "NETWORK_ERROR"
         * when the call errors or its failure can't be classified, and null when the token refresh
         * fails or the refreshed call is rejected for its token again. The call is sent at most
         * twice.
         */
        suspend fun readMessage(request: ReadMessageRequest): PhrResponse<ReadMessageResponse>? {
            val function: suspend () -> PhrResponse<ReadMessageResponse> = { _apiService1.readMessageV2(request) }
            var call = getApiResult(function, request)
            var firstTry = true
            return when (call) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    call.data
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${call.apiException}")
                    var e = call.apiException
                    // An Error without an exception still produces a failure response, using the
                    // forbidden-service strings as its title and description.
                    if (e == null) {
                        e = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )
                    }

                    // The subject is the constant PhrResponse::class, so the PhrResponse::class
                    // branch below is the one matched.
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            val response = TeleResponse<ReadMessageResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The same text is put into both language fields.
                                message = BaseMessage(cn = e.title ?: e.message, en = e.title ?: e.message)
                                data = null
                                apiException = e
                            } as PhrResponse<ReadMessageResponse>
                            response
                        }

                        PhrResponse::class -> {
                            val response = PhrResponse<ReadMessageResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The exception's title is used when present, otherwise its
                                // message.
                                message = e.title ?: e.message
                                data = null
                                apiException = e
                            }
                            response
                        }

                        else -> {
                            null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val errorString = call.error
                    val usedToken = call.userToken
                    var code: ResultCodeType? = null
                    // A null or blank error string leaves code null. That falls through to the
                    // else branch below and yields the forbidden-service failure response.
                    if (errorString != null && errorString.isNotBlank()) {
                        val trimmed = errorString.trim()
                        // Only text that starts with "{" or "[" after trimming is read as a JSON
                        // body. For example, "  {...}" is parsed, while an HTML page or plain text
                        // goes straight to NetworkError. Any exception while parsing or
                        // classifying also becomes NetworkError.
                        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                            code = try {
                                val result = GsonUtil.jsonToObject(
                                    trimmed,
                                    PhrResponse::class.java
                                ) as PhrResponse<ReadMessageResponse>
                                handleResultData(result, usedToken)
                            } catch (e: Exception) {
                                LogUtil.e(
                                    TAG,
                                    "[$TAG] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        } else {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            code  = ResultCodeType.NetworkError
                        }
                    }

                    // TokenError refreshes and retries. NoToken and NormalResult hand the parsed
                    // failure body back to the caller as the result. NetworkError and a null code
                    // fall to the else branch.
                    when (code) {
                        is ResultCodeType.TokenError -> {
                            // Refresh the token and retry the call once
                            return if (LoginManager.instance.refreshToken()) {
                                // The retry passes null as the second argument, but function still
                                // captures request, so the same request body is sent again. A
                                // TokenError on this second call ends in logout instead of another
                                // refresh, which keeps the retry to one.
                                call = getApiResult(function, null)
                                when (call) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        call.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val errorString2 = (call as Result.Failed<PhrResponse<ReadMessageResponse>>).error
                                        val usedToken2 = (call as Result.Failed<PhrResponse<ReadMessageResponse>>).userToken

                                        var code2: ResultCodeType? = null
                                        if (errorString2 != null && errorString2.isNotBlank()) {
                                            val trimmed = errorString2.trim()
                                            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                                                code2 = try {
                                                    val result = GsonUtil.jsonToObject(
                                                        trimmed,
                                                        PhrResponse::class.java
                                                    ) as PhrResponse<ReadMessageResponse>
                                                    handleResultData(
                                                        result,
                                                        usedToken2
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(
                                                        TAG,
                                                        "[$TAG] --onApiCallFailed-- Exception = $e"
                                                    )
                                                    ResultCodeType.NetworkError
                                                }
                                            } else {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                code2  = ResultCodeType.NetworkError
                                            }
                                        }

                                        when (code2) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message prefers the message inside the
                                                // classified body. When that is null, or the body is
                                                // another type, the raw error string of the retried
                                                // call is used.
                                                val errMsg =
                                                    when (val tmp = (code2 as ResultCodeType.TokenError).data) {
                                                        is TeleResponse<*> -> {
                                                            tmp.messageStr
                                                        }

                                                        is PhrResponse<*> -> {
                                                            tmp.message
                                                        }

                                                        else -> {
                                                            (call as Result.Failed<PhrResponse<ReadMessageResponse>>).error
                                                        }
                                                    } ?: (call as Result.Failed<PhrResponse<ReadMessageResponse>>).error
                                                if (firstTry) {
                                                    // After a forced logout the caller only receives
                                                    // null, with no response object describing the token
                                                    // failure.
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        errMsg
                                                    )
                                                }
                                                null
                                            }

                                            is ResultCodeType.NoToken -> {
                                                (code2 as ResultCodeType.NoToken).data as PhrResponse<ReadMessageResponse>?
                                            }

                                            is ResultCodeType.NormalResult -> {
                                                (code2 as ResultCodeType.NormalResult).data as PhrResponse<ReadMessageResponse>?
                                            }

                                            else -> {
                                                // This matches the first attempt. Anything other
                                                // than TokenError, NoToken or NormalResult becomes
                                                // the forbidden-service failure response.
                                                val e = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        val response =
                                                            TeleResponse<ReadMessageResponse>().apply {
                                                                success = false
                                                                this.code = "NETWORK_ERROR"
                                                                message = BaseMessage(cn = e.title ?: e.message, en = e.title ?: e.message)
                                                                data = null
                                                                apiException = e
                                                            } as PhrResponse<ReadMessageResponse>

                                                        response
                                                    }

                                                    PhrResponse::class -> {
                                                        val response =
                                                            PhrResponse<ReadMessageResponse>().apply {
                                                                success = false
                                                                this.code = "NETWORK_ERROR"
                                                                message = e.title ?: e.message
                                                                data = null
                                                                apiException = e
                                                            }
                                                        response
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    is Result.Error -> {
                                        LogUtil.d(
                                            TAG,
                                            "[apiCallNoAuth] Error: ${(call as Result.Error).apiException}"
                                        )
                                        // An error on the retried call is reported the same way as
                                        // an error on the first attempt, with the same default
                                        // when no exception is attached.
                                        var e2 = (call as Result.Error).apiException
                                            ?: ApiException(
                                                App.instance.getString(R.string.error_service_forbidden),
                                                App.instance.getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                val response = TeleResponse<ReadMessageResponse>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    message = BaseMessage(cn = e2.title ?: e2.message, en = e2.title ?: e2.message)
                                                    data = null
                                                    apiException = e2
                                                } as PhrResponse<ReadMessageResponse>
                                                response
                                            }

                                            PhrResponse::class -> {
                                                val response = PhrResponse<ReadMessageResponse>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    message = e2.title ?: e2.message
                                                    data = null
                                                    apiException = e2
                                                }
                                                response
                                            }

                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When the refresh itself fails, null is returned without a retry
                                // and without forcing logout here.
                                null
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // The classified failure body is returned as though it were the call's
                            // result, so its success and code come from the server rather than
                            // from here.
                            return (code as ResultCodeType.NoToken).data as PhrResponse<ReadMessageResponse>?
                        }

                        is ResultCodeType.NormalResult -> {
                            // As with NoToken, the server's own failure body is what the caller
                            // receives.
                            return (code as ResultCodeType.NormalResult).data as PhrResponse<ReadMessageResponse>?
                        }

                        else -> {
                            // NetworkError and an unclassified failure both get the
                            // forbidden-service strings, not a network-specific message.
                            val e = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    val response = TeleResponse<ReadMessageResponse>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        message = BaseMessage(cn = e.title ?: e.message, en = e.title ?: e.message)
                                        data = null
                                        apiException = e
                                    } as PhrResponse<ReadMessageResponse>
                                    response
                                }

                                PhrResponse::class -> {
                                    val response = PhrResponse<ReadMessageResponse>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        message = e.title ?: e.message
                                        data = null
                                        apiException = e
                                    }
                                    response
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

    }

    object CompanyService {



    }
}
