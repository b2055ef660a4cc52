package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 * API 呼叫時，無論成功或是失敗，都不要將 error 或 exception 往下丟，
 * 改回傳 NETWORK_ERROR 的回應。
 * */
object ApiHelper : BaseRepository() {

    object User {

        /**
         * Returns null if the token cannot be refreshed, if the retry forces a logout, or if a
         * success body gives an unmatched result. Other failures return a TeleResponse with code
         * NETWORK_ERROR.
         */
        suspend fun searchDoctor(request: SearchRequest): TeleResponse<SearchDoctorResponse>? {
            return apiCallForV1<TeleResponse<SearchDoctorResponse>> { searchDoctorRequest(request) }
        }

    }
}

/**
 * 將失敗回應的錯誤內容解析為 [ResultCodeType]；空白內容回傳 null，非 JSON 或解析失敗視為 NetworkError。
 */
private fun BaseRepository.parseFailResultData(error: String?, userToken: String?): ResultCodeType? {
    // A null result makes the caller take its else branch, so an empty error body also becomes a
    // NETWORK_ERROR response.
    if (error == null || error.isBlank()) {
        return null
    }
    val trimmed = error.trim()
    // Only the first character is checked. An HTML or plain-text error page is mapped to
    // NetworkError without trying to parse it.
    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
        LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
        return ResultCodeType.NetworkError
    }
    return try {
        // Parses into the raw TeleResponse type and lets handleResultData decide whether this is a
        // token error, a missing token or a normal result.
        handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
    } catch (e: Exception) {
        LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
        ResultCodeType.NetworkError
    }
}

/**
 * Must be inline with a reified T so the fallback branches can check T::class at runtime.
 */
private suspend inline fun <reified T : Any> BaseRepository.apiCallForV1(
    noinline functRequest: suspend () -> Result<T>
): T? {
    // The null second argument is passed on both the first call and the retry.
    when (val result = getApiResult(functRequest, null)) {
        is Result.Success -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
            val checkResult = handleSuccessResultData(result.data, result.userToken)
            when (checkResult) {
                is ResultCodeType.TokenError -> {
                    // If the refresh fails, nothing is returned here and the call falls through to
                    // the final null.
                    if (LoginManager.instance.refreshToken()) {
                        // Retries through apiCallNoAuth, which never refreshes again, so a second
                        // token error ends in a forced logout instead of a refresh loop.
                        return apiCallNoAuth(functRequest)
                    }
                }

                is ResultCodeType.NoToken -> {
                    return checkResult.data as T?
                }

                is ResultCodeType.NormalResult -> {
                    return checkResult.data as T?
                }

                else -> {}
            }
        }

        is Result.Failed -> {
            LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
            val checkResult = parseFailResultData(result.error, result.userToken)
            when (checkResult) {
                is ResultCodeType.TokenError -> {
                    if (LoginManager.instance.refreshToken()) {
                        return apiCallNoAuth(functRequest)
                    }
                }

                is ResultCodeType.NoToken -> {
                    return checkResult.data as T?
                }

                is ResultCodeType.NormalResult -> {
                    return checkResult.data as T?
                }

                else -> {
                    val exception = ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false,
                    )
                    return exception.let {
                        // Compares exact classes, so only TeleResponse and PhrResponse get a
                        // fallback body; any other T, including subclasses, yields null.
                        when (T::class) {
                            TeleResponse::class -> {
                                val response = TeleResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                // Title and message of the BaseMessage share one text: the
                                // exception title, or its message when the title is null.
                                response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            PhrResponse::class -> {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                // PhrResponse carries a plain string message, unlike the
                                // BaseMessage used by TeleResponse.
                                response.message = it.title ?: it.message
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            }
        }

        is Result.Error -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
            // Keeps the exception from the result when there is one; the generic forbidden strings
            // are used only when it is null.
            val exception = result.apiException ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false,
            )
            return exception.let {
                when (T::class) {
                    TeleResponse::class -> {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    PhrResponse::class -> {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = it.title ?: it.message
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    }

    // Reached when the token refresh fails, or when a success body yields a result type not
    // matched above; callers then get null, not a NETWORK_ERROR response.
    return null
}

private suspend inline fun <reified T : Any> BaseRepository.apiCallNoAuth(
    noinline functRequest: suspend () -> Result<T>
): T? {
    return when (val result = getApiResult(functRequest, null)) {
        is Result.Success -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
            // The body is returned as is; handleSuccessResultData is not run on the retried call.
            result.data
        }

        is Result.Failed -> {
            LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
            val checkResult = parseFailResultData(result.error, result.userToken)
            when (checkResult) {
                is ResultCodeType.TokenError -> {
                    // Picks the readable message by the runtime type of the parsed body; a null
                    // message also falls back to the raw error.
                    val messageStr = when (checkResult.data) {
                        is TeleResponse<*> -> {
                            (checkResult.data as TeleResponse<*>).messageStr
                        }

                        is PhrResponse<*> -> {
                            (checkResult.data as PhrResponse<*>).message
                        }

                        else -> {
                            result.error
                        }
                    } ?: result.error
                    // A token error after a refresh logs the user out with the server's message,
                    // or the raw error body when no message is found.
                    LoginManager.instance.onForceToLogout(
                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, messageStr,
                    )
                    return null
                }

                is ResultCodeType.NoToken -> {
                    return checkResult.data as T?
                }

                is ResultCodeType.NormalResult -> {
                    return checkResult.data as T?
                }

                else -> {
                    val exception = ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false,
                    )
                    return exception.let {
                        when (T::class) {
                            TeleResponse::class -> {
                                val response = TeleResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            PhrResponse::class -> {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = it.title ?: it.message
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            }
        }

        is Result.Error -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
            val exception = result.apiException ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false,
            )
            return exception.let {
                when (T::class) {
                    TeleResponse::class -> {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    PhrResponse::class -> {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = it.title ?: it.message
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    }
}
