package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.BuildConfig
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetReservationResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object User {
        /**
         * Returns null in three cases: the token refresh fails, the retry ends in a forced logout,
         * or a successful call maps to a result type not handled here. Otherwise the caller gets a
         * response, which may be a built failure response with code "NETWORK_ERROR" and null data.
         */
        suspend fun getReservation(request: GetReservationRequest): TeleResponse<GetReservationResponse>? {
            // Declared locally so the first call and the single retry build the same parameters
            // from the same request object.
            suspend fun apiCall(): Result<TeleResponse<GetReservationResponse>> {
                return ApiService.telemedicineInstance.getReservation(
                    authorization = if (BuildConfig.DEBUG) request.authorization else null,
                    userId = request.userId,
                    userToken = request.userToken,
                    locale = request.locale,
                    caseId = request.caseId,
                    type = request.type,
                    caseType = request.caseType,
                    doctorId = request.doctorId,
                    activeFlag = request.activeFlag,
                    brotected = request.brotected
                )
            }
            // The first attempt passes the request to getApiResult. The retry after a token
            // refresh passes null instead.
            return when (val result = getApiResult(
                apiCall = { apiCall() },
                request = request
            )) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // Only the result types matched below produce a value. Any other type mapped
                    // from a successful call gives null.
                    val handlerInfo = handleSuccessResultData(
                        result = result.data,
                        userTokenEntity = result.userToken
                    )
                    when (handlerInfo) {
                        is ResultCodeType.NoToken -> {
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then call once more without a request
                            val isRefreshSuccess = LoginManager.getInstance().refreshToken()
                            if (isRefreshSuccess) {
                                // There is only one retry. A second TokenError does not refresh
                                // again; it forces a logout and returns null.
                                when (val callTwice = getApiResult<TeleResponse<GetReservationResponse>>(
                                    apiCall = { apiCall() },
                                    request = null
                                )) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        callTwice.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = callTwice.error
                                        // Blank errors give no result, non-JSON errors count as network errors
                                        val handlerInfo = if (error.isNullOrBlank()) {
                                            null
                                        } else {
                                            val trimmed = error.trim()
                                            // Only the first non-space character is checked. For
                                            // example, "<html>..." is treated as a network error
                                            // without parsing, and "{..." is handed to the parser.
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    // The body is parsed as a raw TeleResponse, so the
                                                    // type argument is lost. If parsing throws, for
                                                    // example on a top-level array, the exception is
                                                    // logged and treated as a network error.
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        callTwice.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // A blank error leaves handlerInfo null, and null also
                                        // reaches the else branch, so the caller still gets the
                                        // built NETWORK_ERROR response.
                                        when (handlerInfo) {
                                            is ResultCodeType.TokenError -> {
                                                // Takes the server's message from whichever response
                                                // type came back, and falls back to the raw error
                                                // string when that message is null.
                                                val errorMessage = when (handlerInfo.data) {
                                                    is TeleResponse<*> -> {
                                                        (handlerInfo.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (handlerInfo.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                } ?: callTwice.error
                                                // The retry already ran on a refreshed token, so a
                                                // second token error ends the session here instead
                                                // of looping.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    errorMessage
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            else -> {
                                                // Covers NetworkError, a null handlerInfo and any
                                                // other result type. They all get the same
                                                // service-forbidden text, with isError = false.
                                                val exception = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    description = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isError = false
                                                )
                                                // Built failure response: the code is
                                                // "NETWORK_ERROR", and both message fields hold the
                                                // exception title, or its message when the title is
                                                // null.
                                                TeleResponse<GetReservationResponse>().apply {
                                                    isSuccess = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        exception.title ?: exception.message,
                                                        exception.title ?: exception.message
                                                    )
                                                    data = null
                                                    apiException = exception
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${callTwice.apiException}")
                                        // Keeps the exception from the retry when it has one, and
                                        // only falls back to the generic service-forbidden
                                        // exception when it is null.
                                        val exception = callTwice.apiException ?: ApiException(
                                            title = App.getInstance().getString(R.string.error_service_forbidden),
                                            description = App.getInstance().getString(R.string.error_service_forbidden_description),
                                            isError = false
                                        )
                                        TeleResponse<GetReservationResponse>().apply {
                                            isSuccess = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                exception.title ?: exception.message,
                                                exception.title ?: exception.message
                                            )
                                            data = null
                                            apiException = exception
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed. This branch returns null and does not force
                                // a logout itself.
                                null
                            }
                        }
                        else -> {
                            // On the success path, NetworkError or any other result type returns
                            // null, not the built NETWORK_ERROR response that the failure paths
                            // return.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    // The error string can be a JSON body from the server or plain text. The parse
                    // below decides whether it still carries a result code, including a token
                    // error.
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    // Blank errors give no result, non-JSON errors count as network errors
                    val handlerInfo = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (handlerInfo) {
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then call once more without a request
                            val isRefreshSuccess = LoginManager.getInstance().refreshToken()
                            // Same retry flow as the success path: one refresh, then exactly one
                            // more call with request = null.
                            if (isRefreshSuccess) {
                                val callTwice = getApiResult<TeleResponse<GetReservationResponse>>(
                                    apiCall = { apiCall() },
                                    request = null
                                )
                                when (callTwice) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        callTwice.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val retryError = callTwice.error
                                        // A blank retry error gives a null handlerInfo, which the
                                        // else branch below turns into the built NETWORK_ERROR
                                        // response.
                                        val handlerInfo = if (retryError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val trimmed = retryError.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        callTwice.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        when (handlerInfo) {
                                            is ResultCodeType.TokenError -> {
                                                // Uses the server's message when the parsed response
                                                // has one, and otherwise uses the raw retry error
                                                // text.
                                                val errorMessage = when (handlerInfo.data) {
                                                    is TeleResponse<*> -> {
                                                        (handlerInfo.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (handlerInfo.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                } ?: callTwice.error
                                                // A token error after a successful refresh logs the
                                                // user out with REFRESH_TOKEN_ERROR, and the call
                                                // returns null.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    errorMessage
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            else -> {
                                                // Reached on NetworkError, on a null handlerInfo and
                                                // on any result type not listed above.
                                                val exception = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    description = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isError = false
                                                )
                                                TeleResponse<GetReservationResponse>().apply {
                                                    isSuccess = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        exception.title ?: exception.message,
                                                        exception.title ?: exception.message
                                                    )
                                                    data = null
                                                    apiException = exception
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${callTwice.apiException}")
                                        // Prefers the retry's own exception and only uses the
                                        // generic service-forbidden text when it is null.
                                        val exception = callTwice.apiException ?: ApiException(
                                            title = App.getInstance().getString(R.string.error_service_forbidden),
                                            description = App.getInstance().getString(R.string.error_service_forbidden_description),
                                            isError = false
                                        )
                                        TeleResponse<GetReservationResponse>().apply {
                                            isSuccess = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                exception.title ?: exception.message,
                                                exception.title ?: exception.message
                                            )
                                            data = null
                                            apiException = exception
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed, so the call returns null without a retry or
                                // a logout from here.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // Even though the call failed, a parsed body with this result type is
                            // returned as the response.
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        else -> {
                            // A blank error (null handlerInfo), a non-JSON body and a parse
                            // failure all end here with the same built response.
                            val exception = ApiException(
                                title = App.getInstance().getString(R.string.error_service_forbidden),
                                description = App.getInstance().getString(R.string.error_service_forbidden_description),
                                isError = false
                            )
                            TeleResponse<GetReservationResponse>().apply {
                                isSuccess = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    exception.title ?: exception.message,
                                    exception.title ?: exception.message
                                )
                                data = null
                                apiException = exception
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // The Error result never triggers a token refresh or a retry. It is always
                    // turned into a failure response, never null.
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Uses the exception carried by the result when present, and otherwise the
                    // generic service-forbidden strings from app resources.
                    val exception = result.apiException ?: ApiException(
                        title = App.getInstance().getString(R.string.error_service_forbidden),
                        description = App.getInstance().getString(R.string.error_service_forbidden_description),
                        isError = false
                    )
                    TeleResponse<GetReservationResponse>().apply {
                        isSuccess = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(
                            exception.title ?: exception.message,
                            exception.title ?: exception.message
                        )
                        data = null
                        apiException = exception
                    }
                }
            }
        }
    }
}
