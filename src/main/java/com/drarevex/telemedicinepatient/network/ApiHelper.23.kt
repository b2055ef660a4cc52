package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.UpdateFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object FamilyCard {
        /**
         * Returns the server response on success. On failure it returns a PhrResponse with code
         * "NETWORK_ERROR". It returns null when the token refresh fails or when the retried call
         * is rejected for its token again.
         */
        suspend fun updateFamilyCard(request: UpdateFamilyCardRequest): PhrResponse<*>? {
            // The call is wrapped in a lambda so the same request can be sent again after a token
            // refresh. The second run goes through the same service method.
            val apiCall = suspend { service.updateFamilyCard(request) }
            return when (val result = getApiResult(apiCall, request)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val errorBody = result.error
                    val token = result.userToken
                    // A null or blank error body yields a null type. That lands in the else branch
                    // below, so it is reported the same way as a network error.
                    val resultCodeType: ResultCodeType? =
                        if (!errorBody.isNullOrBlank()) {
                            val apiData = errorBody.trim()
                            // Only bodies that look like JSON, starting with "{" or "[", are
                            // parsed. Plain text, such as a proxy or HTML page, counts as a
                            // network error without any parse attempt.
                            if (apiData.startsWith("{") || apiData.startsWith("[")) {
                                // If the body does not parse, or handleResultData throws, the
                                // exception is caught and treated as a network error. That keeps a
                                // malformed body from ever reaching the caller as an exception.
                                try {
                                    // The token carried by the failed result goes along with the
                                    // parsed body. handleResultData decides from both whether this
                                    // is a token error, a missing token or a normal result.
                                    handleResultData(GsonUtil.jsonToObject(apiData, PhrResponse::class.java), token)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            } else {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $apiData")
                                ResultCodeType.NetworkError
                            }
                        } else null

                    // 統一處理邏輯
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Request refresh token from LoginManager.
                            val refreshResult = LoginManager.getInstance().refreshToken()

                            // When the refresh fails, null is returned with no logout call from
                            // this branch. Callers must treat null as "no response" rather than as
                            // a failed PhrResponse.
                            if (refreshResult) {
                                /*
                                 * Refresh token successfully, so invoke API again with a new
                                 * user token.
                                 */
                                val secondResult = getApiResult(apiCall, null)
                                when (secondResult) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        secondResult.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val secondData = secondResult.error
                                        val vToken = secondResult.userToken

                                        val secondType: ResultCodeType? =
                                            if (!secondData.isNullOrBlank()) {
                                                val apiData = secondData.trim()
                                                if (apiData.startsWith("{") || apiData.startsWith("[")) {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(apiData, PhrResponse::class.java),
                                                            vToken
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                } else {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $apiData")
                                                    ResultCodeType.NetworkError
                                                }
                                            } else null

                                        when (secondType) {
                                            is ResultCodeType.TokenError -> {
                                                val code = secondType.data
                                                // Prefers the message from the parsed response. If
                                                // the data is another type or its message is null,
                                                // the raw error body text is shown in the logout
                                                // notice instead.
                                                val msg = when (code) {
                                                    is TeleResponse<*> -> code.messageStr
                                                    is PhrResponse<*> -> code.message
                                                    else -> secondResult.error
                                                } ?: secondResult.error

                                                // Reached only when the retry, made with a refreshed
                                                // token, is rejected again. The user is logged out
                                                // with REFRESH_TOKEN_ERROR.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    msg
                                                )

                                                null
                                            }
                                            is ResultCodeType.NoToken -> secondType.data
                                            is ResultCodeType.NormalResult -> secondType.data
                                            is ResultCodeType.NetworkError -> {
                                                // A parse failure or a non-JSON body also gets the
                                                // "service forbidden" title and description. It does
                                                // not get a message specific to the real cause.
                                                val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                                                // The subject is always PhrResponse::class, so the
                                                // PhrResponse branch is the one taken and the
                                                // TeleResponse and else branches are not reached.
                                                // The caller gets a failed PhrResponse with code
                                                // "NETWORK_ERROR", a null data and the ApiException
                                                // attached.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> TeleResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        // The BaseMessage gets the same text twice: the
                                                        // exception title, or its message when the title is
                                                        // null.
                                                        message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                        data = null
                                                        apiException = e
                                                    } as PhrResponse<*>
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = e.title ?: e.message
                                                        data = null
                                                        apiException = e
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                            else -> {
                                                val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> TeleResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                        data = null
                                                        apiException = e
                                                    } as PhrResponse<*>
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = e.title ?: e.message
                                                        data = null
                                                        apiException = e
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${secondResult.apiException}")
                                        // An exception supplied by the transport layer is kept.
                                        // The generic "service forbidden" exception is used only
                                        // when none was attached.
                                        val e = secondResult.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> TeleResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                data = null
                                                apiException = e
                                            } as PhrResponse<*>
                                            PhrResponse::class -> PhrResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = e.title ?: e.message
                                                data = null
                                                apiException = e
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // Refresh token failed.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> resultCodeType.data
                        is ResultCodeType.NormalResult -> resultCodeType.data
                        is ResultCodeType.NetworkError -> {
                            // This builds the same fallback response as the retry path, so the
                            // caller cannot tell whether it came from the first call or the
                            // second.
                            val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                    data = null
                                    apiException = e
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = e.title ?: e.message
                                    data = null
                                    apiException = e
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                        else -> {
                            val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                    data = null
                                    apiException = e
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = e.title ?: e.message
                                    data = null
                                    apiException = e
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Result.Error is not a server reply with a body, so no token check or retry
                    // is made. The error is wrapped directly into a failed PhrResponse.
                    val e = result.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                    when (PhrResponse::class) {
                        TeleResponse::class -> TeleResponse<Any>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                            data = null
                            apiException = e
                        } as PhrResponse<*>
                        PhrResponse::class -> PhrResponse<Any>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = e.title ?: e.message
                            data = null
                            apiException = e
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        }
    }

}
