package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.DeviceListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 * Device-list call: returns the response on success, a locally built failure response on errors,
 * and null when the session cannot be renewed.
 */
object ApiHelper : BaseRepository() {
    object Device {
        /**
         * A token error triggers at most one token refresh and one retry. Null means the refresh
         * failed, or the retry hit a token error again and the user was logged out. Null is also
         * returned if no class branch matches.
         */
        suspend fun getDeviceList(): PhrResponse<DeviceListResponse>? {
            // The call is kept as a suspend lambda so the exact same request can be sent again
            // after a token refresh.
            val request = suspend { ApiManager.ApiRequest.deviceListRequest() }
            when (val apiResult = getApiResult(request, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    return apiResult.data
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // Result.Error may carry no exception. In that case a generic one is built
                    // from the service-forbidden strings so the caller still gets a title and
                    // description.
                    val exception = apiResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    // The subject is the fixed PhrResponse::class, so the branch is picked by
                    // comparing that class with each listed one. The first match builds the
                    // failure response.
                    return when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<Nothing>().apply {
                                success = false
                                // Every failure response built here rather than parsed from a
                                // server body gets the code "NETWORK_ERROR".
                                code = "NETWORK_ERROR"
                                // TeleResponse takes a BaseMessage whose two fields hold the same
                                // text. With title null and message "X", the result is
                                // BaseMessage("X", "X").
                                message = (exception.title ?: exception.message).let {
                                    BaseMessage(
                                        exception.title ?: exception.message, it
                                    )
                                }
                                data = null
                                apiException = exception
                            } as PhrResponse<DeviceListResponse>
                        }

                        PhrResponse::class -> {
                            PhrResponse<DeviceListResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The title is preferred; the exception message is used only when
                                // the title is null.
                                message = exception.title ?: exception.message
                                data = null
                                apiException = exception
                            }
                        }

                        else -> {
                            null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val failed = apiResult as Result.Failed
                    val error = failed.error
                    val userToken = failed.userToken
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val errorHandler: ResultCodeType? = if (!error.isNullOrBlank()) {
                        // The body is trimmed first so leading whitespace does not hide a JSON
                        // start character.
                        val s = error.trim()
                        if (!s.startsWith("{") && !s.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $s")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(s, PhrResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // The parsed result code decides the outcome. Only TokenError leads to a
                    // retry; every other code returns right away.
                    when (errorHandler) {
                        is ResultCodeType.TokenError -> {
                            // The retry runs only if the refresh reports success. A failed refresh
                            // returns null without forcing a logout here.
                            val isRefreshSuccess =
                                LoginManager.getInstance().refreshToken()
                            if (isRefreshSuccess) {
                                // The retry repeats the Result handling of the first attempt, but
                                // a second token error does not refresh again. This prevents a
                                // refresh loop.
                                when (val apiResult1 = getApiResult(request, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        return apiResult1.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        // The retry's error body is classified with the same JSON
                                        // check and fallback as the first attempt.
                                        val failed1 = apiResult1 as Result.Failed
                                        val error1 = failed1.error
                                        val userToken1 = failed1.userToken
                                        val errorHandler1: ResultCodeType? =
                                            if (!error1.isNullOrBlank()) {
                                                val s = error1.trim()
                                                if (!s.startsWith("{") && !s.startsWith("[")) {
                                                    LogUtil.e(
                                                        TAG,
                                                        "[handleFailResultData] Non-JSON error: $s"
                                                    )
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(
                                                                s,
                                                                PhrResponse::class.java
                                                            ),
                                                            userToken1
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(
                                                            TAG,
                                                            "[$TAG] --onApiCallFailed-- Exception = $e"
                                                        )
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }
                                        // Every branch returns, so the outcome of the retry is the
                                        // final result of this call.
                                        return when (errorHandler1) {
                                            is ResultCodeType.TokenError -> {
                                                // TeleResponse is tested before PhrResponse so its
                                                // getMessageStr() supplies the text. If neither type
                                                // matches, or the message is null, the raw error
                                                // body is shown instead.
                                                val messageStr = when (val data =
                                                    errorHandler1.data) {
                                                    is TeleResponse<*> -> data.getMessageStr()
                                                    is PhrResponse<*> -> data.message
                                                    else -> failed1.error
                                                } ?: failed1.error

                                                // A token error that remains after a successful
                                                // refresh ends the session, and this method returns
                                                // null.
                                                LoginManager.getInstance()
                                                    .onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        messageStr
                                                    )
                                                null
                                            }

                                            is ResultCodeType.NoToken -> {
                                                // The parsed server body is returned as the result.
                                                // The cast cannot check DeviceListResponse at
                                                // runtime because generic arguments are erased.
                                                errorHandler1.data as PhrResponse<DeviceListResponse>
                                            }

                                            is ResultCodeType.NormalResult -> {
                                                errorHandler1.data as PhrResponse<DeviceListResponse>
                                            }

                                            else -> {
                                                // Both NetworkError and a null handler (blank body)
                                                // on the retry end here. They get the generic
                                                // service-forbidden exception, since no
                                                // server-supplied exception exists.
                                                val exception = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                // Same class match as the first attempt; the fixed
                                                // PhrResponse::class decides which branch builds the
                                                // response.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<Nothing>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                (exception.title
                                                                    ?: exception.message).let {
                                                                    BaseMessage(
                                                                        exception.title
                                                                            ?: exception.message,
                                                                        it
                                                                    )
                                                                }
                                                            data = null
                                                            apiException = exception
                                                        } as PhrResponse<DeviceListResponse>
                                                    }

                                                    PhrResponse::class -> {
                                                        PhrResponse<DeviceListResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                exception.title ?: exception.message
                                                            data = null
                                                            apiException = exception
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
                                        LogUtil.d(
                                            TAG,
                                            "[apiCallNoAuth] Error: ${apiResult1.apiException}"
                                        )
                                        // A transport-level error on the retry is reported like
                                        // one on the first attempt, using the exception it carries
                                        // when present.
                                        val exception = apiResult1.apiException ?: ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        return when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<Nothing>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message =
                                                        (exception.title
                                                            ?: exception.message).let {
                                                            BaseMessage(
                                                                exception.title
                                                                    ?: exception.message,
                                                                it
                                                            )
                                                        }
                                                    data = null
                                                    apiException = exception
                                                } as PhrResponse<DeviceListResponse>
                                            }

                                            PhrResponse::class -> {
                                                PhrResponse<DeviceListResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = exception.title ?: exception.message
                                                    data = null
                                                    apiException = exception
                                                }
                                            }

                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed, so the user gets no retry and no failure
                                // response.
                                return null
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // A NoToken result is passed back as parsed, without a refresh
                            // attempt.
                            return errorHandler.data as PhrResponse<DeviceListResponse>
                        }

                        is ResultCodeType.NormalResult -> {
                            // Server bodies that parse as normal results are returned to the
                            // caller even though the HTTP call failed.
                            return errorHandler.data as PhrResponse<DeviceListResponse>
                        }

                        is ResultCodeType.NetworkError -> {
                            // Non-JSON bodies and parse failures land here. They always use the
                            // generic exception, since the body could not be read.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Nothing>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = (exception.title ?: exception.message).let {
                                            BaseMessage(
                                                exception.title ?: exception.message, it
                                            )
                                        }
                                        data = null
                                        apiException = exception
                                    } as PhrResponse<DeviceListResponse>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<DeviceListResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = exception.title ?: exception.message
                                        data = null
                                        apiException = exception
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }

                        else -> {
                            // Reached when the handler is null (blank error body) or any other
                            // result code. It produces the same generic failure response as
                            // NetworkError.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Nothing>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = (exception.title ?: exception.message).let {
                                            BaseMessage(
                                                exception.title ?: exception.message, it
                                            )
                                        }
                                        data = null
                                        apiException = exception
                                    } as PhrResponse<DeviceListResponse>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<DeviceListResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = exception.title ?: exception.message
                                        data = null
                                        apiException = exception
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
    }
}
