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

    object User {
        // Sends the app token; on a token error the token is refreshed and the call is retried once.
        suspend fun setUserAppToken(fcmToken: String): TeleResponse<Any>? {
            // The request is built once as a lambda, so the retry sends the same fcmToken.
            val apiCall = suspend { setTeleUserAppToken(SetUserAppTokenReq(fcmToken)) }
            var result = getApiResult(apiCall, null)
            when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    val data = handleSuccessResultData(result.data, result.userToken)

                    when (data) {
                        is ResultCodeType.NoToken -> {
                            // NoToken returns the parsed response directly, with no refresh
                            // attempt.
                            return data.data as TeleResponse<Any>?
                        }

                        is ResultCodeType.TokenError -> {
                            val isSuccess = LoginManager.instance.refreshToken()
                            // 更新 token 不成功就不進行重打 api
                            if (!isSuccess) return null
                            // The new result is not handled by this when. It falls through to the
                            // second when below.
                            result = getApiResult(apiCall, null)
                        }

                        is ResultCodeType.NormalResult -> {
                            return data.data as TeleResponse<Any>?
                        }

                        else -> {
                            return null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // Only JSON error bodies are parsed; anything else counts as a network error
                    val data = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // Only a body that starts with { or [ after trimming is parsed. For
                        // example, "  {\"code\":...}" is parsed, while an HTML page or plain text
                        // becomes NetworkError without parsing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // A body that looks like JSON but fails to parse is caught and
                                // also treated as NetworkError.
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank error body yields null. It ends in the else branch and
                        // gets the same NETWORK_ERROR response as a network error.
                        null
                    }

                    when (data) {
                        is ResultCodeType.NoToken -> {
                            return data.data as TeleResponse<Any>?
                        }

                        is ResultCodeType.TokenError -> {
                            val isSuccess = LoginManager.instance.refreshToken()
                            // 更新 token 不成功就不進行重打 api
                            if (!isSuccess) return null
                            // Same as the success path: a token error in the error body refreshes
                            // once and leaves the retried result to the second when.
                            result = getApiResult(apiCall, null)
                        }

                        is ResultCodeType.NormalResult -> {
                            return data.data as TeleResponse<Any>?
                        }

                        else -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = TeleResponse::class
                            // responseClass is set to TeleResponse just above, so this branch
                            // builds the value that is returned.
                            if (responseClass == TeleResponse::class) {
                                val response = TeleResponse<Any>()
                                response.success = false
                                // Callers can tell this locally built failure from a server reply
                                // by the code NETWORK_ERROR and success = false.
                                response.code = "NETWORK_ERROR"
                                // The title and the body of BaseMessage get the same text: the
                                // exception title, or its message when the title is null.
                                response.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                response.data = null
                                // The ApiException is attached so callers can show the
                                // service-forbidden title and description strings.
                                response.apiException = apiException
                                return response
                            }
                            if (responseClass == PhrResponse::class) {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = apiException.title ?: apiException.message
                                response.data = null
                                response.apiException = apiException
                                return (response as Any) as TeleResponse<Any>
                            }
                            return null
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Result.Error may carry no exception. In that case the generic
                    // service-forbidden exception is used, so the returned response always has
                    // one.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = TeleResponse::class
                    if (responseClass == TeleResponse::class) {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        response.data = null
                        response.apiException = apiException
                        return response
                    }
                    if (responseClass == PhrResponse::class) {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = apiException.title ?: apiException.message
                        response.data = null
                        response.apiException = apiException
                        return (response as Any) as TeleResponse<Any>
                    }
                    return null
                }
            }

            // Reached only after a successful token refresh and one retry, because every other
            // branch above returns. This pass never refreshes again, so each call makes at most
            // two requests.
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    // The retried success is returned as it is, without going through
                    // handleSuccessResultData.
                    result.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    val data = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }

                    when (data) {
                        is ResultCodeType.NoToken -> {
                            data.data
                        }

                        is ResultCodeType.TokenError -> {
                            // The logout message comes from the parsed body (messageStr for
                            // TeleResponse, message for PhrResponse). If that is missing or null,
                            // the raw error body is used.
                            val errMsg = when (val d = data.data) {
                                is TeleResponse<*> -> d.messageStr
                                is PhrResponse<*> -> d.message
                                else -> result.error
                            } ?: result.error

                            // A token error on the retry forces a logout instead of refreshing
                            // again, which keeps the refresh-and-retry loop from repeating.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                errMsg
                            )
                            // After a forced logout the caller gets null, not an error response.
                            null
                        }

                        is ResultCodeType.NormalResult -> {
                            data.data
                        }

                        else -> {
                            // Unlike the first pass, this else builds the NETWORK_ERROR response
                            // as the when value instead of returning it, and the cast below gives
                            // the final result.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = TeleResponse::class
                            if (responseClass == TeleResponse::class) {
                                val response = TeleResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                response.data = null
                                response.apiException = apiException
                                response
                            } else if (responseClass == PhrResponse::class) {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = apiException.title ?: apiException.message
                                response.data = null
                                response.apiException = apiException
                                (response as Any) as TeleResponse<Any>
                            } else {
                                null
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = TeleResponse::class
                    if (responseClass == TeleResponse::class) {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        response.data = null
                        response.apiException = apiException
                        response
                    } else if (responseClass == PhrResponse::class) {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = apiException.title ?: apiException.message
                        response.data = null
                        response.apiException = apiException
                        (response as Any) as TeleResponse<Any>
                    } else {
                        null
                    }
                }
            } as TeleResponse<Any>?
        }
    }
}
