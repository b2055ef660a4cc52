package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetNHIDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object DepartmentService {
        suspend fun getNHIDepartment(): TeleResponse<GetNHIDepartmentResponse>? {
            // Kept as a lambda so the same request can be sent again after a token refresh.
            val fun_request: suspend () -> TeleResponse<GetNHIDepartmentResponse>? = {
                ApiService.departmentApi.getNHIDepartment()
            }
            return when (val result = getApiResult(fun_request, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    when (val resultType = handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.TokenError -> {
                            // Retry once after a successful token refresh
                            if (LoginManager.instance.refreshToken()) {
                                apiCallNoAuth(fun_request)
                            } else {
                                null
                            }
                        }
                        else -> {
                            // An unrecognised success result gives null. The Failed branch gives a
                            // default error response in the same case.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    when (val resultType = handleFailResultData(result.error, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.TokenError -> {
                            // Retry once after a successful token refresh
                            if (LoginManager.instance.refreshToken()) {
                                apiCallNoAuth(fun_request)
                            } else {
                                null
                            }
                        }
                        else -> {
                            getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(null) as TeleResponse<GetNHIDepartmentResponse>?
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(result.apiException) as TeleResponse<GetNHIDepartmentResponse>?
                }
            }
        }

        /**
         * Second attempt after a token refresh. A TokenError here forces logout instead of
         * refreshing again, so each call refreshes at most once. Success data is returned as-is,
         * without the success-result check used on the first attempt.
         */
        private suspend fun apiCallNoAuth(fun_request: suspend () -> TeleResponse<GetNHIDepartmentResponse>?): TeleResponse<GetNHIDepartmentResponse>? = getApiResult(fun_request, null).let { result ->
            when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    result.data as TeleResponse<GetNHIDepartmentResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    when (val resultType = handleFailResultData(result.error, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.TokenError -> {
                            // Prefers the message from the parsed body, whether TeleResponse or
                            // PhrResponse. If there is none, it uses the raw error string.
                            val errorMessage = when (val tokenData = resultType.data) {
                                is TeleResponse<*> -> tokenData.messageStr
                                is PhrResponse<*> -> tokenData.message
                                else -> result.error
                            } ?: result.error
                            // Returns null after forcing logout, so callers get no response object
                            // on this path.
                            LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMessage)
                            null
                        }
                        else -> {
                            getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(null) as TeleResponse<GetNHIDepartmentResponse>?
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(result.apiException) as TeleResponse<GetNHIDepartmentResponse>?
                }
            }
        }

        // Maps a failed call's error body to a result type; non-JSON bodies count as network errors
        private fun handleFailResultData(error: String?, userToken: String?): ResultCodeType? {
            // A null or blank body returns null, which callers route to their default error
            // response.
            if (error.isNullOrBlank()) {
                return null
            }
            val errorBody = error.trim()
            // Only bodies starting with "{" or "[" (after trimming) are parsed. HTML or plain-text
            // error pages are reported as NetworkError without being parsed.
            if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                return ResultCodeType.NetworkError
            }
            return try {
                // Always parsed as a raw TeleResponse. Malformed JSON is caught below and also
                // becomes NetworkError.
                handleResultData(GsonUtil.jsonToObject(errorBody, TeleResponse::class.java), userToken)
            } catch (e: Exception) {
                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                ResultCodeType.NetworkError
            }
        }

        // Builds a NETWORK_ERROR response of the requested type, falling back to a generic service error
        private inline fun <reified T> getDefaultErrorResponse(apiException: ApiException?): T? {
            // Without a specific exception, the generic service-forbidden strings are used.
            val exception = apiException ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
            // Compares against the erased class, so TeleResponse<X> for any X takes the first
            // branch. Any other T yields null.
            return when (T::class) {
                TeleResponse::class -> {
                    TeleResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        // Both message fields get the same text, the exception title, or its
                        // message if the title is null.
                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                        data = null
                        this.apiException = exception
                    } as T
                }
                PhrResponse::class -> {
                    PhrResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = exception.title ?: exception.message
                        data = null
                        this.apiException = exception
                    } as T
                }
                else -> null
            }
        }
    }
}
