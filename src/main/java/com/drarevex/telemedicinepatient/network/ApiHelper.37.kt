package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.UploadCloudHealthDataRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadDataResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    object Phr {
        // Uploads the data; on a token error the token is refreshed and the call is retried once.
        suspend fun uploadCloudHealthData(request: UploadCloudHealthDataRequest): PhrResponse<UploadDataResponse>? {
            return when (val result = getApiResult(
                apiFunction = { apiService -> apiService.uploadCloudHealthDataFunction(request) },
                phrBody = request
            )) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    // On success the response is handed back unchanged, without checking its
                    // success flag or code.
                    result.data
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = result.error
                    // Only a JSON error body is parsed into a result code; other text counts as a network error
                    val response = if (error.isNullOrBlank()) {
                        null
                    } else {
                        // The body is trimmed before the first-character check, so a body such as
                        // "\n {...}" with leading whitespace still counts as JSON.
                        val trimmedError = error.trim()
                        // Only the first character is checked. A body like "<html>502</html>"
                        // becomes NetworkError without parsing, while a body starting with "{"
                        // that Gson cannot map still lands in the catch below.
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The userToken from this attempt goes to handleResultData
                                // together with the parsed body, and its ResultCodeType decides
                                // which branch runs next.
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (response) {
                        is ResultCodeType.TokenError -> {
                            val tokenResult = LoginManager.instance.refreshToken()
                            if (tokenResult) {
                                val retryResult = getApiResult(
                                    apiFunction = { apiService -> apiService.uploadCloudHealthDataFunction(request) },
                                    phrBody = null
                                )
                                when (retryResult) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // The retry's success data is returned as is, the same as
                                        // a first-attempt success.
                                        retryResult.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val errorType = retryResult.error
                                        // The retry's own userToken is used here, not the one from
                                        // the first attempt.
                                        val nnResultData = retryResult.userToken
                                        // The retry's error body is classified by the same rules
                                        // as the first attempt: blank gives null, non-JSON or
                                        // unparsable gives NetworkError, and anything else goes
                                        // through handleResultData.
                                        val bResponse = if (errorType.isNullOrBlank()) {
                                            null
                                        } else {
                                            val trimmedError = errorType.trim()
                                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java),
                                                        nnResultData
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        when (bResponse) {
                                            is ResultCodeType.TokenError -> {
                                                // The data carried by the TokenError decides where
                                                // the logout message comes from.
                                                val exception = bResponse.data

                                                // A TeleResponse supplies messageStr and a
                                                // PhrResponse supplies message. Any other payload
                                                // falls back to the raw error body text.
                                                val errorMsg =
                                                    if (exception is TeleResponse<*>
                                                    ) {
                                                        exception.messageStr
                                                    } else if (exception is PhrResponse<*>) {
                                                        exception.message
                                                    } else {
                                                        errorType
                                                    }
                                                // A second token error after a successful refresh
                                                // ends the session with REFRESH_TOKEN_ERROR. If the
                                                // parsed message is null, the raw error body is used
                                                // as the logout message.
                                                LoginManager.instance.onForceToLogout(
                                                    type = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message = errorMsg ?: errorType
                                                )
                                                // After the forced logout the caller gets null
                                                // rather than an error response.
                                                null
                                            }

                                            else -> {
                                                when {
                                                    // A NoToken or NormalResult from the retry returns
                                                    // the parsed error body to the caller as the result,
                                                    // so its success and code fields carry the server's
                                                    // outcome.
                                                    bResponse is ResultCodeType.NoToken -> bResponse.data as PhrResponse<UploadDataResponse>?

                                                    bResponse is ResultCodeType.NormalResult -> bResponse.data as PhrResponse<UploadDataResponse>?

                                                    bResponse is ResultCodeType.NetworkError -> {
                                                        // The retry's NetworkError response is built from
                                                        // the R.string.error_service_forbidden title and
                                                        // description, not from the text the server sent.
                                                        val apiException = ApiException(
                                                            App.instance.getString(R.string.error_service_forbidden),
                                                            App.instance.getString(R.string.error_service_forbidden_description),
                                                            false
                                                        )
                                                        when (PhrResponse::class) {
                                                            TeleResponse::class -> {
                                                                TeleResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = BaseMessage(
                                                                        apiException.title
                                                                            ?: apiException.message,
                                                                        apiException.title ?: apiException.message
                                                                    )
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<UploadDataResponse>
                                                            }

                                                            PhrResponse::class -> {
                                                                // With PhrResponse as the subject, this branch
                                                                // produces success = false, code "NETWORK_ERROR",
                                                                // and null data. The message is the exception's
                                                                // title, or its message when the title is null, and
                                                                // the ApiException is attached so callers can read
                                                                // the title and description.
                                                                PhrResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = apiException.title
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
                                                        val apiException = ApiException(
                                                            App.instance.getString(R.string.error_service_forbidden),
                                                            App.instance.getString(R.string.error_service_forbidden_description),
                                                            false
                                                        )
                                                        when (PhrResponse::class) {
                                                            TeleResponse::class -> {
                                                                TeleResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = BaseMessage(
                                                                        apiException.title
                                                                            ?: apiException.message,
                                                                        apiException.title ?: apiException.message
                                                                    )
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<UploadDataResponse>
                                                            }

                                                            PhrResponse::class -> {
                                                                PhrResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = apiException.title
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
                                        }
                                    }

                                    is Result.Error -> {
                                        LogUtil.d(
                                            TAG,
                                            "[apiCallNoAuth] Error: ${retryResult.apiException}"
                                        )
                                        // An exception supplied by the retry's Result.Error is
                                        // kept. The forbidden-service ApiException is only built
                                        // when it is null.
                                        val apiException = retryResult.apiException
                                            ?: ApiException(
                                                App.instance.getString(R.string.error_service_forbidden),
                                                App.instance.getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<UploadDataResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        apiException.title
                                                            ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                } as PhrResponse<UploadDataResponse>
                                            }

                                            PhrResponse::class -> {
                                                // This has the same shape as the other NETWORK_ERROR
                                                // responses, but the title and message may come from
                                                // the retry's own ApiException.
                                                PhrResponse<UploadDataResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title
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
                            } else {
                                null
                            }
                        }

                        else -> {
                            when {
                                response is ResultCodeType.NoToken -> response.data as PhrResponse<UploadDataResponse>?
                                response is ResultCodeType.NormalResult -> response.data as PhrResponse<UploadDataResponse>?
                                response is ResultCodeType.NetworkError -> {

                                    // A first-attempt NetworkError (non-JSON or unparsable body)
                                    // is reported with the fixed forbidden-service strings, and
                                    // the server text only appears in the log.
                                    val apiException = ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when (PhrResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    apiException.title    ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<UploadDataResponse>
                                        }

                                        PhrResponse::class -> {
                                            PhrResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title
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
                                    val apiException = ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when (PhrResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    apiException.title
                                                        ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<UploadDataResponse>
                                        }

                                        PhrResponse::class -> {
                                            PhrResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title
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
                    }
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // The exception from Result.Error is preferred. Only when it is null is the
                    // forbidden-service ApiException used.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<UploadDataResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    apiException.title
                                        ?: apiException.message, apiException.title    ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            } as PhrResponse<UploadDataResponse>
                        }

                        PhrResponse::class -> {
                            // For a Result.Error, the response has success = false and code
                            // "NETWORK_ERROR" with null data. The message is the title, falling
                            // back to the message, and the ApiException is attached. Unlike a
                            // token error, this path never refreshes or retries.
                            PhrResponse<UploadDataResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title    ?: apiException.message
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
    }
}
