package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.CancelAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object AppointmentService {

        // Runs the cancel request, refreshes the token once on a token error and
        // maps every result to a TeleResponse.
        suspend fun cancelAppointment(appointmentId: String): TeleResponse<CancelAppointmentResponse>? {
            var response = getApiResult({ cancelAppointmentCall(appointmentId) }, null)

            // Transport errors are returned as a failed TeleResponse straight away and are never
            // retried.
            if (response is Result.Error) {
                LogUtil.d(TAG, "[apiCallForV1] Error: ${response.apiException}")
                // When the error carries no ApiException, the forbidden-service strings are used
                // so the caller always gets a title and description.
                val apiException = response.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                return TeleResponse<CancelAppointmentResponse>().apply {
                    isSuccess = false
                    code = "NETWORK_ERROR"
                    // Both message fields take the title, or the exception message when the title
                    // is null.
                    message = BaseMessage(apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message)
                    data = null
                    this.apiException = apiException
                }
            }

            if (response is Result.Failed) {
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                val error = response.error
                // A null or blank body gives a null result. That matches no typed branch, so it
                // falls through to the generic NETWORK_ERROR response.
                val responseResult = if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // A body not starting with { or [ (an HTML error page, say) is not handed to
                    // Gson. It becomes NetworkError and ends in the generic NETWORK_ERROR
                    // response.
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), response.userToken)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                when (responseResult) {
                    is ResultCodeType.NoToken -> {
                        // handleResultData decides the payload type. The cast assumes the server
                        // body is a TeleResponse for this call.
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    is ResultCodeType.TokenError -> {
                        // A failed refresh returns null at once, with no retry and no error
                        // response.
                        if (!LoginManager.getInstance().refreshToken()) return null
                    }
                    is ResultCodeType.NormalResult -> {
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    else -> {
                        val apiException = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                        return TeleResponse<CancelAppointmentResponse>().apply {
                            isSuccess = false
                            code = "NETWORK_ERROR"
                            message = BaseMessage(apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message)
                            data = null
                            this.apiException = apiException
                        }
                    }
                }
            } else if (response is Result.Success) {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                when (val responseResult = handleSuccessResultData(response.data, response.userToken)) {
                    is ResultCodeType.NoToken -> {
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    is ResultCodeType.TokenError -> {
                        if (!LoginManager.getInstance().refreshToken()) return null
                    }
                    is ResultCodeType.NormalResult -> {
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    else -> {
                        // A success whose result is none of the three handled kinds yields null.
                        return null
                    }
                }
            } else {
                // Any other Result kind yields null without a retry.
                return null
            }

            // Reached only when the first attempt reported a token error and refreshToken()
            // returned true. Every other branch above has already returned, so the request is
            // retried at most once.
            response = getApiResult({ cancelAppointmentCall(appointmentId) }, null)

            // This second result is final. A token error here logs the user out instead of
            // refreshing again, so the call never loops.
            return when (response) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    response.data as TeleResponse<CancelAppointmentResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val error = response.error
                    val responseResult = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), response.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (responseResult) {
                        is ResultCodeType.NoToken -> {
                            responseResult.data as TeleResponse<CancelAppointmentResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            (when (val data = responseResult.data) {
                                is TeleResponse<*> -> {
                                    data.messageStr
                                }
                                is PhrResponse<*> -> {
                                    data.message
                                }
                                else -> {
                                    response.error
                                }
                            } ?: response.error).let {
                                // The logout reason is the server's message when the body parsed
                                // as a TeleResponse or PhrResponse. It falls back to the raw error
                                // text when that message is null or the type is neither.
                                LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, it)
                            }
                            // After a forced logout, callers get null, not an error response, and
                            // must treat null as "no result to show".
                            null
                        }
                        is ResultCodeType.NormalResult -> {
                            responseResult.data as TeleResponse<CancelAppointmentResponse>?
                        }
                        else -> {
                            val apiException = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                            TeleResponse<CancelAppointmentResponse>().apply {
                                isSuccess = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message)
                                data = null
                                this.apiException = apiException
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${response.apiException}")
                    val apiException = response.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                    TeleResponse<CancelAppointmentResponse>().apply {
                        isSuccess = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message)
                        data = null
                        this.apiException = apiException
                    }
                }
            }
        }
    }

}
