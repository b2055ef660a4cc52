package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetFileListRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    object Service {
        suspend fun getFileList(request: GetFileListRequest): TeleResponse<List<GetFileListResponse>>? {
            val repository: BaseRepository = ApiHelper
            // Kept as a lambda so the retry reissues the same request object.
            val apiCall = suspend { apiService.getFileList(request) }

            fun defaultApiException() = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            fun networkErrorResponse(apiException: ApiException): TeleResponse<List<GetFileListResponse>> {
                // Falls back to message when title is null. The same text fills both BaseMessage
                // fields.
                val text = apiException.title ?: apiException.message
                return TeleResponse<List<GetFileListResponse>>(false).apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message = BaseMessage(text, text)
                    data = null
                    this.apiException = apiException
                }
            }

            // Maps a failed call's error body to a result type; non-JSON or unparsable bodies count as network errors.
            fun failedType(error: String?, userToken: String?): ResultCodeType? {
                // A null or blank body returns null, which callers map to the default
                // forbidden-service error.
                if (error.isNullOrBlank()) {
                    return null
                }
                val trimmed = error.trim()
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    return ResultCodeType.NetworkError
                }
                return try {
                    // A parsed JSON body still goes through handleResultData, so it can yield
                    // TokenError, NoToken or NormalResult.
                    repository.handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                    ResultCodeType.NetworkError
                }
            }

            // Repeats the call once after a token refresh; a token error now forces a logout.
            suspend fun retryAfterRefresh(): TeleResponse<List<GetFileListResponse>>? {
                val data: Any? = when (val retryResult = repository.getApiResult(apiCall, null)) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data
                    }
                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        when (val type = failedType(retryResult.error, retryResult.userToken)) {
                            is ResultCodeType.TokenError -> {
                                val tokenData = type.data
                                val messageStr = when (tokenData) {
                                    is TeleResponse<*> -> tokenData.getMessageStr()
                                    is PhrResponse<*> -> tokenData.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                                // After a forced logout the caller gets null, not an error
                                // response.
                                null
                            }
                            is ResultCodeType.NoToken -> type.data
                            is ResultCodeType.NormalResult -> type.data
                            else -> networkErrorResponse(defaultApiException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                        networkErrorResponse(retryResult.apiException ?: defaultApiException())
                    }
                }
                // Only the TeleResponse class is checked at run time. The list element type is
                // erased, so a wrong payload fails later where it is read.
                @Suppress("UNCHECKED_CAST")
                return data as TeleResponse<List<GetFileListResponse>>?
            }

            // A token error gets one refresh and one retry. If the refresh fails, null is returned
            // and no logout happens here.
            @Suppress("UNCHECKED_CAST")
            return when (val result = repository.getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // A Success result can still carry a token error in its body. A type matching
                    // none of the branches yields null here, not a network error response.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError ->
                            if (LoginManager.instance.refreshToken()) retryAfterRefresh() else null
                        is ResultCodeType.NoToken -> type.data as TeleResponse<List<GetFileListResponse>>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<List<GetFileListResponse>>?
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    when (val type = failedType(result.error, result.userToken)) {
                        is ResultCodeType.TokenError ->
                            if (LoginManager.instance.refreshToken()) retryAfterRefresh() else null
                        is ResultCodeType.NoToken -> type.data as TeleResponse<List<GetFileListResponse>>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<List<GetFileListResponse>>?
                        else -> networkErrorResponse(defaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // An Error result without an exception uses the forbidden-service message.
                    networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }
        }
    }
}
