package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.JoinForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    object HealthConsultingService

    object ForwardService {
        /**
         * join轉發服務
         */
        suspend fun joinForwardService(request: JoinForwardServiceRequest): PhrResponse<Any>? {
            // The call is kept as a lambda so the same request can be sent again after a token
            // refresh below, without rebuilding it.
            val function = suspend { apiService.joinForwardService(request) }
            val result = getApiResult(function, request)
            // The result is null only when the token could not be recovered. Every other failure
            // becomes a PhrResponse with success = false.
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data as PhrResponse<Any>?
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // An Error that carries no exception still gets the generic service-forbidden
                    // exception, so the response always has a title or message to show.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )

                    val response = PhrResponse<Any>()
                    response.success = false
                    // "NETWORK_ERROR" marks every locally built failure response, whatever the
                    // real cause was.
                    response.code = "NETWORK_ERROR"
                    // The title is used when present; otherwise the exception's message is used.
                    response.message = apiException.title ?: apiException.message
                    response.data = null
                    response.apiException = apiException
                    response
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val json = result.error

                    // Only JSON bodies are parsed; anything else counts as a network error
                    val handled = if (!json.isNullOrBlank()) {
                        val trimmed = json.trim()
                        // Only the first non-space character is checked. For example, an HTML
                        // error page starting with "<" is reported as a network error without
                        // being parsed.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmed, PhrResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // An empty or blank body yields null, and null falls through to the final
                        // else branch, giving the same NETWORK_ERROR response.
                        null
                    }

                    // For NoToken and NormalResult, the parsed server body is returned unchanged,
                    // including any failure code the server reported.
                    when (handled) {
                        is ResultCodeType.NoToken -> {
                            handled.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NormalResult -> {
                            handled.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.TokenError -> {
                            // A TokenError triggers one token refresh before the request is sent
                            // again.
                            val isRefreshSuccess =
                                LoginManager.instance.refreshToken()
                            if(!isRefreshSuccess) {
                                // A failed refresh returns null rather than a NETWORK_ERROR
                                // response, so callers must treat null as a distinct outcome from
                                // a failed response.
                                return null
                            }
                            // The retry runs at most once. A second TokenError does not refresh
                            // again; it forces a logout.
                            val data = getApiResult(function, null)
                            if (data is Result.Success) {
                                LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                data.data as PhrResponse<Any>?
                            } else if (data is Result.Failed) {
                                // The retry's failure body goes through the same JSON check and
                                // classification as the first attempt.
                                LogUtil.e(TAG, "[apiCallNoAuth] Failed")

                                val error = data.error
                                val transform = if (!error.isNullOrBlank()) {
                                    val trimmed = error.trim()
                                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                        ResultCodeType.NetworkError
                                    } else {
                                        try {
                                            handleResultData(
                                                GsonUtil.jsonToObject(trimmed, PhrResponse::class.java),
                                                data.userToken
                                            )
                                        } catch (e: Exception) {
                                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                            ResultCodeType.NetworkError
                                        }
                                    }
                                } else {
                                    null
                                }

                                when (transform) {
                                    is ResultCodeType.NoToken -> {
                                        transform.data as PhrResponse<Any>?
                                    }

                                    is ResultCodeType.NormalResult -> {
                                        transform.data as PhrResponse<Any>?
                                    }

                                    is ResultCodeType.TokenError -> {
                                        // The logout message prefers TeleResponse.messageStr, then
                                        // PhrResponse.message, then the raw error body. A null
                                        // message from either type also falls back to the raw
                                        // body.
                                        val errorMessage = when (transform.data) {
                                            is TeleResponse<*> -> (transform.data as TeleResponse<*>).messageStr
                                            is PhrResponse<*> -> (transform.data as PhrResponse<*>).message
                                            else -> data.error
                                        } ?: data.error

                                        // After a forced logout the method returns null, the same
                                        // as when the refresh itself fails.
                                        LoginManager.instance.onForceToLogout(
                                            LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                            errorMessage
                                        )
                                        null
                                    }

                                    is ResultCodeType.NetworkError -> {
                                        val apiException = ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )

                                        val response = PhrResponse<Any>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = apiException.title ?: apiException.message
                                        response.data = null
                                        response.apiException = apiException
                                        response
                                    }

                                    else -> {
                                        val apiException = ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )

                                        val response = PhrResponse<Any>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = apiException.title ?: apiException.message
                                        response.data = null
                                        response.apiException = apiException
                                        response
                                    }
                                }
                            } else {
                                (data as Result.Error).let {
                                    // A retry that returns Error is handled like a first-attempt
                                    // Error: its own exception is kept if present, otherwise the
                                    // generic one is used.
                                    LogUtil.d(
                                        TAG,
                                        "[apiCallNoAuth] Error: ${it.apiException}"
                                    )
                                    val apiException = it.apiException ?: ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )

                                    val response = PhrResponse<Any>()
                                    response.success = false
                                    response.code = "NETWORK_ERROR"
                                    response.message = apiException.title ?: apiException.message
                                    response.data = null
                                    response.apiException = apiException
                                    response
                                }
                            }
                        }

                        is ResultCodeType.NetworkError -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )

                            val response = PhrResponse<Any>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = apiException.title ?: apiException.message
                            response.data = null
                            response.apiException = apiException
                            response
                        }

                        else -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )

                            val response = PhrResponse<Any>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = apiException.title ?: apiException.message
                            response.data = null
                            response.apiException = apiException
                            response
                        }
                    }
                }
            }
        }
    }

}
