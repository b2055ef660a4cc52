package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    /** 門診視訊 type */
    object OutpatientService

    /** 會議功能 type */
    object Meeting {
        /**
         * Calls once; on a token error, refreshes the token and retries exactly once. Returns null
         * when the refresh fails.
         */
        suspend fun isUserNotInMeeting(): TeleResponse<Boolean>? {
            val repository: BaseRepository = ApiHelper
            val request = suspend { netService.getIsUserNotInMeetingAsync() }

            when (val result = repository.getApiResult(request, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // TokenError falls through to the refresh below. Any other unmatched type
                    // returns null rather than an error response.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Boolean>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Boolean>?
                        else -> return null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    when (val type = handleFailResultData(repository, result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Boolean>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Boolean>?
                        else -> return networkErrorResponse(defaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    return networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }

            // Token error: refresh the token once, then retry without refreshing again
            if (!LoginManager.instance.refreshToken()) {
                // No forced logout here; the caller only receives null.
                return null
            }
            return when (val result = repository.getApiResult(request, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    // On the retry the result code is not inspected; the data is returned as is.
                    result.data as TeleResponse<Boolean>?
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val type = handleFailResultData(repository, result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // Prefers the message parsed from the error body and falls back to the
                            // raw error string.
                            val messageStr = when (val data = type.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> result.error
                            } ?: result.error
                            // A token error on the retry means the refreshed token was rejected,
                            // so the user is logged out and null is returned.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            null
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<Boolean>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<Boolean>?
                        else -> networkErrorResponse(defaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }
        }

        /** Parses a failed call's error body; a non-JSON body counts as a network error. */
        private fun handleFailResultData(repository: BaseRepository, error: String?, userToken: String?) =
            if (error.isNullOrBlank()) {
                // A null or blank body yields null, which the callers map to a network error
                // response.
                null
            } else {
                val s = error.trim()
                // A body that does not start like JSON is not parsed; it is reported as a network
                // error.
                if (!s.startsWith("{") && !s.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $s")
                    ResultCodeType.NetworkError
                } else {
                    try {
                        repository.handleResultData(GsonUtil.jsonToObject(s, TeleResponse::class.java), userToken)
                    } catch (e: Exception) {
                        LogUtil.e(
                            BaseRepository.TAG,
                            "[" + BaseRepository.TAG + "] --onApiCallFailed-- Exception = " + e
                        )
                        ResultCodeType.NetworkError
                    }
                }
            }

        private fun defaultApiException(): ApiException {
            val title = App.instance.getString(R.string.error_service_forbidden)
            val description = App.instance.getString(R.string.error_service_forbidden_description)
            return ApiException(title, description, false)
        }

        /** Builds a failed response of the expected response type, or null for other types. */
        private inline fun <reified T : Any> networkErrorResponse(apiException: ApiException): T? =
            when (T::class) {
                TeleResponse::class -> TeleResponse<Any>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Falls back to the exception message when there is no title. The same text
                    // fills both BaseMessage fields.
                    val text = apiException.title ?: apiException.message
                    message = BaseMessage(text, text)
                    data = null
                    this.apiException = apiException
                } as T
                PhrResponse::class -> PhrResponse<Any>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message = apiException.title ?: apiException.message
                    data = null
                    this.apiException = apiException
                } as T
                else -> null
            }
    }

}
