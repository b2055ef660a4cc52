package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SetUpAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

// HealthConsultingService.setUpAppointment runs the request, refreshes the
// token when needed, retries once and turns every outcome into a response.
object ApiHelper : BaseRepository() {

    object HealthConsultingService {

        /**
         * Returns the server data when the result classifies as NormalResult or NoToken. Returns a
         * TeleResponse with code NETWORK_ERROR when the call errors or its error body cannot be
         * classified. Returns null when the refresh fails, when a token error persists after the
         * refresh, or when a success result classifies as anything else.
         */
        suspend fun setUpAppointment(request: SetUpAppointmentRequest): TeleResponse<SetUpAppointmentResponse>? {
            val apiHelper = ApiHelper
            // Kept as a lambda so the identical request can be sent a second time after the token
            // is refreshed.
            val executeApiCall = suspend { service.setUpAppointment(request) }

            // The whole when is cast to TeleResponse<SetUpAppointmentResponse>? at the end, so
            // every branch must yield a TeleResponse or null. Any other non-null value throws
            // ClassCastException, and the type argument is erased and not checked at runtime.
            return when (val result = apiHelper.getApiResult(executeApiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // A successful call can still carry a token error in its body, so success is
                    // classified before its data is returned.
                    val responseModel = apiHelper.handleSuccessResultData(result.data, result.userToken)
                    when (responseModel) {
                        is ResultCodeType.NormalResult -> responseModel.data
                        is ResultCodeType.TokenError -> {
                            // refresh access token
                            val isRefreshSuccess = LoginManager.instance.refreshToken()
                            // A failed refresh ends here with null and no second call, so callers
                            // must treat null as "no response" rather than expect an error object.
                            if (!isRefreshSuccess) {
                                return null
                            } else {
                                // The retry reuses the same lambda. Its Success data is returned
                                // as is, without handleSuccessResultData, so at most two calls are
                                // ever made.
                                val resultRefresh = apiHelper.getApiResult(executeApiCall, null)
                                // RefreshToken 後的第二次不處理 RefreshToken
                                when (resultRefresh) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultRefresh.data
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultRefresh.apiException}")
                                        // When the error carries no ApiException, the generic
                                        // forbidden title and description are used, so the
                                        // response below always has an exception attached.
                                        val exception = resultRefresh.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                        // The subject is TeleResponse::class, so the first branch
                                        // builds the response.
                                        when (TeleResponse::class) {
                                            TeleResponse::class -> {
                                                return TeleResponse<SetUpAppointmentResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    // Both BaseMessage fields get the title, falling
                                                    // back to the exception message when the title is
                                                    // null.
                                                    message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                    data = null
                                                    apiException = exception
                                                } as TeleResponse<SetUpAppointmentResponse>
                                            }
                                            PhrResponse::class -> {
                                                return PhrResponse<Any>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = exception.title ?: exception.message
                                                    data = null
                                                    apiException = exception
                                                } as TeleResponse<SetUpAppointmentResponse>
                                            }
                                            else -> null
                                        }
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val failError = resultRefresh.error
                                        // A null or blank error body gives no classification and
                                        // ends in the generic forbidden response below.
                                        val responseSubModel: ResultCodeType? = if (failError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorText = failError.trim()
                                            // Only bodies that start with "{" or "[" after
                                            // trimming are parsed. Anything else becomes
                                            // NetworkError without calling Gson.
                                            if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    // The error body is always parsed as TeleResponse. A
                                                    // parse or classification exception also becomes
                                                    // NetworkError.
                                                    apiHelper.handleResultData(
                                                        GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                                        resultRefresh.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // Null and NetworkError from the parsing above both fall
                                        // to the else branch.
                                        when (responseSubModel) {
                                            is ResultCodeType.NormalResult -> responseSubModel.data
                                            is ResultCodeType.TokenError -> {
                                                // todo RefreshToken 過一次還是 Token ERROR 乾脆直接登出
                                                val errorMessage = when (val resData = responseSubModel.data) {
                                                    is TeleResponse<*> -> resData.messageStr
                                                    is PhrResponse<*> -> resData.message
                                                    else -> resultRefresh.error
                                                }
                                                // A token error that survives the refresh forces
                                                // logout with REFRESH_TOKEN_ERROR. The message comes
                                                // from the parsed response, or from the raw error
                                                // body when that gives none. Null is returned here,
                                                // not an error response.
                                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMessage ?: resultRefresh.error)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> responseSubModel.data
                                            // todo 請再次確認各種錯誤的可能性
                                            else -> {
                                                // This fallback ignores any message the server sent
                                                // and always reports the generic forbidden strings.
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> TeleResponse<SetUpAppointmentResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = exception.title ?: exception.message
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    else -> null
                                                } as? TeleResponse<SetUpAppointmentResponse>
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> responseModel.data
                        else -> null
                    }
                }
                is Result.Error -> {
                    // A Result.Error is never refreshed or retried. It maps straight to a
                    // NETWORK_ERROR response.
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    val exception = result.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                    // The subject is TeleResponse::class, so the first branch builds the response.
                    when (TeleResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<SetUpAppointmentResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // Both BaseMessage fields get the title, falling back to the
                                // exception message when the title is null.
                                message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                data = null
                                apiException = exception
                            } as TeleResponse<SetUpAppointmentResponse>
                        }
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = exception.title ?: exception.message
                                data = null
                                apiException = exception
                            } as TeleResponse<SetUpAppointmentResponse>
                        }
                        else -> {
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    // A failed call whose error body classifies as a token error goes through the
                    // same refresh and single retry as the success path.
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val failError = result.error
                    // Same parsing rules as the retry path: blank gives null, non-JSON or
                    // unparsable text gives NetworkError.
                    val responseSubModel: ResultCodeType? = if (failError.isNullOrBlank()) {
                        null
                    } else {
                        val errorText = failError.trim()
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                apiHelper.handleResultData(
                                    GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    // Null and NetworkError from the parsing above reach the else branch and
                    // become the generic forbidden response.
                    when (responseSubModel) {
                        is ResultCodeType.NormalResult -> responseSubModel.data
                        // 1. accessToken 過期，需要刷新 (refresh token)
                        is ResultCodeType.TokenError -> {
                            // refresh access token
                            val isRefreshSuccess = LoginManager.instance.refreshToken()
                            if (!isRefreshSuccess) {
                                return null
                            } else {
                                // Second and last attempt. Its Success data is returned without
                                // classification.
                                val resultRefresh = apiHelper.getApiResult(executeApiCall, null)
                                // RefreshToken 後的第二次不處理 RefreshToken
                                when (resultRefresh) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultRefresh.data
                                    }
                                    is Result.Error -> {
                                        // todo 走到這邊通常是 Exception，要看錯誤分別做處理
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultRefresh.apiException}")
                                        // Falls back to the generic forbidden exception when the
                                        // retry error carries none.
                                        val exception = resultRefresh.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                        when (TeleResponse::class) {
                                            TeleResponse::class -> TeleResponse<SetUpAppointmentResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                data = null
                                                apiException = exception
                                            }
                                            PhrResponse::class -> PhrResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = exception.title ?: exception.message
                                                data = null
                                                apiException = exception
                                            }
                                            else -> null
                                        } as? TeleResponse<SetUpAppointmentResponse>
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val refreshError = resultRefresh.error
                                        // A blank error body from the retry gives null and ends in
                                        // the generic forbidden response.
                                        val responseSubSubModel: ResultCodeType? = if (refreshError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorText = refreshError.trim()
                                            if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    apiHelper.handleResultData(
                                                        GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                                        resultRefresh.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // A token error here means the refreshed token was also
                                        // rejected, so the user is logged out instead of
                                        // refreshing again.
                                        when (responseSubSubModel) {
                                            is ResultCodeType.NormalResult -> responseSubSubModel.data
                                            is ResultCodeType.TokenError -> {
                                                // todo RefreshToken 過一次還是 Token ERROR 乾脆直接登出
                                                val errorMessage = when (val resData = responseSubSubModel.data) {
                                                    is TeleResponse<*> -> resData.messageStr
                                                    is PhrResponse<*> -> resData.message
                                                    else -> resultRefresh.error
                                                }
                                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMessage ?: resultRefresh.error)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> responseSubSubModel.data
                                            // todo 請再次確認各種錯誤的可能性
                                            else -> {
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> TeleResponse<SetUpAppointmentResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = exception.title ?: exception.message
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    else -> null
                                                } as? TeleResponse<SetUpAppointmentResponse>
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken results are passed through unchanged, as on the success
                            // path.
                            responseSubModel.data
                        }
                        // todo 請再次確認各種錯誤的可能性
                        else -> {
                            // Same generic forbidden exception as the other fallbacks, built
                            // through let. The message in the parsed body is not used.
                            val exception = App.instance.getString(R.string.error_service_forbidden).let {
                                    ApiException(it, App.instance.getString(R.string.error_service_forbidden_description), false)
                                }
                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<SetUpAppointmentResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                        data = null
                                        apiException = exception
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = exception.title ?: exception.message
                                        data = null
                                        apiException = exception
                                    }
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
            } as TeleResponse<SetUpAppointmentResponse>?
        }

    }

}
