package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object AppointmentService {
        suspend fun getAppointment(request : GetAppointmentRequest) : TeleResponse<GetAppointmentResponse>? {
            // The call is wrapped in a lambda so the same request can be run a second time after a
            // token refresh.
            val function = suspend { getAppointmentCall(request) }
            when (val result = getApiResult(function, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // On a token error the token is refreshed and the call is retried exactly once
                    // through noAuthData. A second token error there logs the user out instead of
                    // refreshing again, so this cannot loop.
                    return when (val resultCodeType = handleSuccessResultData<TeleResponse<GetAppointmentResponse>>(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // Retry once after the token has been refreshed
                            return if (LoginManager.instance.refreshToken().not()) {
                                // If the refresh fails, the caller gets null rather than an error
                                // response, so callers must handle null.
                                null
                            } else
                                noAuthData(getApiResult(function, null))
                        }
                        is ResultCodeType.NoToken -> resultCodeType.data
                        is ResultCodeType.NormalResult -> resultCodeType.data
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    // A null or blank error body yields null, which falls through to the else
                    // branch and becomes the generic NETWORK_ERROR response.
                    val jsonResponseTyep = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        // Only a body that starts with "{" or "[" is parsed as JSON. Anything else
                        // is treated as a network error without parsing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    // The else branch covers both NetworkError and null, and it also covers any
                    // other result type.
                    return when (jsonResponseTyep) {
                        is ResultCodeType.TokenError -> {
                            return if (LoginManager.instance.refreshToken().not()) {
                                null
                            } else
                                noAuthData(getApiResult(function, null))
                        }
                        is ResultCodeType.NoToken -> jsonResponseTyep.data as TeleResponse<GetAppointmentResponse>?
                        is ResultCodeType.NormalResult -> jsonResponseTyep.data as TeleResponse<GetAppointmentResponse>?
                        else -> {
                            val context = App.instance
                            val errorInfo = ApiException(
                                context.getString(R.string.error_service_forbidden),
                                context.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            // The synthetic response uses the "NETWORK_ERROR" code and repeats the
                            // same text in both message fields. That text is the title, or the
                            // exception message when the title is null.
                            val response = TeleResponse<GetAppointmentResponse>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                            response.data = null
                            response.apiException = errorInfo
                            response
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // The exception attached to the result is used when there is one. Otherwise
                    // the generic service-forbidden strings are shown.
                    val errorInfo = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val response = TeleResponse<GetAppointmentResponse>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                    response.data = null
                    response.apiException = errorInfo
                    return response
                }
            }
        }

        /**
         * This handles the result of the retried call and never refreshes the token itself. A
         * token error here ends the session.
         */
        private suspend fun noAuthData(result: Result<*>): TeleResponse<GetAppointmentResponse>? {
            var data : TeleResponse<GetAppointmentResponse>? = null
            when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    // A successful retry is returned as-is, with no further result-code check.
                    data = result.data as TeleResponse<GetAppointmentResponse>?
                }
                is Result.Failed ->{
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val error = result.error
                    val jsonResponseType = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (jsonResponseType) {
                        is ResultCodeType.TokenError -> {
                            // The logout message prefers TeleResponse.messageStr, then
                            // PhrResponse.message, and finally the raw error text.
                            val message = if (jsonResponseType.data is TeleResponse<*>)
                                (jsonResponseType.data as TeleResponse<*>).messageStr
                            else if (jsonResponseType.data is PhrResponse<*>)
                                (jsonResponseType.data as PhrResponse<*>).message
                            else
                                result.error
                            val messageStr = message ?: result.error
                            // data stays null on this path, so the caller receives null after the
                            // forced logout.
                            LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, messageStr)
                        }
                        is ResultCodeType.NoToken -> data = (jsonResponseType.data as TeleResponse<GetAppointmentResponse>?)
                        is ResultCodeType.NormalResult -> data = (jsonResponseType.data as TeleResponse<GetAppointmentResponse>?)
                        else -> {
                            val context = App.instance
                            val errorInfo = ApiException(
                                context.getString(R.string.error_service_forbidden),
                                context.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val response = TeleResponse<GetAppointmentResponse>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                            response.data = null
                            response.apiException = errorInfo
                            data = response
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    val errorInfo = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val response = TeleResponse<GetAppointmentResponse>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                    response.data = null
                    response.apiException = errorInfo
                    data = response
                }
            }
            // This returns null after a token-error logout, or when a NoToken or NormalResult
            // carries no data. Every other outcome returns a response.
            return data
        }
    }
}
