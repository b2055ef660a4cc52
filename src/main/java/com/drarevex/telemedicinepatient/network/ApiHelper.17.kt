package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object DepartmentService {

        // Requests the department list; on a token error the token is refreshed once and the call retried.
        @Suppress("UNCHECKED_CAST")
        suspend fun getDepartment(companyId: String): TeleResponse<GetDepartmentResponse>? {
            // ApiHelper is itself the BaseRepository, so this nested object reaches the shared
            // handlers through it.
            val repository: BaseRepository = ApiHelper
            // Kept as a lambda so the same request can be issued again after the token refresh.
            val call = suspend { mApiService.getDepartment(companyId) }

            // Error used when the service gives no usable error of its own
            fun serviceForbiddenException() = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            fun networkErrorResponse(apiException: ApiException): TeleResponse<GetDepartmentResponse> =
                TeleResponse<GetDepartmentResponse>().apply {
                    // Title wins over message, and both fields of BaseMessage get the same text.
                    val text = apiException.title ?: apiException.message
                    success = false
                    code = "NETWORK_ERROR"
                    message = BaseMessage(text, text)
                    data = null
                    this.apiException = apiException
                }

            // Turns the raw error body of a failed call into a result code; only JSON bodies are parsed
            fun failResultType(failed: Result.Failed): ResultCodeType? {
                val error = failed.error
                val userToken = failed.userToken
                // A blank body gives null, which callers map to the service-forbidden response.
                if (error.isNullOrBlank()) return null
                val trimmed = error.trim()
                // A body not starting with '{' or '[' is never parsed and counts as a network
                // error.
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    return ResultCodeType.NetworkError
                }
                return try {
                    repository.handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                    ResultCodeType.NetworkError
                }
            }

            // Handles the result of the call retried after the token refresh
            fun retriedResponse(retryResult: Result): TeleResponse<GetDepartmentResponse>? {
                val data: Any? = when (retryResult) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data
                    }
                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        // A token error here means even the refreshed token was rejected, so the
                        // user is logged out and null is returned.
                        when (val type = failResultType(retryResult)) {
                            is ResultCodeType.TokenError -> {
                                val messageStr = when (val tokenData = type.data) {
                                    is TeleResponse<*> -> tokenData.messageStr
                                    is PhrResponse<*> -> tokenData.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                                null
                            }
                            is ResultCodeType.NoToken -> type.data
                            is ResultCodeType.NormalResult -> type.data
                            else -> networkErrorResponse(serviceForbiddenException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                        networkErrorResponse(retryResult.apiException ?: serviceForbiddenException())
                    }
                }
                // Unchecked cast; null is possible here, after a forced logout or when a result
                // carries no data.
                return data as TeleResponse<GetDepartmentResponse>?
            }

            return when (val result = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // A failed refresh ends the call with null and no retry; the caller
                            // gets no error response.
                            if (!LoginManager.instance.refreshToken()) return null
                            // The retry runs once: a second token error in retriedResponse forces
                            // a logout instead of refreshing again, so this cannot loop.
                            retriedResponse(repository.getApiResult(call, null))
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<GetDepartmentResponse>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<GetDepartmentResponse>?
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    // A body that parses to a token error still triggers a refresh even though the
                    // request failed.
                    when (val type = failResultType(result)) {
                        is ResultCodeType.TokenError -> {
                            if (!LoginManager.instance.refreshToken()) return null
                            retriedResponse(repository.getApiResult(call, null))
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<GetDepartmentResponse>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<GetDepartmentResponse>?
                        else -> networkErrorResponse(serviceForbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    networkErrorResponse(result.apiException ?: serviceForbiddenException())
                }
            }
        }
    }
}
