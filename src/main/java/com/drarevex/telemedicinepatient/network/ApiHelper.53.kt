package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.UpdateUserForSelfResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

object ApiHelper : BaseRepository() {

    object User {

        /**
         * Sends the profile update. On a token error the token is refreshed and the
         * call is sent once more; a second token error forces a logout.
         */
        suspend fun updateUserProfile(
            request: UpdateUserForSelfRequest,
        ): PhrResponse<UpdateUserForSelfResponse>? {
            // The request is wrapped once so that the same call, with the same request object, can
            // be sent again after a token refresh.
            val call = suspend { apiService.updateUserForSelf(request) }

            when (val apiResult = ApiHelper.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    return apiResult.data
                }

                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    val error = apiResult.error
                    val userToken = apiResult.userToken
                    // A null or blank error body gives a null code type. That is not a TokenError,
                    // so it ends in the generic NETWORK_ERROR response below instead of a retry.
                    val resultCodeType: ResultCodeType? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val clearJson = error.trim()
                        // Only a body that starts with "{" or "[" after trimming is parsed.
                        // Anything else is reported as NetworkError without being handed to Gson.
                        if (!clearJson.startsWith("{") && !clearJson.startsWith("[")) {
                            // Handle non-JSON response
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $clearJson")
                            ResultCodeType.NetworkError
                        } else {
                            // Any exception while parsing or classifying the body becomes
                            // NetworkError, so a malformed body is reported rather than thrown
                            // from here.
                            try {
                                ApiHelper.handleResultData(
                                    GsonUtil.jsonToObject(clearJson, PhrResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    }

                    // Only a TokenError gets past this check. Every other outcome returns here, so
                    // the refresh-and-retry code after this when runs on that path alone.
                    if (resultCodeType !is ResultCodeType.TokenError) {
                        // These casts check only that data is a PhrResponse or null. The type
                        // argument is erased and not verified, so a mismatched payload type shows
                        // up only where data is read.
                        @Suppress("UNCHECKED_CAST")
                        return when (resultCodeType) {
                            is ResultCodeType.NoToken -> {
                                resultCodeType.data as PhrResponse<UpdateUserForSelfResponse>?
                            }

                            is ResultCodeType.NormalResult -> {
                                resultCodeType.data as PhrResponse<UpdateUserForSelfResponse>?
                            }

                            else -> {
                                // Reached for NetworkError, a null code type, or any other type
                                // besides NoToken and NormalResult. All of them are reported with
                                // the same forbidden-service title and description.
                                val exception = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false
                                )
                                val responseClass: KClass<*> = PhrResponse::class
                                when (responseClass) {
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(
                                            exception.title ?: exception.message,
                                            exception.title ?: exception.message
                                        )
                                        teleResponse.data = null
                                        teleResponse.apiException = exception
                                        (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                                    }

                                    // With responseClass fixed to PhrResponse::class, this branch
                                    // builds the returned value: success false, code
                                    // "NETWORK_ERROR", no data, and the exception attached so the
                                    // caller can show it.
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        // The exception title is used when present, otherwise its
                                        // message.
                                        phrResponse.message = exception.title ?: exception.message
                                        phrResponse.data = null
                                        phrResponse.apiException = exception
                                        phrResponse
                                    }

                                    else -> null
                                }
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // An Error that carries no exception of its own is reported with the generic
                    // forbidden-service title and description.
                    val exception = apiResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    @Suppress("UNCHECKED_CAST")
                    return when (responseClass) {
                        TeleResponse::class -> {
                            val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                            teleResponse.success = false
                            teleResponse.code = "NETWORK_ERROR"
                            teleResponse.message = BaseMessage(
                                exception.title ?: exception.message,
                                exception.title ?: exception.message
                            )
                            teleResponse.data = null
                            teleResponse.apiException = exception
                            (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                        }

                        PhrResponse::class -> {
                            val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                            phrResponse.success = false
                            phrResponse.code = "NETWORK_ERROR"
                            phrResponse.message = exception.title ?: exception.message
                            phrResponse.data = null
                            phrResponse.apiException = exception
                            phrResponse
                        }

                        else -> null
                    }
                }
            }

            // Token error: refresh the token and send the call once more
            val isSuccess = LoginManager.instance.refreshToken()
            // When the refresh fails, the caller gets null and the request is not sent again.
            if (!isSuccess) {
                return null
            }

            // The retry's result is returned as it is. There is no second refresh, so the request
            // is sent at most twice.
            return when (val tryCall = ApiHelper.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    tryCall.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = tryCall.error
                    val userToken = tryCall.userToken
                    // On the retry, a null or blank error body still gives a null code type and
                    // the NETWORK_ERROR response. Only a TokenError leads to a forced logout.
                    val resultCodeType2: ResultCodeType? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val clearJson = error.trim()
                        if (!clearJson.startsWith("{") && !clearJson.startsWith("[")) {
                            // Handle non-JSON response
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $clearJson")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                ApiHelper.handleResultData(
                                    GsonUtil.jsonToObject(clearJson, PhrResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    }

                    @Suppress("UNCHECKED_CAST")
                    when (resultCodeType2) {
                        is ResultCodeType.TokenError -> {
                            // The logout message is taken from the parsed response's own message
                            // field. It falls back to the raw error body when the data is of
                            // another type or its message is null.
                            val logoutMessage = when (val data = resultCodeType2.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> tryCall.error
                            } ?: tryCall.error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                logoutMessage
                            )
                            // After the forced logout the caller gets null rather than a response
                            // object.
                            null
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType2.data as PhrResponse<UpdateUserForSelfResponse>?
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType2.data as PhrResponse<UpdateUserForSelfResponse>?
                        }

                        else -> {
                            // As on the first attempt, NetworkError and every other type besides
                            // TokenError, NoToken and NormalResult are reported with the
                            // forbidden-service texts.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = PhrResponse::class
                            when (responseClass) {
                                TeleResponse::class -> {
                                    val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                                    teleResponse.success = false
                                    teleResponse.code = "NETWORK_ERROR"
                                    teleResponse.message = BaseMessage(
                                        exception.title ?: exception.message,
                                        exception.title ?: exception.message
                                    )
                                    teleResponse.data = null
                                    teleResponse.apiException = exception
                                    (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                                }

                                PhrResponse::class -> {
                                    val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                                    phrResponse.success = false
                                    phrResponse.code = "NETWORK_ERROR"
                                    phrResponse.message = exception.title ?: exception.message
                                    phrResponse.data = null
                                    phrResponse.apiException = exception
                                    phrResponse
                                }

                                else -> null
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${tryCall.apiException}")
                    // A missing exception on the retry becomes the same generic forbidden-service
                    // one as on the first attempt.
                    val exception = tryCall.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    @Suppress("UNCHECKED_CAST")
                    when (responseClass) {
                        TeleResponse::class -> {
                            val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                            teleResponse.success = false
                            teleResponse.code = "NETWORK_ERROR"
                            teleResponse.message = BaseMessage(
                                exception.title ?: exception.message,
                                exception.title ?: exception.message
                            )
                            teleResponse.data = null
                            teleResponse.apiException = exception
                            (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                        }

                        PhrResponse::class -> {
                            val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                            phrResponse.success = false
                            phrResponse.code = "NETWORK_ERROR"
                            phrResponse.message = exception.title ?: exception.message
                            phrResponse.data = null
                            phrResponse.apiException = exception
                            phrResponse
                        }

                        else -> null
                    }
                }
            }
        }
    }
}
