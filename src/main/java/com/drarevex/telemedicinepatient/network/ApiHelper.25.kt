package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.CreateFeedbackRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import retrofit2.Response

object ApiHelper : BaseRepository() {

    object Feedback {

        suspend fun createFeedback(request: CreateFeedbackRequest) =
            apiCallForV1 { createFeedbackCall(request) }

    }

    /**
     * Must stay inline with reified T so paserErrorTemplate can branch on the response class.
     * Returns null when a token refresh fails or a success result is not classified.
     */
    private suspend inline fun <reified T : Any> apiCallForV1(
        noinline call: suspend () -> Response<TeleResponse<T>>,
    ): TeleResponse<T>? {
        return when (val apiResult = getApiResult(call, null)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                return handleSuccessResultData(apiResult.data, apiResult.userToken).run {
                    when (this) {
                        is ResultCodeType.TokenError -> {
                            // The retry goes through apiCallNoAuth, which on a second token error
                            // forces logout instead of refreshing again. That limits each call to
                            // one refresh.
                            val reReq = LoginManager.instance.refreshToken()
                            if (reReq) {
                                // Retry once with the refreshed token
                                apiCallNoAuth(call)
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // The cast is unchecked, because generics are erased. The payload type
                            // inside data is not verified here.
                            this.data as TeleResponse<T>?
                        }
                        is ResultCodeType.NormalResult -> {
                            this.data as TeleResponse<T>?
                        }
                        else -> null
                    }
                }
            }
            is Result.Failed -> {
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                val error = apiResult.error
                // A null result, from a blank error body, matches no branch below and ends in the
                // forbidden-service error template.
                val resultCodeType: ResultCodeType? = if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // Only JSON bodies are parsed; anything else counts as a network error
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // The body is parsed into a raw TeleResponse, so its data is untyped
                            // until the cast below.
                            handleResultData(
                                GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                apiResult.userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                return resultCodeType.run {
                    when (this) {
                        is ResultCodeType.TokenError -> {
                            val reReq = LoginManager.instance.refreshToken()
                            if (reReq) {
                                // Retry once with the refreshed token
                                apiCallNoAuth(call)
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            this.data as TeleResponse<T>?
                        }
                        is ResultCodeType.NormalResult -> {
                            this.data as TeleResponse<T>?
                        }
                        else -> {
                            // Every classification other than the token cases, including
                            // NetworkError and null, surfaces as the same forbidden-service
                            // message.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            paserErrorTemplate<TeleResponse<T>>(apiException)
                        }
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV1] Error: ${apiResult.apiException}")
                // When the failure carries no ApiException, a default one with the
                // forbidden-service strings is used so callers still get a response object.
                val apiException = apiResult.apiException ?: ApiException(
                    App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description),
                    false
                )
                return paserErrorTemplate<TeleResponse<T>>(apiException)
            }
        }
    }


    private suspend inline fun <reified T : Any> apiCallNoAuth(
        noinline call: suspend () -> Response<T>,
    ): T? {
        return when (val apiResult = getApiResult(call, null)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallNoAuth] Success")
                return apiResult.data
            }
            is Result.Failed -> {
                LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                val error = apiResult.error
                val resultCodeType: ResultCodeType? = if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // Only JSON bodies are parsed; anything else counts as a network error
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // T here is the full response type, such as TeleResponse<X>. After
                            // erasure, T::class is TeleResponse.
                            handleResultData(
                                GsonUtil.jsonToObject(trimmed, T::class.java),
                                apiResult.userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                // The value of run is discarded, so every branch must return explicitly.
                resultCodeType.run {
                    when (this) {
                        is ResultCodeType.TokenError -> {
                            this.data.let {
                                // The server's message is preferred for the logout description.
                                // The raw error body is used when the type is unknown or the
                                // message is null.
                                val errorDescription = when (it) {
                                    is TeleResponse<*> -> it.messageStr
                                    is PhrResponse<*> -> it.message
                                    else -> null
                                } ?: apiResult.error
                                var isLoggoutProcessing = false
                                if (!isLoggoutProcessing) {
                                    // A token error here means the refresh already happened or
                                    // this call needs no auth, so the session is ended rather than
                                    // retried.
                                    LoginManager.instance.onForceToLogout(
                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                        errorDescription
                                    )
                                }
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            return this.data as T?
                        }
                        is ResultCodeType.NormalResult -> {
                            return this.data as T?
                        }
                        else -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return paserErrorTemplate<T>(apiException)
                        }
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallNoAuth] Error: ${apiResult.apiException}")
                val apiException = apiResult.apiException ?: ApiException(
                    App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description),
                    false
                )
                return paserErrorTemplate<T>(apiException)
            }
        }
    }

    private inline fun <reified T> paserErrorTemplate(apiException: ApiException): T? {
        // Matches the exact class only. TeleResponse<Foo> matches TeleResponse::class through
        // erasure, while any other type, including subclasses, returns null.
        when(T::class) {
            TeleResponse::class -> {
                // The code is always NETWORK_ERROR, whatever the real cause, such as a
                // forbidden-service failure.
                val code = "NETWORK_ERROR"
                // The title is preferred over the message for both fields. With title "Timeout"
                // and message "Read timed out", message and description are both "Timeout".
                val description = apiException.title ?: apiException.message
                val message = apiException.title ?: apiException.message
                val response = TeleResponse<Any>()
                response.apply {
                    this.success = false
                    this.code = code
                    this.message = BaseMessage(message, description)
                    this.data = null
                    this.apiException = apiException
                }
                return response as T
            }
            PhrResponse::class -> {
                val code = "NETWORK_ERROR"
                val message = apiException.title ?: apiException.message
                val response = PhrResponse<Any>()
                response.apply {
                    this.success = false
                    this.code = code
                    this.message = message
                    this.data = null
                    this.apiException = apiException
                }
                return response as T
            }
            else -> {
                return null
            }
        }
    }
}
