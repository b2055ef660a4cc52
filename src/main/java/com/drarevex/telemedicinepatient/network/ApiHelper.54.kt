package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    /**
     * Each call here goes through getApiResult and maps Success, Error and Failed onto a single
     * nullable PhrResponse. Success returns the data unchanged.
     */
    object User {

        /*
         * Submits the agreement and maps the result into a PhrResponse.
         * After a token error the token is refreshed and the call is made once more.
         */
        suspend fun signAgreement(request: AgreementSubmitRequest): PhrResponse<*>? {
            val result = getApiResult({ apiService.signAgreement(request) }, null)
            return when(result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Result.Error may carry no exception. A generic one is built from the
                    // forbidden strings so the returned response always has an apiException set.
                    val apiException = result.apiException ?: ApiException(App.instance.getString(
                                R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description), false)
                    when(PhrResponse::class) {
                        TeleResponse::class -> TeleResponse<Any?>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            // The message falls back from title to message. It is duplicated into
                            // both BaseMessage fields.
                            message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                            data = null
                            this.apiException = apiException
                        } as PhrResponse<*>
                        PhrResponse::class -> PhrResponse<Any?>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            // The code is the literal "NETWORK_ERROR" and data is null. Callers
                            // can tell this built response from a server response by success=false
                            // together with this code.
                            message = apiException.title ?: apiException.message
                            data = null
                            this.apiException = apiException
                        }

                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    // A null or blank error body leaves resultCodeType null, which falls to the
                    // else branch below and yields the NETWORK_ERROR response. The body is trimmed
                    // before the first-character check, so "  {...}" counts as JSON while
                    // "<html>..." goes straight to NetworkError.
                    val resultCodeType = result.error?.takeIf { it.isNotBlank() }?.trim()?.let { errorStr ->
                        if (errorStr.startsWith("{") || errorStr.startsWith("[")) {
                            // JSON is detected only by a leading brace or bracket. A body that
                            // starts that way but fails to parse also becomes NetworkError instead
                            // of propagating the exception.
                            try {
                                val response =
                                    GsonUtil.jsonToObject(errorStr, PhrResponse::class.java)
                                response.handleResultData(result.userToken)
                            } catch (exception: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $exception")
                                ResultCodeType.NetworkError
                            }
                        } else {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                            ResultCodeType.NetworkError
                        }
                    }
                    // Every branch except a TokenError with a successful refresh returns from the
                    // function here. That single case falls through to the retry below, so the
                    // request is sent at most twice.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // A failed refresh returns null without retrying and without the
                            // forced logout used after the second attempt. Callers get null in
                            // both cases.
                            if (LoginManager.instance.refreshToken().not()) {
                                return null
                            } else {
                                // if refresh token success to do again
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // The parsed response is handed back as is, with no retry.
                            return resultCodeType.data
                        }

                        is ResultCodeType.NormalResult -> {
                            return resultCodeType.data
                        }

                        else -> {
                            // This covers NetworkError, a null resultCodeType and any other code
                            // type. Each gets the same generic forbidden title and description
                            // from string resources.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when(PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    )
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = apiException.title ?: apiException.message
                                    data = null
                                    this.apiException = apiException
                                }

                                else -> null
                            }
                        }
                    }

                    // handle Token Fail use again
                    when(val resultAgain = getApiResult({ apiService.signAgreement(request) }, null)) {
                        is Result.Success -> {
                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                            resultAgain.data
                        }

                        is Result.Error -> {
                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultAgain.apiException}")
                            val apiException = resultAgain.apiException ?: ApiException(App.instance.getString(
                                R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description), false)
                            when(PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = apiException.title ?: apiException.message
                                    data = null
                                    this.apiException = apiException
                                }

                                else -> null
                            }
                        }

                        is Result.Failed -> {
                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                            val resultCodeType =
                                resultAgain.error?.takeIf { it.isNotBlank() }?.trim()?.let { errorStr ->
                                    if (errorStr.startsWith("{") || errorStr.startsWith("[")) {
                                        try {
                                            val response =
                                                GsonUtil.jsonToObject(errorStr, PhrResponse::class.java)
                                            // The token captured with this second result is passed
                                            // on, not the one from the first attempt.
                                            response.handleResultData(resultAgain.userToken)
                                        } catch (exception: Exception) {
                                            LogUtil.e(
                                                TAG,
                                                "[$TAG] --onApiCallFailed-- Exception = $exception"
                                            )
                                            ResultCodeType.NetworkError
                                        }
                                    } else {
                                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                        ResultCodeType.NetworkError
                                    }
                                }
                            // As in the first attempt, a null resultCodeType lands in the else
                            // branch and yields NETWORK_ERROR.
                            when (resultCodeType) {
                                is ResultCodeType.TokenError -> {
                                    // The logout message comes from the parsed response. If none
                                    // is found, the raw error body is used, so onForceToLogout can
                                    // receive the whole body text.
                                    val message = when (resultCodeType.data) {
                                        is TeleResponse<*> -> resultCodeType.data.messageStr
                                        is PhrResponse<*> -> resultCodeType.data.message
                                        else -> resultAgain.error
                                    } ?: resultAgain.error
                                    // A token error right after a successful refresh ends the
                                    // session with REFRESH_TOKEN_ERROR. The caller then gets null.
                                    LoginManager.instance.onForceToLogout(
                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                        message
                                    )
                                    null
                                }

                                is ResultCodeType.NoToken -> {
                                    // NoToken and NormalResult return the parsed response without
                                    // any further call.
                                    resultCodeType.data
                                }

                                is ResultCodeType.NormalResult -> {
                                    resultCodeType.data
                                }

                                else -> {
                                    val apiException = ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when(PhrResponse::class) {
                                        TeleResponse::class -> TeleResponse<Any?>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                            data = null
                                            this.apiException = apiException
                                        } as PhrResponse<*>
                                        PhrResponse::class -> PhrResponse<Any?>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = apiException.title ?: apiException.message
                                            data = null
                                            this.apiException = apiException
                                        }

                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
