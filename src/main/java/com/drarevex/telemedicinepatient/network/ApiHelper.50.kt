package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorSuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

/**
 * ApiHelper builds endpoint calls on BaseRepository's result handling. Each call returns either
 * null or a TeleResponse, and failures come back as a TeleResponse with success false rather than
 * as exceptions.
 */
object ApiHelper : BaseRepository() {

    /**
     * Calls here go through BaseUserV1Api and pass through token classification, so a TokenError
     * triggers a refresh.
     */
    object User {

        /**
         * 搜尋醫師建議項目(需要 Token)
         * Token 錯誤時會先刷新 Token，成功後再重試一次
         */
        suspend fun searchDoctorSuggest(request: SearchSuggestRequest): TeleResponse<SearchDoctorSuggestResponse>? =
            when (val result =
                getApiResult({ BaseUserV1Api.api.getApi().searchDoctorSuggest(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // The classification of a successful body decides the path. TokenError
                    // refreshes and retries once. NoToken and NormalResult return the body. Any
                    // other type returns null without building an error response.
                    when (val resultCodeType: ResultCodeType = handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // If this refresh fails, the call returns null and nobody is logged
                            // out. Logout only happens when the retry after a successful refresh
                            // is rejected again.
                            if (LoginManager.getInstance().refreshToken()) {
                                // The retry runs exactly once and never refreshes again, so a
                                // token rejected twice cannot loop.
                                when (val resultForC =
                                    getApiResult({ BaseUserV1Api.api.getApi().searchDoctorSuggest(request) }, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                        resultForC.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                        val errorForC = resultForC.error
                                        val userTokenForC = resultForC.userToken
                                        // 非 JSON 的錯誤內容視為網路錯誤
                                        val resultCodeForC: ResultCodeType? = if (!errorForC.isNullOrBlank()) {
                                            val trimmed = errorForC.trim()
                                            // Only the first non-space character is checked. An
                                            // HTML error page such as "<html>..." becomes
                                            // NetworkError, while text starting with "{" or "["
                                            // goes to the JSON parser.
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(BaseRepository.TAG,
                                                    "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                // Text that starts like JSON but fails to parse is
                                                // also classed as NetworkError instead of being
                                                // thrown to the caller.
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        userTokenForC
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(BaseRepository.TAG,
                                                        "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            // A null or blank error body gives null. That falls
                                            // into the else branch below and returns the generic
                                            // forbidden-service response.
                                            null
                                        }
                                        when (resultCodeForC) {
                                            is ResultCodeType.TokenError -> {
                                                // The message falls back to the raw error text in
                                                // two cases: the parsed response has no message, or
                                                // the data is neither a TeleResponse nor a
                                                // PhrResponse.
                                                val message = when (val data = resultCodeForC.data) {
                                                    is TeleResponse<*> -> {
                                                        data.messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        data.message
                                                    }
                                                    else -> {
                                                        resultForC.error
                                                    }
                                                } ?: resultForC.error
                                                // Reaching here means the newly refreshed token was
                                                // also rejected. The session is ended and the caller
                                                // gets null rather than a response.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                // At runtime the cast checks only the outer
                                                // TeleResponse type. The payload type argument is
                                                // erased and not verified.
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            else -> {
                                                val apiException =
                                                    ApiException(
                                                        App.getInstance().getString(R.string.error_service_forbidden),
                                                        App.getInstance()
                                                            .getString(R.string.error_service_forbidden_description),
                                                        false)
                                                // The response shape is chosen by responseClass.
                                                // With TeleResponse::class the failure comes back as
                                                // a TeleResponse.
                                                val responseClass: KClass<*> = TeleResponse::class
                                                when (responseClass) {
                                                    TeleResponse::class -> {
                                                        // This failure object has success false, code
                                                        // "NETWORK_ERROR" and data null. The ApiException is
                                                        // attached so its title and description travel with
                                                        // the response.
                                                        TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            // Both BaseMessage fields get the same text: the
                                                            // exception title, or its message when the title is
                                                            // null.
                                                            message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        } as TeleResponse<SearchDoctorSuggestResponse>
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${resultForC.apiException}")
                                        // A Result.Error with no ApiException of its own falls
                                        // back to the forbidden-service title and description.
                                        val apiException = resultForC.apiException ?: ApiException(
                                            App.getInstance().getString(R.string.error_service_forbidden),
                                            App.getInstance().getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        val responseClass: KClass<*> = TeleResponse::class
                                        when (responseClass) {
                                            TeleResponse::class -> {
                                                TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        apiException.title ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                } as TeleResponse<SearchDoctorSuggestResponse>
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The first refresh failed, so null is returned and no logout is
                                // triggered here.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken and NormalResult both return the body unchanged; a failed
                            // server result inside it is not turned into an error response.
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        else -> {
                            // Unlike the Failed path, an unexpected classification of a successful
                            // body returns null instead of a NETWORK_ERROR response.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // 非 JSON 的錯誤內容視為網路錯誤
                    val resultCodeType: ResultCodeType? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // This repeats the Success-path branching with one difference: the else branch
                    // here builds a NETWORK_ERROR response rather than returning null.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // As on the Success path, there is one refresh and one retry, and null
                            // is returned when the refresh fails.
                            if (LoginManager.getInstance().refreshToken()) {
                                when (val resultForC =
                                    getApiResult({ BaseUserV1Api.api.getApi().searchDoctorSuggest(request) }, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                        resultForC.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                        val errorForC = resultForC.error
                                        val userTokenForC = resultForC.userToken
                                        // The same rule as the first error parse applies. Non-JSON
                                        // or unparsable text becomes NetworkError, and blank text
                                        // becomes null.
                                        val resultCodeForC: ResultCodeType? = if (!errorForC.isNullOrBlank()) {
                                            val trimmed = errorForC.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(BaseRepository.TAG,
                                                    "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        userTokenForC
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(BaseRepository.TAG,
                                                        "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        when (resultCodeForC) {
                                            is ResultCodeType.TokenError -> {
                                                // The message comes from the parsed body when it has
                                                // one, otherwise from the raw error text of the
                                                // retry.
                                                val message = when (val data = resultCodeForC.data) {
                                                    is TeleResponse<*> -> {
                                                        data.messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        data.message
                                                    }
                                                    else -> {
                                                        resultForC.error
                                                    }
                                                } ?: resultForC.error
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            else -> {
                                                val apiException =
                                                    ApiException(
                                                        App.getInstance().getString(R.string.error_service_forbidden),
                                                        App.getInstance()
                                                            .getString(R.string.error_service_forbidden_description),
                                                        false)
                                                val responseClass: KClass<*> = TeleResponse::class
                                                when (responseClass) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        } as TeleResponse<SearchDoctorSuggestResponse>
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${resultForC.apiException}")
                                        val apiException = resultForC.apiException ?: ApiException(
                                            App.getInstance().getString(R.string.error_service_forbidden),
                                            App.getInstance().getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        val responseClass: KClass<*> = TeleResponse::class
                                        when (responseClass) {
                                            TeleResponse::class -> {
                                                TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        apiException.title ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                } as TeleResponse<SearchDoctorSuggestResponse>
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        else -> {
                            // This branch covers NetworkError, the null classification from a
                            // blank body, and any other type. All of them produce the same
                            // forbidden-service error response.
                            val apiException =
                                ApiException(App.getInstance().getString(R.string.error_service_forbidden),
                                    App.getInstance().getString(R.string.error_service_forbidden_description),
                                    false)
                            val responseClass: KClass<*> = TeleResponse::class
                            when (responseClass) {
                                TeleResponse::class -> {
                                    TeleResponse<SearchDoctorSuggestResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<SearchDoctorSuggestResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    } as TeleResponse<SearchDoctorSuggestResponse>
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // Result.Error carries an ApiException instead of a body. It is never retried
                    // after a token refresh, even when the token may be the cause.
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    val apiException = result.apiException ?: ApiException(
                        App.getInstance().getString(R.string.error_service_forbidden),
                        App.getInstance().getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = TeleResponse::class
                    when (responseClass) {
                        TeleResponse::class -> {
                            TeleResponse<SearchDoctorSuggestResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message)
                                data = null
                                this.apiException = apiException
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<SearchDoctorSuggestResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            } as TeleResponse<SearchDoctorSuggestResponse>
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
    }
}
