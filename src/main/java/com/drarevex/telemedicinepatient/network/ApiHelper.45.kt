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
import kotlin.reflect.KClass

object ApiHelper : BaseRepository() {

    object Service {

        suspend fun deleteFile(fileManagementID: String): TeleResponse<*>? {
            val repository = ApiHelper
            val call = suspend {
                ApiService().deleteFile(fileManagementID)
            }
            // call api
            when (val result = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    val type = repository.handleSuccessResultData(result.data, result.userToken)
                    // A token error falls through to the refresh step below; every other type
                    // returns now, and types other than the two listed give null.
                    if (type !is ResultCodeType.TokenError) {
                        return when (type) {
                            is ResultCodeType.NoToken -> type.data as TeleResponse<*>?
                            is ResultCodeType.NormalResult -> type.data as TeleResponse<*>?
                            else -> null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val type = parseFailResult(result)
                    // A null type from a blank body is not a token error, so it ends in the
                    // default error response.
                    if (type !is ResultCodeType.TokenError) {
                        return when (type) {
                            is ResultCodeType.NoToken -> type.data as TeleResponse<*>?
                            is ResultCodeType.NormalResult -> type.data as TeleResponse<*>?
                            else -> createErrorResponse(createDefaultApiException())
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Transport errors never trigger a token refresh.
                    return createErrorResponse(result.apiException ?: createDefaultApiException())
                }
            }
            // 判斷前一次call api的狀況，如果後續需要call refresh token的任務是否成功
            val renewTokenSuccess = LoginManager.instance.refreshToken()
            // 判斷前後兩次call api結果，來決定這個function的結果
            return if (renewTokenSuccess) {
                // Passing false means a second token error forces a logout instead of another
                // refresh.
                callAfterRefresh(call, false)
            } else {
                null
            }
        }

        // Repeats the call once the token has been refreshed
        private suspend fun callAfterRefresh(
            call: suspend () -> Any?,
            skipLogout: Boolean
        ): TeleResponse<*>? {
            // No refresh here, so a repeated token error ends the session rather than looping.
            return when (val result = ApiHelper.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    result.data as TeleResponse<*>?
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val type = parseFailResult(result)) {
                        is ResultCodeType.TokenError -> {
                            // Prefers the message in the parsed body and falls back to the raw
                            // error string when that is absent or null.
                            val messageStr = when (val data = type.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> result.error
                            } ?: result.error
                            if (!skipLogout) {
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                            }
                            null
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<*>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<*>?
                        else -> createErrorResponse(createDefaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    createErrorResponse(result.apiException ?: createDefaultApiException())
                }
            }
        }

        // Reads the error body of a failed call; a blank body gives null, a non-JSON body a network error
        private fun parseFailResult(result: Result.Failed): ResultCodeType? {
            val error = result.error
            val userToken = result.userToken
            // Null is not a token error, so callers return the default error response without a
            // refresh.
            if (error.isNullOrBlank()) return null
            val body = error.trim()
            // A body not starting with { or [ is never handed to Gson and counts as a network
            // error.
            if (!body.startsWith("{") && !body.startsWith("[")) {
                LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $body")
                return ResultCodeType.NetworkError
            }
            return try {
                // A parse failure maps to NetworkError, which callers turn into the default error
                // response.
                ApiHelper.handleResultData(GsonUtil.jsonToObject(body, TeleResponse::class.java), userToken)
            } catch (e: Exception) {
                LogUtil.e(
                    BaseRepository.TAG,
                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                )
                ResultCodeType.NetworkError
            }
        }

        /**
         * Marked as not token-related, so it is not read as a session problem.
         */
        private fun createDefaultApiException(): ApiException {
            return ApiException(
                title = App.instance.getString(R.string.error_service_forbidden),
                message = App.instance.getString(R.string.error_service_forbidden_description),
                causedByToken = false
            )
        }

        // Builds the failed response handed back when the call gives no usable result
        private fun createErrorResponse(apiException: ApiException): TeleResponse<*>? {
            val responseClass: KClass<*> = TeleResponse::class
            return when (responseClass) {
                TeleResponse::class -> TeleResponse<Any>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Both message fields get the title, or the message when the title is null.
                    message = BaseMessage(
                        apiException.title ?: apiException.message,
                        apiException.title ?: apiException.message
                    )
                    data = null
                    this.apiException = apiException
                }
                PhrResponse::class -> PhrResponse<Any?>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message = apiException.title ?: apiException.message
                    data = null
                    this.apiException = apiException
                } as TeleResponse<*>
                else -> null
            }
        }
    }
}
