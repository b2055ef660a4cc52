package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SurveyDetailResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass
import okhttp3.RequestBody

/**
 * ApiHelper is a singleton built on BaseRepository. The nested Survey object calls back into
 * ApiHelper's getApiResult and handleResultData rather than repeating that logic.
 */
object ApiHelper: BaseRepository() {

    object Survey {

        /**
         * Returns null when the token refresh fails, when a retried call still reports a token
         * error, or when the parsed result carries no data. Other failures come back as a
         * PhrResponse with success false and code "NETWORK_ERROR" instead of null.
         */
        suspend fun surveyDetail(request: RequestBody): PhrResponse<SurveyDetailResponse>? {
            // The call is wrapped in a lambda so the identical request can be issued again after a
            // token refresh without rebuilding it. Both attempts capture the same RequestBody
            // instance.
            val apiCall = suspend {
                Api.getStableInstance().survey(request)
            }
            
            // The first attempt passes the request along with the call. The retry after a refresh
            // passes null instead.
            val result = ApiHelper.getApiResult(apiCall, request)
            
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    // The cast checks only the PhrResponse class at runtime because the type
                    // argument is erased. A body whose data is not a SurveyDetailResponse fails
                    // only where data is read.
                    result.data as PhrResponse<SurveyDetailResponse>?
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    
                    // Non-JSON error bodies count as a network error
                    val resultType = if (!error.isNullOrBlank()) {
                        val errorText = error.trim()
                        // Only the first non-space character is checked. Text that starts with a
                        // brace or bracket but is not valid JSON reaches Gson, and the catch below
                        // turns it into a network error.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The body is parsed as a raw PhrResponse. handleResultData then
                                // uses it and the user token to choose between a normal result, a
                                // missing token, a token error and a network error.
                                ApiHelper.handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    
                    // NormalResult and NoToken hand back the parsed body. TokenError triggers one
                    // refresh and retry. Everything else, including the null from a blank body,
                    // becomes a synthetic failure response.
                    when (resultType) {
                        is ResultCodeType.NormalResult -> {
                            // 可以取得正確的結果，回傳結果
                            resultType.data as PhrResponse<SurveyDetailResponse>?
                        }
                        is ResultCodeType.NoToken -> {
                            // A missing token returns the parsed body without attempting a
                            // refresh. Only TokenError starts the refresh path.
                            resultType.data as PhrResponse<SurveyDetailResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // token 發生問題，重新申請或強制登出，並在 token 置換後呼叫 api
                            LoginManager.getInstance().refreshToken().let { success ->
                                if (success) {
                                    val newResult = ApiHelper.getApiResult(apiCall, null)
                                    // The retry's outcome is classified with the same rules as the
                                    // first attempt, except that a TokenError now ends in forced
                                    // logout.
                                    when (newResult) {
                                        is Result.Success -> {
                                            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                            newResult.data as PhrResponse<SurveyDetailResponse>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                            val newError = newResult.error
                                            val newUserToken = newResult.userToken
                                            val newResultType = if (!newError.isNullOrBlank()) {
                                                val errorText = newError.trim()
                                                if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        ApiHelper.handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), newUserToken)
                                                    } catch (e: Exception) {
                                                        LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }
                                            
                                            when (newResultType) {
                                                is ResultCodeType.TokenError -> {
                                                    // The logout message prefers messageStr from a
                                                    // TeleResponse or message from a PhrResponse. If the
                                                    // parsed data is neither, or its message is null,
                                                    // the raw error text is used.
                                                    val replyText = when (val tempResult = newResultType.data) {
                                                        is TeleResponse<*> -> tempResult.messageStr
                                                        is PhrResponse<*> -> tempResult.message
                                                        else -> newError
                                                    } ?: newError
                                                    
                                                    // token 更新後仍失敗，強制登出
                                                    LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, replyText)
                                                    // After forcing logout the caller gets null rather
                                                    // than a failure response.
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> {
                                                    newResultType.data as PhrResponse<SurveyDetailResponse>?
                                                }
                                                is ResultCodeType.NormalResult -> {
                                                    // 可以取得正確的結果，回傳結果
                                                    newResultType.data as PhrResponse<SurveyDetailResponse>?
                                                }
                                                is ResultCodeType.NetworkError -> {
                                                    // A network error on the retry is reported with the
                                                    // same generic service-forbidden title and
                                                    // description as on the first attempt.
                                                    val title = App.getInstance().getString(R.string.error_service_forbidden)
                                                    val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                    val apiException = ApiException(title, description, false)
                                                    // The subject here is always PhrResponse::class, so
                                                    // this when resolves to the PhrResponse branch. The
                                                    // caller receives a PhrResponse with success false,
                                                    // code "NETWORK_ERROR" and the ApiException
                                                    // attached. The same fixed subject is used by every
                                                    // failure builder in this method.
                                                    when (PhrResponse::class as KClass<*>) {
                                                        TeleResponse::class -> {
                                                            val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass as PhrResponse<SurveyDetailResponse>
                                                        }
                                                        PhrResponse::class -> {
                                                            val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                // The message is the exception title, falling back
                                                                // to the exception's own message when the title is
                                                                // null.
                                                                message = apiException.title ?: apiException.message
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass
                                                        }
                                                        else -> null
                                                    }
                                                }
                                                else -> {
                                                    val title = App.getInstance().getString(R.string.error_service_forbidden)
                                                    val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                    val apiException = ApiException(title, description, false)
                                                    when (PhrResponse::class as KClass<*>) {
                                                        TeleResponse::class -> {
                                                            val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass as PhrResponse<SurveyDetailResponse>
                                                        }
                                                        PhrResponse::class -> {
                                                            val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message = apiException.title ?: apiException.message
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass
                                                        }
                                                        else -> null
                                                    }
                                                }
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                            // As on the first attempt, the exception carried by
                                            // the Result.Error is kept. The generic one is built
                                            // only when it is null.
                                            val exception = newResult.apiException ?: run {
                                                val title = App.getInstance().getString(R.string.error_service_forbidden)
                                                val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                ApiException(title, description, false)
                                            }
                                            when (PhrResponse::class as KClass<*>) {
                                                TeleResponse::class -> {
                                                    val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    targetClass as PhrResponse<SurveyDetailResponse>
                                                }
                                                PhrResponse::class -> {
                                                    val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = exception.title ?: exception.message
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    targetClass
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                } else {
                                    // A failed refresh returns null here without retrying the call
                                    // and without this method forcing logout.
                                    null
                                }
                            }
                        }
                        is ResultCodeType.NetworkError -> {
                            val title = App.getInstance().getString(R.string.error_service_forbidden)
                            val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                            val apiException = ApiException(title, description, false)
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass as PhrResponse<SurveyDetailResponse>
                                }
                                PhrResponse::class -> {
                                    val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass
                                }
                                else -> null
                            }
                        }
                        else -> {
                            // Any other classification, including the null from a missing or blank
                            // error body, is reported exactly like a network error.
                            val title = App.getInstance().getString(R.string.error_service_forbidden)
                            val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                            val apiException = ApiException(title, description, false)
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass as PhrResponse<SurveyDetailResponse>
                                }
                                PhrResponse::class -> {
                                    val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // A Result.Error keeps the exception it carries. The generic service-forbidden
                    // exception is built only when it has none.
                    val exception = result.apiException ?: run {
                        val title = App.getInstance().getString(R.string.error_service_forbidden)
                        val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                        ApiException(title, description, false)
                    }
                    when (PhrResponse::class as KClass<*>) {
                        TeleResponse::class -> {
                            val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                data = null
                                apiException = exception
                            }
                            targetClass as PhrResponse<SurveyDetailResponse>
                        }
                        PhrResponse::class -> {
                            val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = exception.title ?: exception.message
                                data = null
                                apiException = exception
                            }
                            targetClass
                        }
                        else -> null
                    }
                }
            }
        }
    }

}
