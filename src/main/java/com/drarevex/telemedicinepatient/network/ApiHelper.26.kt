package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

object ApiHelper : BaseRepository() {
    
    /**
     * Forward service call.
     *
     * On a token error the token is refreshed and the call is retried once without a request.
     * If the refresh fails, null is returned. If the retry fails with a token error again,
     * LoginManager.onForceToLogout() is called and null is returned.
     * Other failures are turned into a NETWORK_ERROR response.
     */
    object ForwardService {
        suspend fun getForwardService(
            request: GetForwardServiceRequest
        ): PhrResponse<GetForwardServiceResponse>? {
            // The lambda captures request, so the retry after a token refresh sends the same
            // request again, even though getApiResult receives null as its second argument.
            val apiCall = suspend {
                myApiService.getForwardService(request)
            }
            
            return when (val result = ApiHelper.getApiResult(apiCall, request)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    // This cast checks only the raw class because the type argument is erased.
                    // Data that is not a PhrResponse throws ClassCastException here, while a wrong
                    // payload type only surfaces later where data is read.
                    result.data as PhrResponse<GetForwardServiceResponse>?
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Fall back to a generic error when the result carries no exception
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseType: KClass<*> = PhrResponse::class
                    when (responseType) {
                        TeleResponse::class -> {
                            val errorResponse = TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // BaseMessage receives the same text for both of its arguments.
                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                data = null
                                this.apiException = apiException
                            }
                            errorResponse as PhrResponse<GetForwardServiceResponse>
                        }
                        PhrResponse::class -> {
                            val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The message prefers the exception's title and falls back to its
                                // message.
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                            errorResponse
                        }
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    // Parse the error body; non-JSON bodies and parse failures count as network errors
                    val error = result.error
                    val userToken = result.userToken
                    // A null or blank error body gives a null apiResult. That lands in the final
                    // else branch and becomes a NETWORK_ERROR response.
                    val apiResult = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // Only bodies that start with "{" or "[" after trimming go to Gson.
                        // Anything else, such as plain text, is treated as a network error without
                        // parsing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The body is parsed as a raw PhrResponse whatever its shape.
                                // handleResultData classifies it using the token that came back
                                // with the failure.
                                ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when (apiResult) {
                        is ResultCodeType.TokenError -> {
                            val refreshSuccess = LoginManager.instance.refreshToken()
                            if (!refreshSuccess) {
                                // A failed refresh returns null without logging the user out. Only
                                // a token error on the retry triggers the logout.
                                return null
                            }
                            
                            // Token refreshed successfully, retry the call
                            when (val retryResult = ApiHelper.getApiResult(apiCall, null)) {
                                is Result.Success -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                    return retryResult.data as PhrResponse<GetForwardServiceResponse>?
                                }
                                is Result.Error -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                                    // The retry's Error is mapped exactly like the first attempt's
                                    // Error, including the generic fallback exception.
                                    val apiException = retryResult.apiException ?: ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    val responseType: KClass<*> = PhrResponse::class
                                    when (responseType) {
                                        TeleResponse::class -> {
                                            val errorResponse = TeleResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                data = null
                                                this.apiException = apiException
                                            }
                                            return errorResponse as PhrResponse<GetForwardServiceResponse>
                                        }
                                        PhrResponse::class -> {
                                            val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title ?: apiException.message
                                                data = null
                                                this.apiException = apiException
                                            }
                                            return errorResponse
                                        }
                                        else -> return null
                                    }
                                }
                                is Result.Failed -> {
                                    // A failed retry is parsed by the same rules as the first
                                    // failure: blank bodies, non-JSON bodies and parse errors all
                                    // become network errors.
                                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                    val retryError = retryResult.error
                                    val retryUserToken = retryResult.userToken
                                    val retryApiResult = if (!retryError.isNullOrBlank()) {
                                        val trimmed = retryError.trim()
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                // The retry is classified with the token returned by
                                                // the retry, not the one from the first attempt.
                                                ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), retryUserToken)
                                            } catch (e: Exception) {
                                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        null
                                    }
                                    // A second token error ends in a forced logout rather than
                                    // another refresh. At most one refresh and one retry happen
                                    // per call.
                                    when (retryApiResult) {
                                        is ResultCodeType.TokenError -> {
                                            // Token is still rejected after the refresh: force the user to log out
                                            val message = when (val data = retryApiResult.data) {
                                                is TeleResponse<*> -> data.messageStr
                                                is PhrResponse<*> -> data.message
                                                else -> retryResult.error
                                            } ?: retryResult.error
                                            // The logout message comes from the parsed body's
                                            // message. It falls back to the raw error string when
                                            // the body is neither response type or carries no
                                            // message.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                            return null
                                        }
                                        is ResultCodeType.NoToken -> {
                                            // NoToken data from the retry is returned as is, with
                                            // no second refresh.
                                            return retryApiResult.data as PhrResponse<GetForwardServiceResponse>?
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            return retryApiResult.data as PhrResponse<GetForwardServiceResponse>?
                                        }
                                        else -> {
                                            val apiException = ApiException(
                                                App.instance.getString(R.string.error_service_forbidden),
                                                App.instance.getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            val responseType: KClass<*> = PhrResponse::class
                                            when (responseType) {
                                                TeleResponse::class -> {
                                                    val errorResponse = TeleResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                        data = null
                                                        this.apiException = apiException
                                                    }
                                                    return errorResponse as PhrResponse<GetForwardServiceResponse>
                                                }
                                                PhrResponse::class -> {
                                                    val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = apiException.title ?: apiException.message
                                                        data = null
                                                        this.apiException = apiException
                                                    }
                                                    return errorResponse
                                                }
                                                else -> return null
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken data is passed through like a normal result, with no refresh
                            // or retry.
                            return apiResult.data as PhrResponse<GetForwardServiceResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            return apiResult.data as PhrResponse<GetForwardServiceResponse>?
                        }
                        else -> {
                            // This branch is reached for NetworkError, for an empty body and for
                            // any other result type. Details from the parsed body are dropped, and
                            // the generic forbidden title and description are used instead.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseType: KClass<*> = PhrResponse::class
                            when (responseType) {
                                TeleResponse::class -> {
                                    val errorResponse = TeleResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                    return errorResponse as PhrResponse<GetForwardServiceResponse>
                                }
                                PhrResponse::class -> {
                                    val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                    return errorResponse
                                }
                                else -> return null
                            }
                        }
                    }
                }
            }
        }
        
    }
}
