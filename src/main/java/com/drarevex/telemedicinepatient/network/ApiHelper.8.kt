package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentHistoryResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object AppointmentService {
        suspend fun getAppointmentHistory(
            request: GetAppointmentHistoryRequest
        ): TeleResponse<GetAppointmentHistoryResponse>? {
            // Wrapped as a suspend lambda so the same request can be sent again after a token
            // refresh.
            val call = suspend { appointmentHistory(request) }
            // This is a var because a token refresh replaces it with the retried result, which the
            // second `when` below handles.
            var ret = getApiResult(call, null)
            
            when (ret) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    when (val resultCodeType = handleSuccessResultData(ret.data, ret.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // On a token error the token is refreshed and the call is retried
                            // once; control then leaves this `when` and goes to the second one. If
                            // the refresh fails, the caller gets null.
                            if (LoginManager.getInstance().refreshToken()) {
                                ret = getApiResult(call, null)
                            } else {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // Only the TeleResponse type itself is checked at runtime. The generic
                            // argument is erased, so a payload of the wrong type only fails where
                            // the caller reads it.
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        else -> return null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = ret.error
                    val userToken = ret.userToken
                    // Only JSON error bodies are parsed; anything else counts as a network error
                    val resultCodeType = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // The error body is treated as JSON only when its trimmed text starts with
                        // an object or array bracket. Plain text or HTML bodies become a network
                        // error without being parsed.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // A parse exception from a malformed JSON body is caught below and
                                // also becomes a network error.
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank error body gives no result type, so it falls into the
                        // `else` branch and gets the generic error response.
                        null
                    }
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Same one-time refresh and retry as in the success branch, here for a
                            // token error read from an error body.
                            if (LoginManager.getInstance().refreshToken()) {
                                ret = getApiResult(call, null)
                            } else {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        else -> {
                            // Network error, missing error body or unknown result type
                            val apiException = ApiException(
                                App.getInstance().getString(R.string.error_service_forbidden),
                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                            errorResponse.isSuccess = false
                            // The same code is used for non-JSON bodies, unparseable bodies, empty
                            // bodies and unknown result types, not only for transport failures.
                            errorResponse.code = "NETWORK_ERROR"
                            // Title and detail both use the exception title, or its message if the
                            // title is null.
                            errorResponse.message = BaseMessage(
                                apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message
                            )
                            // Data is always null on this path, so callers must check isSuccess or
                            // apiException before reading data.
                            errorResponse.data = null
                            errorResponse.apiException = apiException
                            return errorResponse
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${ret.apiException}")
                    // When the result carries no ApiException, a generic service-forbidden
                    // exception built from string resources is used, so the response always has
                    // one.
                    val displayEx = ret.apiException ?: ApiException(
                        App.getInstance().getString(R.string.error_service_forbidden),
                        App.getInstance().getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                    errorResponse.isSuccess = false
                    errorResponse.code = "NETWORK_ERROR"
                    errorResponse.message = BaseMessage(
                        displayEx.title ?: displayEx.message,
                        displayEx.title ?: displayEx.message
                    )
                    errorResponse.data = null
                    errorResponse.apiException = displayEx
                    return errorResponse
                }
            }
            
            // This code is reached after a token error and successful retry
            when (ret) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    // The retried success data is returned as it is and does not go through
                    // handleSuccessResultData again.
                    @Suppress("UNCHECKED_CAST")
                    return ret.data as TeleResponse<GetAppointmentHistoryResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val error = ret.error
                    val userToken = ret.userToken
                    // Only JSON error bodies are parsed; anything else counts as a network error
                    val resultCodeType = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // This is the outcome of the retry. A second token error forces a logout
                    // instead of refreshing again, so there is at most one retry.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // The logout reason is the server's message from the parsed body. If
                            // there is no message, the raw error body is used instead.
                            val targetData = when (val data = resultCodeType.data) {
                                is TeleResponse<*> -> data.getMessageStr()
                                is PhrResponse<*> -> data.message
                                else -> ret.error
                            } ?: ret.error
                            LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, targetData)
                            return null
                        }
                        is ResultCodeType.NoToken -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        else -> {
                            // Network error, missing error body or unknown result type
                            val apiException = ApiException(
                                App.getInstance().getString(R.string.error_service_forbidden),
                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                            errorResponse.isSuccess = false
                            errorResponse.code = "NETWORK_ERROR"
                            errorResponse.message = BaseMessage(
                                apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message
                            )
                            errorResponse.data = null
                            errorResponse.apiException = apiException
                            return errorResponse
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${ret.apiException}")
                    val displayEx = ret.apiException ?: ApiException(
                        App.getInstance().getString(R.string.error_service_forbidden),
                        App.getInstance().getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                    errorResponse.isSuccess = false
                    errorResponse.code = "NETWORK_ERROR"
                    errorResponse.message = BaseMessage(
                        displayEx.title ?: displayEx.message,
                        displayEx.title ?: displayEx.message
                    )
                    errorResponse.data = null
                    errorResponse.apiException = displayEx
                    return errorResponse
                }
            }
        }

    }
}
