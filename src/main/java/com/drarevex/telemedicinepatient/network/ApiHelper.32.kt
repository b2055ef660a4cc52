package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.ReplyInviteRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    object OutpatientService {
        // Replies to an outpatient invite; on a token error the token is refreshed once and the call retried.
        suspend fun replyInvite(request: ReplyInviteRequest): TeleResponse<*>? {
            return when (val result: Result<TeleResponse<*>> = getApiResult({ request }, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    val resultData: Any? = result.data
                    val userToken: String? = result.userToken
                    // A call that reached the server and succeeded can still be classified as a
                    // token error from its result data.
                    when (val resultType: ResultCodeType = handleSuccessResultData(resultData, userToken = userToken)) {
                        is ResultCodeType.TokenError -> {
                            if (LoginManager.instance.refreshToken()) {
                                // The retry runs only once. A second TokenError forces a logout
                                // instead of another refresh, so an expired token can never cause
                                // a loop.
                                getApiResult({ request }, null).let {
                                    when (it) {
                                        is Result.Success -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                            it.data as TeleResponse<*>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                            when (val resultType: ResultCodeType? = parseFailed(apiCall = ApiHelper, result = it.error, it.userToken)) {
                                                is ResultCodeType.TokenError -> {
                                                    // The message falls back to the raw error body when
                                                    // the parsed response is some other type or carries
                                                    // no message. A null message is passed only when
                                                    // both are null.
                                                    val errorMsg: String? = when (val data: Any? = resultType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> it.error
                                                    } ?: it.error
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        message = errorMsg
                                                    )
                                                    // After a forced logout the caller gets null rather
                                                    // than an error response, so callers must treat null
                                                    // as "session ended".
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> resultType.data as TeleResponse<*>?
                                                is ResultCodeType.NormalResult -> resultType.data as TeleResponse<*>?
                                                else -> errorResponse(forbiddenException())
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${it.apiException}")
                                            // An Error without an exception is still turned into a
                                            // response, so this branch never returns null.
                                            it.apiException?.let { e -> errorResponse(e) } ?: errorResponse(forbiddenException())
                                        }
                                    }
                                }
                            } else {
                                // When the refresh fails, null is returned and no logout is
                                // triggered from here.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<*>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<*>?
                        }
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    // A failed call can still carry a TeleResponse body whose code marks a token
                    // error, so the body is classified before deciding whether to refresh.
                    when (val resultType: ResultCodeType? = parseFailed(apiCall = ApiHelper, result = result.error, userToken = result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            if (LoginManager.instance.refreshToken()) {
                                getApiResult({ request }, null).let {
                                    when (it) {
                                        is Result.Success -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                            it.data as TeleResponse<*>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                            when (val resultType: ResultCodeType? = parseFailed(apiCall = ApiHelper, result = it.error, it.userToken)) {
                                                is ResultCodeType.TokenError -> {
                                                    val errorMsg: String? = when (val data: Any? = resultType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> it.error
                                                    } ?: it.error
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        message = errorMsg
                                                    )
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> resultType.data as TeleResponse<*>?
                                                is ResultCodeType.NormalResult -> resultType.data as TeleResponse<*>?
                                                else -> errorResponse(forbiddenException())
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${it.apiException}")
                                            it.apiException?.let { e -> errorResponse(e) } ?: errorResponse(forbiddenException())
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<*>?
                        }
                        is ResultCodeType.NetworkError -> {
                            // A failure body that is not JSON, or cannot be parsed, yields the
                            // forbidden response rather than null.
                            forbiddenTeleResponse()
                        }
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<*>?
                        }
                        else -> forbiddenTeleResponse()
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Transport errors always produce a non-null response. When no exception is
                    // attached, the forbidden response is used.
                    result.apiException?.let { e -> errorResponse(e) } ?: forbiddenTeleResponse()
                }
            }
        }

        /**
         * A null or blank body returns null, which falls to the callers' else branches. Only text
         * starting with "{" or "[" is parsed as a TeleResponse. Any other text, or a parse
         * exception, becomes NetworkError.
         */
        private suspend fun parseFailed(apiCall: BaseRepository, result: String?, userToken: String?): ResultCodeType? {
            return result?.takeIf {
                it.isNotBlank()
            }?.trim()?.let {
                if (it.startsWith("{") || it.startsWith("[")) {
                    try {
                        val fail: TeleResponse<*>? = GsonUtil.jsonToObject(jsonStr = it, cls = TeleResponse::class.java)
                        apiCall.handleResultData(data = fail, userToken = userToken)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                        ResultCodeType.NetworkError
                    }
                } else {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $it")
                    ResultCodeType.NetworkError
                }
            }
        }

        private fun forbiddenException(): ApiException {
            return ApiException(
                title = App.instance.getString(R.string.error_service_forbidden),
                message = App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
        }

        private fun errorResponse(e: ApiException): TeleResponse<*> {
            return TeleResponse<Any>().apply {
                success = false
                // Every response built here uses this code, including forbidden ones, so callers
                // cannot tell the two apart by code alone.
                code = "NETWORK_ERROR"
                // Both message fields take the title when it is present, and the exception message
                // otherwise.
                message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                data = null
                // The exception is attached so callers can reach the original title and message.
                apiException = e
            }
        }

        /**
         * This is the fallback response for failures that carry no usable data.
         */
        private fun forbiddenTeleResponse(): TeleResponse<*> {
            return errorResponse(
                e = forbiddenException()
            )
        }
    }
}
