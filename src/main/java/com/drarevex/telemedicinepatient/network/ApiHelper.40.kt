package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetPrescriptionGuidelineResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 * Singleton repository. Each service object maps raw results from getApiResult into typed
 * responses and handles one token refresh per call.
 */
object ApiHelper : BaseRepository() {


    //醫囑用藥指南
    object PrescriptionService {
        /**
         * Fetches the prescription guideline for companyId. The result is the server's
         * TeleResponse on success or NoToken/NormalResult codes, or a TeleResponse with code
         * "NETWORK_ERROR" for transport and unreadable failures. It is null when the token cannot
         * be refreshed, when the retry is rejected again (after a forced logout), or when a
         * successful call carries an unhandled code type.
         */
        suspend fun getGuideline(companyId: String): TeleResponse<GetPrescriptionGuidelineResponse>? {
            when (val result = getApiResult(
                { getGuidelineCall(companyId) },
                afterCalled = null
            )) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    return when (val resultCodeType =
                        handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // If refreshToken() returns false, the call ends with null and no
                            // logout is forced here. On true the request is sent exactly once
                            // more, and a TokenError on that retry logs out instead of refreshing
                            // again, so there is no refresh loop. This retry block mirrors the one
                            // in the Failed branch, so a change to one must be made in both.
                            if (LoginManager.instance.refreshToken()) {
                                // Retry once after the token was refreshed
                                when (val refreshResult = getApiResult(
                                    { getGuidelineCall(companyId) },
                                    afterCalled = null
                                ))
                                {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // This cast is unchecked: at runtime only the TeleResponse
                                        // type is verified, not its
                                        // GetPrescriptionGuidelineResponse argument, so a wrong
                                        // payload type only surfaces where data is read. A value
                                        // that is not a TeleResponse at all throws
                                        // ClassCastException here.
                                        refreshResult.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = refreshResult.error
                                        val userToken = refreshResult.userToken
                                        // A null or whitespace-only body leaves the code type
                                        // null, which ends in the else branch and the synthesized
                                        // NETWORK_ERROR response.
                                        val resultCodeType = if (error.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorStr = error.trim()
                                            // The body is trimmed first so leading whitespace or a
                                            // newline does not hide the opening brace. Anything
                                            // not starting with "{" or "[", such as an HTML
                                            // gateway page like "<html>502</html>", becomes a
                                            // NetworkError without reaching the JSON parser.
                                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                                ResultCodeType.NetworkError
                                            } else {
                                                // Parse failures on the retry body are mapped to
                                                // NetworkError, like on the first attempt.
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(errorStr, TeleResponse::class.java),
                                                        userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        when (resultCodeType) {
                                            is ResultCodeType.TokenError -> {
                                                // The message comes from the parsed response's own
                                                // text when available. If that text is null, or the
                                                // data is some other type, the raw error body is
                                                // used instead.
                                                val messageStr =
                                                    when (val data = resultCodeType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> refreshResult.error
                                                    } ?: refreshResult.error

                                                // The token was rejected again right after a
                                                // successful refresh. The user is logged out with
                                                // REFRESH_TOKEN_ERROR and the caller gets null, so
                                                // callers must treat null as an ended session, not
                                                // as an empty guideline.
                                                LoginManager.instance.onForceToLogout(
                                                    situation = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message = messageStr
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }

                                            else -> {
                                                // A NetworkError or a blank body on the retry also
                                                // ends here with the synthesized response, with no
                                                // second refresh.
                                                val data =
                                                    ApiException(title = App.instance.getString(
                                                        R.string.error_service_forbidden),
                                                        description = App.instance.getString(
                                                            R.string.error_service_forbidden_description),
                                                        false)

                                                // The subject is TeleResponse::class, so the
                                                // TeleResponse branch is taken. It returns success
                                                // false, code "NETWORK_ERROR", data null and the
                                                // ApiException attached. Both BaseMessage fields get
                                                // the title, or the exception's message when the
                                                // title is null.
                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message = BaseMessage(
                                                                data.title ?: data.message,
                                                                data.title ?: data.message)
                                                            it.data = null
                                                            it.apiException = data
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message =
                                                                data.title ?: data.message
                                                            it.data = null
                                                            it.apiException = data
                                                        } as TeleResponse<GetPrescriptionGuidelineResponse>
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        // A transport error on the retry is not retried again. It
                                        // maps to the same NETWORK_ERROR response as a
                                        // first-attempt error.
                                        val data =
                                            refreshResult.apiException ?: ApiException(title = App.instance.getString(
                                                R.string.error_service_forbidden),
                                                description = App.instance.getString(
                                                    R.string.error_service_forbidden_description),
                                                false)

                                        when (TeleResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = BaseMessage(
                                                        data.title ?: data.message,
                                                        data.title ?: data.message)
                                                    it.data = null
                                                    it.apiException = data
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = data.title ?: data.message
                                                    it.data = null
                                                    it.apiException = data
                                                } as TeleResponse<GetPrescriptionGuidelineResponse>
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // data must be a TeleResponse or null, otherwise this cast throws. The
                            // generic argument is not checked.
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }

                        else -> {
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // A null or whitespace-only error body yields no code type. The when below
                    // then takes its else branch and returns the synthesized NETWORK_ERROR
                    // response.
                    val resultCodeType = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val errorStr = error.trim()
                        // Same classification as on the retry paths. Only bodies that trim to a
                        // leading "{" or "[" are parsed; everything else is a NetworkError.
                        if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                            ResultCodeType.NetworkError
                        } else {
                            // The error body is parsed against the raw TeleResponse class, so the
                            // parser receives no GetPrescriptionGuidelineResponse type for the
                            // data field. Any exception from parsing or from handleResultData is
                            // mapped to NetworkError, so a malformed body never escapes
                            // getGuideline.
                            try {
                                handleResultData(GsonUtil.jsonToObject(errorStr, TeleResponse::class.java),
                                    userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }

                    return when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Same single retry as the Success branch. If refreshToken() returns
                            // false, null is returned. A token error on the retry forces a logout
                            // rather than another refresh.
                            if (LoginManager.instance.refreshToken()) {
                                // Retry once after the token was refreshed
                                when (val refreshResult = getApiResult(
                                    { getGuidelineCall(companyId) },
                                    afterCalled = null
                                ))
                                {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        refreshResult.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val refreshError = refreshResult.error
                                        val refreshUserToken = refreshResult.userToken
                                        val refreshResultCodeType = if (refreshError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorStr = refreshError.trim()
                                            // Same body classification as on the first attempt: a
                                            // non-JSON body becomes a NetworkError, and a JSON
                                            // body is parsed for its result code.
                                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(errorStr, TeleResponse::class.java),
                                                        refreshUserToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }

                                        when (refreshResultCodeType) {
                                            is ResultCodeType.TokenError -> {
                                                // Same message preference as the Success retry path:
                                                // the parsed message first, then the raw error body.
                                                val messageStr =
                                                    when (val data = refreshResultCodeType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> refreshResult.error
                                                    } ?: refreshResult.error

                                                // Second rejection after refresh: force logout and
                                                // return null, as on the Success retry path.
                                                LoginManager.instance.onForceToLogout(
                                                    situation = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message = messageStr
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                refreshResultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                refreshResultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }
                                            else -> {
                                                // Unclassified or non-JSON failures on the retry end
                                                // with the service-forbidden NETWORK_ERROR response.
                                                val data =
                                                    ApiException(title = App.instance.getString(
                                                        R.string.error_service_forbidden),
                                                        description = App.instance.getString(
                                                            R.string.error_service_forbidden_description),
                                                        false)

                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message = BaseMessage(
                                                                data.title ?: data.message,
                                                                data.title ?: data.message)
                                                            it.data = null
                                                            it.apiException = data
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message =
                                                                data.title ?: data.message
                                                            it.data = null
                                                            it.apiException = data
                                                        } as TeleResponse<GetPrescriptionGuidelineResponse>
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        // Same fallback as the first-attempt Error branch when the
                                        // retry reports no ApiException.
                                        val data =
                                            refreshResult.apiException ?: ApiException(title = App.instance.getString(
                                                R.string.error_service_forbidden),
                                                description = App.instance.getString(
                                                    R.string.error_service_forbidden_description),
                                                false)

                                        when (TeleResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = BaseMessage(
                                                        data.title ?: data.message,
                                                        data.title ?: data.message)
                                                    it.data = null
                                                    it.apiException = data
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = data.title ?: data.message
                                                    it.data = null
                                                    it.apiException = data
                                                } as TeleResponse<GetPrescriptionGuidelineResponse>
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }
                        else -> {
                            // This is reached for NetworkError, for a null code type and for any
                            // other unhandled type. The user sees the service-forbidden title and
                            // description whatever the real cause was.
                            val data =
                                ApiException(title = App.instance.getString(R.string.error_service_forbidden),
                                    description = App.instance.getString(R.string.error_service_forbidden_description),
                                    false)

                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        it.message = BaseMessage(data.title ?: data.message,
                                            data.title ?: data.message)
                                        it.data = null
                                        it.apiException = data
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        it.message = data.title ?: data.message
                                        it.data = null
                                        it.apiException = data
                                    } as TeleResponse<GetPrescriptionGuidelineResponse>
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // apiException may be null. The service-forbidden strings then stand in, so a
                    // response built on this path always carries a non-null apiException.
                    val data = result.apiException ?: ApiException(title = App.instance.getString(
                        R.string.error_service_forbidden),
                        description = App.instance.getString(
                            R.string.error_service_forbidden_description),
                        false)

                    // Builds the failure response in the same shape as the other error paths:
                    // success false, code "NETWORK_ERROR", data null, with the ApiException kept
                    // for display.
                    return when (TeleResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                it.message = BaseMessage(data.title ?: data.message,
                                    data.title ?: data.message)
                                it.data = null
                                it.apiException = data
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                it.message = data.title ?: data.message
                                it.data = null
                                it.apiException = data
                            } as TeleResponse<GetPrescriptionGuidelineResponse>
                        }
                        else -> null
                    }
                }
            }
        }

    }

}
