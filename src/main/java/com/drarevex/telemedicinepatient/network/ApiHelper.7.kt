package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.AnnouncementListRequest
import com.drarevex.telemedicinepatient.network.model.response.AnnouncementResponse
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object Announcement {
        /**
         * Returns the server response on success, the parsed error body for NoToken or
         * NormalResult, or a NETWORK_ERROR response built from string resources for any other
         * failure. Null is returned only when the token refresh fails or when the retried call
         * still reports a token error.
         */
        suspend fun announcementList(request: AnnouncementListRequest): PhrResponse<List<AnnouncementResponse>>? {
            // Wrapped in a lambda so the same call, with the same request, can be issued a second
            // time after the token refresh.
            val func = suspend { RetrofitService.api.announcementList(request) }
            return when (val result = getApiResult(func, request)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    // The cast is checked only against PhrResponse. The List element type is
                    // erased at runtime, so a mismatch shows up later, when the items are read.
                    result.data as PhrResponse<List<AnnouncementResponse>>
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    // Only a JSON error body is parsed into a result code; other text counts as a network error
                    val error = result.error
                    val codeType: ResultCodeType? = if (!error.isNullOrBlank()) {
                        val s = error.trim()
                        // JSON is detected only by its first character after trimming. An error
                        // body such as an HTML page or plain text is not parsed and counts as a
                        // network error.
                        if (!s.startsWith("{") && !s.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $s")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The user token carried by the failed result is handed on with
                                // the parsed body, so the result-code mapping can take it into
                                // account.
                                handleResultData(GsonUtil.jsonToObject(s, PhrResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // A blank or null error body leaves codeType null, which matches none of the
                    // "is" branches, so it lands in else and is reported as NETWORK_ERROR rather
                    // than returning null.
                    when (codeType) {
                        is ResultCodeType.TokenError -> {
                            // Token expired: refresh it and call the API once more
                            val refreshSuccess = LoginManager.instance.refreshToken()
                            // When the refresh fails, null is returned with no logout triggered
                            // from this method.
                            if (refreshSuccess) {

                                // This second attempt is the last one; a token error here forces
                                // logout instead of refreshing again, so a server that keeps
                                // rejecting the token cannot cause an endless refresh loop.
                                return when (val resultForV2 = getApiResult(func, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultForV2.data as PhrResponse<List<AnnouncementResponse>>
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")

                                        val errorForNoAuth = resultForV2.error
                                        // Same classification as the first attempt, applied to the
                                        // retry's error body. Keep the two blocks in step when
                                        // either one changes.
                                        val codeTypeForNoAuth: ResultCodeType? = if (!errorForNoAuth.isNullOrBlank()) {
                                            val s = errorForNoAuth.trim()
                                            if (!s.startsWith("{") && !s.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $s")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(GsonUtil.jsonToObject(s, PhrResponse::class.java), resultForV2.userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }

                                        when (codeTypeForNoAuth) {
                                            is ResultCodeType.TokenError -> {
                                                // Picks the server text by response shape:
                                                // messageStr for TeleResponse, message for
                                                // PhrResponse, otherwise the raw error body. If the
                                                // chosen text is null, the raw body is passed
                                                // instead.
                                                val message =
                                                    if (codeTypeForNoAuth.data is TeleResponse<*>) {
                                                        codeTypeForNoAuth.data.messageStr
                                                    } else if (codeTypeForNoAuth.data is PhrResponse<*>) {
                                                        codeTypeForNoAuth.data.message
                                                    } else {
                                                        resultForV2.error
                                                    }
                                                // The refresh itself succeeded yet the server still
                                                // rejects the token, so the user is logged out with
                                                // the REFRESH_TOKEN_ERROR situation.
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message ?: resultForV2.error
                                                )
                                                // The logout is already under way, so the caller
                                                // gets no response object.
                                                null
                                            }
                                            is ResultCodeType.NoToken -> codeTypeForNoAuth.data as PhrResponse<List<AnnouncementResponse>>

                                            is ResultCodeType.NormalResult -> codeTypeForNoAuth.data as PhrResponse<List<AnnouncementResponse>>

                                            is ResultCodeType.NetworkError -> {
                                                // A response object is built here rather than
                                                // returning null, so the caller can show the error
                                                // title and description from string resources.
                                                val apiException = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(
                                                                text = apiException.title ?: apiException.message,
                                                                value = apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    // Gives a PhrResponse with success false, code
                                                    // NETWORK_ERROR and no data. The message is the
                                                    // exception title, or the exception message when the
                                                    // title is null.
                                                    PhrResponse::class -> {
                                                        PhrResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    else -> null
                                                }
                                            }
                                            else -> {
                                                // Reached for a null code type (blank error body)
                                                // and for any result type not matched above. It is
                                                // answered the same way as a network error.
                                                val apiException = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(
                                                                text = apiException.title ?: apiException.message,
                                                                value = apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    PhrResponse::class -> {
                                                        PhrResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultForV2.apiException}")
                                        // Keeps the exception produced by the failed call when
                                        // there is one. The generic forbidden-service text is used
                                        // only when that exception is null.
                                        val apiException = resultForV2.apiException ?: ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<List<AnnouncementResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        text = apiException.title ?: apiException.message,
                                                        value = apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            PhrResponse::class -> {
                                                PhrResponse<List<AnnouncementResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            else -> null
                                        }
                                    }
                                }
                            }else{
                                null
                            }
                        }

                        is ResultCodeType.NoToken -> codeType.data as PhrResponse<List<AnnouncementResponse>>

                        is ResultCodeType.NormalResult -> codeType.data as PhrResponse<List<AnnouncementResponse>>

                        is ResultCodeType.NetworkError -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            text = apiException.title ?: apiException.message,
                                            value = apiException.title ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                // The caller can tell this built response from a server reply by
                                // the NETWORK_ERROR code and by the attached apiException.
                                PhrResponse::class -> {
                                    PhrResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> null
                            }
                        }

                        else -> {
                            // Reached when the first error body was blank or mapped to an
                            // unmatched type. The generic forbidden-service message stands in for
                            // the missing server text.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            text = apiException.title ?: apiException.message,
                                            value = apiException.title ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                // Same shape as the other NETWORK_ERROR responses, so callers
                                // handle every transport or parse failure through one code.
                                PhrResponse::class -> {
                                    PhrResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Same rule as the retry path: the call's own exception wins, and the string
                    // resources are a fallback for a null exception.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<List<AnnouncementResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    text = apiException.title ?: apiException.message,
                                    value = apiException.title ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            }
                        }

                        PhrResponse::class -> {
                            PhrResponse<List<AnnouncementResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                        }

                        else -> null
                    }
                }
            }
        }
    }

    /**
     * 預約
     */
    object AppointmentService
}
