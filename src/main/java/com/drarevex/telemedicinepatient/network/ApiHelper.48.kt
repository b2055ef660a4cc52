package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetTopicRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetTopicsResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    // region Topics
    object TopicsService {
        suspend fun getTopics(request: GetTopicRequest): TeleResponse<GetTopicsResponse>? {
            // The call is wrapped in a lambda so the same request can be sent again after a token
            // refresh.
            val apiCall = suspend { topicsRequest(request) }

            fun serviceForbiddenException(): ApiException = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            fun networkError(exception: ApiException): TeleResponse<GetTopicsResponse> =
                TeleResponse<GetTopicsResponse>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Both message fields get the same text, which is the title when present and
                    // otherwise the exception message.
                    message = BaseMessage(
                        exception.title ?: exception.message,
                        exception.title ?: exception.message
                    )
                    data = null
                    apiException = exception
                }

            // A blank error body yields null; a non-JSON body is treated as a network error.
            fun parseFailure(failedResult: Result.Failed): ResultCodeType? {
                val error = failedResult.error
                // Null here matches no branch in the callers and falls to their else branch, so a
                // blank error body ends as a service-forbidden network error.
                if (error.isNullOrBlank()) return null

                val errorBody = error.trim()
                // Only the first character is checked. A body that starts like JSON but fails to
                // parse is caught below and also counts as a network error.
                if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                    return ResultCodeType.NetworkError
                }

                return try {
                    ApiHelper.handleResultData(
                        GsonUtil.jsonToObject(
                            errorBody,
                            TeleResponse::class.java
                        ),
                        failedResult.userToken
                    )
                } catch (ex: Exception) {
                    LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $ex")
                    ResultCodeType.NetworkError
                }
            }

            // Refreshes the token and repeats the call once; a token error on the repeat forces a logout.
            suspend fun retryAfterTokenRefresh(): TeleResponse<GetTopicsResponse>? {
                // When the refresh fails, the caller gets null and no logout is forced here.
                if (!LoginManager.instance.refreshToken()) {
                    return null
                }

                return when (val retryResult = ApiHelper.getApiResult(apiCall, null)) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data as TeleResponse<GetTopicsResponse>?
                    }

                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        when (val retryCodeType = parseFailure(retryResult)) {
                            is ResultCodeType.TokenError -> {
                                val failInfo = when (val data = retryCodeType.data) {
                                    is TeleResponse<*> -> data.messageStr
                                    is PhrResponse<*> -> data.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    failInfo
                                )
                                // After a forced logout the caller receives no response at all.
                                null
                            }

                            is ResultCodeType.NoToken -> retryCodeType.data as TeleResponse<GetTopicsResponse>?

                            is ResultCodeType.NormalResult -> retryCodeType.data as TeleResponse<GetTopicsResponse>?

                            else -> networkError(serviceForbiddenException())
                        }
                    }

                    is Result.Error -> {
                        LogUtil.d(
                            BaseRepository.TAG,
                            "[apiCallNoAuth] Error: ${retryResult.apiException}"
                        )
                        // A missing exception is replaced by the service-forbidden one, so a
                        // network-error response always carries an exception.
                        networkError(retryResult.apiException ?: serviceForbiddenException())
                    }
                }
            }

            // The first attempt reaches at most one refresh-and-repeat. The repeat path never
            // calls itself, so a request is sent no more than twice.
            return when (val result = ApiHelper.getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    when (val resultCodeType = ApiHelper.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> retryAfterTokenRefresh()

                        is ResultCodeType.NoToken -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        is ResultCodeType.NormalResult -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    when (val resultCodeType = parseFailure(result)) {
                        is ResultCodeType.TokenError -> retryAfterTokenRefresh()

                        is ResultCodeType.NoToken -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        is ResultCodeType.NormalResult -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        else -> networkError(serviceForbiddenException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    networkError(result.apiException ?: serviceForbiddenException())
                }
            }
        }
    }
    // endregion

    // region User
    object User
    // endregion
}
