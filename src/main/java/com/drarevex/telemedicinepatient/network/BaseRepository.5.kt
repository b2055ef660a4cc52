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

open class BaseRepository {

    companion object {
        val TAG: String = BaseRepository::class.java.simpleName
    }

    // Turns an API result into its data, handles token errors and builds
    // fallback error responses for TeleResponse and PhrResponse types.
    suspend inline fun <reified ResponseType> apiCallWithoutRefreshToken(
        noinline call: suspend () -> Response<ResponseType>,
        ignoreTokenError: Boolean = false,
    ): ResponseType? {
        // Null is returned when the call errors and ResponseType is neither TeleResponse nor
        // PhrResponse, and also after a token error.
        var response: ResponseType? = null

        when (val result = getApiResult(call = call, requestBody = null)) {
            is Result.Success -> {
                LogUtil.d(
                    tag = TAG,
                    msg = "[apiCallNoAuth] Success"
                )
                response = result.data
            }

            is Result.Error -> {
                LogUtil.d(
                    tag = TAG,
                    msg = "[apiCallNoAuth] Error: ${result.apiException}"
                )

                // When the error carries no ApiException, a localized "service forbidden"
                // exception is used. This means the message built below is never taken from a null
                // exception.
                val apiException = result.apiException ?: ApiException(
                    App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description),
                    false
                )

                // The class match is exact, so a subclass of TeleResponse or PhrResponse gets null
                // here. The unchecked cast to ResponseType passes because the type argument is
                // erased at runtime.
                response = if (ResponseType::class == TeleResponse::class) {
                    TeleResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        // Both language fields get the same text, because the fallback exception
                        // has only one localized string.
                        message = BaseMessage(
                            en = apiException.title ?: apiException.message,
                            zh = apiException.title ?: apiException.message
                        )
                        data = null
                        this.apiException = apiException
                    } as ResponseType
                } else if (ResponseType::class == PhrResponse::class) {
                    PhrResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = apiException.title ?: apiException.message
                        data = null
                        this.apiException = apiException
                    } as ResponseType
                } else {
                    null
                }

            }

            is Result.Failed -> {
                LogUtil.e(
                    tag = TAG,
                    msg = "[apiCallNoAuth] Failed"
                )

                val errMsg = result.error
                val userToken = result.userToken
                // A null or blank body gives null here. Null matches none of the typed branches,
                // so the when below falls to else and builds the same generic network error.
                val resultData: ResultCodeType<*>? = if (errMsg.isNullOrBlank()) {
                    null
                } else {
                    // Only JSON bodies are parsed; anything else counts as a network error
                    val trimmedMsg = errMsg.trim()
                    // Leading whitespace is trimmed first, so a body like " {...}" is still
                    // parsed. A plain-text or markup body skips Gson and is treated as a network
                    // error.
                    if (!trimmedMsg.startsWith("{") && !trimmedMsg.startsWith("[")) {
                        LogUtil.e(
                            tag = TAG,
                            msg = "[handleFailResultData] Non-JSON error: $trimmedMsg"
                        )
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // The failed body is parsed as ResponseType itself, and
                            // handleResultData then classifies it. Any parse or classify exception
                            // is reduced to NetworkError, so a malformed body never escapes this
                            // function.
                            handleResultData(
                                GsonUtil.jsonToObject(trimmedMsg, ResponseType::class.java),
                                userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(
                                tag = TAG,
                                msg = "[$TAG] --onApiCallFailed-- Exception = $e"
                            )
                            ResultCodeType.NetworkError
                        }
                    }
                }

                when (resultData) {
                    is ResultCodeType.NetworkError -> {
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                        response = if (ResponseType::class == TeleResponse::class) {
                            TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    en = apiException.title ?: apiException.message,
                                    zh = apiException.title ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else if (ResponseType::class == PhrResponse::class) {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else {
                            null
                        }
                    }

                    is ResultCodeType.NormalResult -> {
                        // NormalResult already holds a body of the requested type, so it is handed
                        // back unchanged.
                        response = resultData.data as ResponseType
                    }

                    is ResultCodeType.TokenError -> {
                        val tokenErrMsg: String? = when (val data = resultData.data) {
                            is TeleResponse<*> -> {
                                data.messageStr
                            }

                            is PhrResponse<*> -> {
                                data.message
                            }

                            else -> {
                                result.error
                            }
                        }
                        // This falls back to the raw error body when the parsed message is null.
                        // For example, a TeleResponse whose messageStr is null still shows
                        // result.error.
                        var showMsg = tokenErrMsg

                        if (showMsg == null) {
                            showMsg = result.error
                        }

                        // Callers that manage their own session state pass ignoreTokenError to
                        // avoid a forced logout.
                        if (!ignoreTokenError) {
                            LoginManager.instance.onForceToLogout(
                                situationType = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                errorMessage = showMsg
                            )
                        }
                    }

                    is ResultCodeType.NoToken -> {
                        // Without a token the parsed body is returned as is. No logout is
                        // triggered, unlike the TokenError branch.
                        response = resultData.data as ResponseType
                    }

                    else -> {
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                        response = if (ResponseType::class == TeleResponse::class) {
                            TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    en = apiException.title ?: apiException.message,
                                    zh = apiException.title ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else if (ResponseType::class == PhrResponse::class) {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else {
                            null
                        }
                    }
                }
            }
        }

        return response
    }

}
