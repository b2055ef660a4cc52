package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.IoTDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object Device {

        /**
         * Binds a device: a first API call, token refresh with one retry when the token has
         * expired, and mapping of success, failure and error results to a PhrResponse.
         */
        suspend fun bindForaDevice(deviceBindRequest: IoTDeviceBindRequest): PhrResponse<*>? {
            var isForceToLogout = false
            // Wrapped as a suspend lambda so the same call, with the same captured
            // deviceBindRequest, can be run a second time after a token refresh.
            val apiCall = suspend { bindForaDeviceCall(deviceBindRequest) }
            return when (val apiResult = getApiResult(apiCall, deviceBindRequest)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    apiResult.data
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val errorInfo = apiResult.error
                    val errorUserData = apiResult.userToken
                    // A null or blank error body yields a null error. That matches none of the
                    // typed branches below, so it lands in the final else and still produces a
                    // NETWORK_ERROR response.
                    val error = if (!errorInfo.isNullOrBlank()) {
                        val trimmedError = errorInfo.trim()
                        // ⚠️⚠️⚠️ CRITICAL: Check if errorInfo is actually JSON before parsing ⚠️⚠️⚠️
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            // 不嘗試解析，直接返回網路錯誤
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // Text that starts with a brace but is not valid JSON, such as
                                // "{abc", can still fail to parse here. The catch maps any such
                                // exception to NetworkError instead of letting it escape.
                                val response: PhrResponse<*> = GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java)
                                // handleResultData turns the parsed body into a ResultCodeType.
                                // Only TokenError leads to the refresh and retry below.
                                handleResultData(response, errorUserData)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when (error) {
                        is ResultCodeType.TokenError -> {
                            // Only one refresh and retry happens. The retry's result goes through
                            // a nested when that never refreshes again, so a second TokenError
                            // ends in a forced logout instead of a loop.
                            val newToken = LoginManager.instance.refreshToken()
                            // When the refresh reports false, the whole method returns null and no
                            // logout is triggered from here.
                            if (newToken) {
                                val obj: Unit? = null
                                // The second argument is null here, while the first call passes
                                // deviceBindRequest. The request body still reaches the server
                                // through apiCall, which captured it.
                                when (val apiResultNoAuth = getApiResult(apiCall, obj)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG,"[apiCallNoAuth] Success")
                                        apiResultNoAuth.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG,"[apiCallNoAuth] Failed")
                                        val errorInfoNoAuth = apiResultNoAuth.error
                                        val errorUserDataNoAuth = apiResultNoAuth.userToken
                                        // Same classification as the first attempt: a blank body
                                        // gives null, text that is not JSON gives NetworkError,
                                        // and a parse failure gives NetworkError.
                                        val errorNoAuth = if (!errorInfoNoAuth.isNullOrBlank()) {
                                            val trimmedError = errorInfoNoAuth.trim()
                                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    val response: PhrResponse<*> = GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java)
                                                    handleResultData(response, errorUserDataNoAuth)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        when (errorNoAuth) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message prefers the message parsed from
                                                // the error body (messageStr for TeleResponse,
                                                // message for PhrResponse). It falls back to the raw
                                                // error string when that is null or the data has
                                                // another type.
                                                val errorData =
                                                    when (val errorDataClass = errorNoAuth.data) {
                                                        is TeleResponse<*> -> errorDataClass.messageStr
                                                        is PhrResponse<*> -> errorDataClass.message
                                                        else -> apiResultNoAuth.error
                                                    }
                                                // Reaching this point means the token was rejected
                                                // again after a successful refresh. The user is
                                                // logged out with REFRESH_TOKEN_ERROR and the caller
                                                // gets null.
                                                if (!isForceToLogout) LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorData
                                                        ?: apiResultNoAuth.error
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                // NoToken and NormalResult return the parsed body
                                                // unchanged. The cast accepts null data, but
                                                // non-null data of any other type would throw
                                                // ClassCastException.
                                                errorNoAuth.data as PhrResponse<*>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                errorNoAuth.data as PhrResponse<*>?
                                            }
                                            is ResultCodeType.NetworkError -> {
                                                // Every other outcome of the retry is reported with
                                                // the same localized forbidden-service title and
                                                // description, not with the server's own text.
                                                val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                                    R.string.error_service_forbidden_description
                                                ), false)
                                                // The subject is the fixed class PhrResponse::class,
                                                // so the PhrResponse branch is the one that matches
                                                // and builds the result.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            this.data = null
                                                            this.apiException = apiException
                                                        } as PhrResponse<*>
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            // The message is the exception title, or the
                                                            // exception's message when the title is null.
                                                            this.message = apiException.title ?: apiException.message
                                                            this.data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    else -> null
                                                }
                                            }
                                            else -> {
                                                val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                                    R.string.error_service_forbidden_description
                                                ), false)
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            this.data = null
                                                            this.apiException = apiException
                                                        } as PhrResponse<*>
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = apiException.title ?: apiException.message
                                                            this.data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG,"[apiCallNoAuth] Error: ${apiResultNoAuth.apiException}")
                                        // A Result.Error without an apiException still gets a
                                        // localized one. This keeps the response's apiException
                                        // non-null on this path.
                                        val apiException = apiResultNoAuth.apiException?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                            R.string.error_service_forbidden_description
                                        ), false)
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<Any>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = BaseMessage(
                                                        apiException.title ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    this.data = null
                                                    this.apiException = apiException
                                                } as PhrResponse<*>
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<Any>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = apiException.title ?: apiException.message
                                                    this.data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            } else null
                        }
                        is ResultCodeType.NoToken -> {
                            // The cast accepts null data, but non-null data that is not a
                            // PhrResponse throws ClassCastException.
                            error.data as PhrResponse<*>?
                        }
                        is ResultCodeType.NormalResult -> {
                            // 正常的錯誤回應，直接返回錯誤資料
                            error.data as PhrResponse<*>?
                        }
                        is ResultCodeType.NetworkError -> {
                            // 網路錯誤且無法解析 JSON
                            // 返回 NETWORK_ERROR 錯誤回應
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                R.string.error_service_forbidden_description
                            ), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            }
                        }
                        else -> {
                            // 其他未知錯誤，返回網路錯誤
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                R.string.error_service_forbidden_description
                            ), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // Same fallback as the retry path: a missing apiException is replaced with the
                    // localized forbidden-service one, so the returned response always carries an
                    // exception.
                    val apiException = apiResult.apiException 
                        ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                    // The subject is fixed to PhrResponse::class, so the result is a PhrResponse
                    // with success false, code "NETWORK_ERROR" and null data.
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                success = false
                                this.code = "NETWORK_ERROR"
                                this.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                this.data = null
                                this.apiException = apiException
                            } as PhrResponse<*>
                        }
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                success = false
                                this.code = "NETWORK_ERROR"
                                this.message = apiException.title ?: apiException.message
                                this.data = null
                                this.apiException = apiException
                            }
                        }
                        else -> null
                    }
                }
            }
        }
    }
}
