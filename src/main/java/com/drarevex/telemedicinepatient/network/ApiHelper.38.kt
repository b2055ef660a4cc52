package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.UpdateMeasureRecordRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

@Suppress("UNUSED_EXPRESSION")
object ApiHelper :BaseRepository(){

    object Phr {

        /**
         * Sends a measure-record update and always resolves to a PhrResponse or null instead of
         * throwing. Null is returned when a token refresh fails or the retried call still reports
         * a token error.
         */
        suspend fun updateMeasureRecord(updateMeasureRecordRequest: UpdateMeasureRecordRequest): PhrResponse<*>? {
            // The call is wrapped in a suspend lambda so the same request can be sent again after
            // a token refresh without being rebuilt.
            val api = suspend {
                apiService.updateMeasureRecord(updateMeasureRecordRequest)
            }

            return when(val apiResult = getApiResult(api, updateMeasureRecordRequest)){
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    apiResult.data
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // An Error result may carry no exception, so a generic service-forbidden
                    // exception is used to give the caller a title and description to show.
                    val apiException = apiResult.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                    when(PhrResponse::class){
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = BaseMessage(
                                    moduleId = apiException.title ?: apiException.message,
                                    requestId = apiException.title ?: apiException.message,
                                )
                                this.data = null
                                this.apiException = apiException
                            } as PhrResponse<*>
                        }
                        // Builds a failed response with code NETWORK_ERROR and no data. The
                        // message is the exception title, or its message when the title is null.
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = apiException.title ?: apiException.message
                                this.data = null
                                this.apiException = apiException
                            }
                        }
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = apiResult.error
                    // A null or blank error body leaves failData null, which falls through to the
                    // generic NETWORK_ERROR response in the final else branch.
                    val failData = if (!error.isNullOrBlank()) {
                        val errorText = error.trim()
                        // Only bodies starting with '{' or '[' after trimming are handed to Gson.
                        // Anything else, such as a plain-text or HTML error page, is treated as a
                        // network error without parsing.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            // A body that looks like JSON but does not parse as a PhrResponse is
                            // also reported as a network error rather than thrown to the caller.
                            try {
                                handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), apiResult.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // handleResultData classifies the parsed body and the token used for the call.
                    // Only TokenError leads to a refresh; NoToken and NormalResult pass the
                    // server's own response through.
                    when(failData){
                        is ResultCodeType.TokenError -> {
                            /*
                            [如果Token過期 但是RefreshToken有效]
                            1. app重新拿取token
                            2. 並且重新call一次api
                            3. 如果success就會return success, error就會重新入列錯誤的error判斷
                            4. 如果刷新token失敗是不用重新call一次api
                            */
                            if (LoginManager.instance.refreshToken()){
                                // This retries exactly once. The retry passes null instead of the
                                // request object, and its failures are classified the same way but
                                // never trigger another refresh.
                                when(val retryResult = getApiResult(api, null)){
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        retryResult.data
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                                        val apiException = retryResult.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                        when(PhrResponse::class){
                                            TeleResponse::class -> {
                                                TeleResponse<Any>().apply {
                                                    this.success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = BaseMessage(
                                                        moduleId = apiException.title ?: apiException.message,
                                                        requestId = apiException.title ?: apiException.message,
                                                    )
                                                    this.data = null
                                                    this.apiException = apiException
                                                } as PhrResponse<*>
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<Any>().apply {
                                                    this.success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = apiException.title ?: apiException.message
                                                    this.data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            else -> null
                                        }
                                    }
                                    is Result.Failed -> {
                                        // The retry's error body gets the same JSON check and
                                        // parsing as the first attempt.
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val retryError = retryResult.error
                                        val retryFailData = if (!retryError.isNullOrBlank()) {
                                            val errorText = retryError.trim()
                                            if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), retryResult.userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        when(retryFailData) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message is taken from the response type
                                                // that was parsed. It falls back to the raw error
                                                // body when the parsed message is null or the data
                                                // is of another type.
                                                val message = when {
                                                    retryFailData.data is TeleResponse<*> -> retryFailData.data.messageStr
                                                    retryFailData.data is PhrResponse<*> -> retryFailData.data.message
                                                    else -> retryResult.error
                                                } ?: retryResult.error
                                                // A token error after a successful refresh ends the
                                                // session. Null is returned so the caller does not
                                                // also show the server response.
                                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, returnErrorMessage = message)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> retryFailData.data
                                            is ResultCodeType.NormalResult -> retryFailData.data
                                            else -> {
                                                // Covers a non-JSON, unparsable or blank error body
                                                // on the retry, and any other classification.
                                                val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                                when(PhrResponse::class){
                                                    TeleResponse::class -> {
                                                        TeleResponse<Any>().apply {
                                                            this.success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = BaseMessage(
                                                                moduleId = apiException.title ?: apiException.message,
                                                                requestId = apiException.title ?: apiException.message,
                                                            )
                                                            this.data = null
                                                            this.apiException = apiException
                                                        } as PhrResponse<*>
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<Any>().apply {
                                                            this.success = false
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
                            else {
                                /* When failData is "ResultCodeType.TokenError" and RefreshToKen failed, will not do anything. */
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // The parsed server response is returned as-is, with its own success
                            // flag and code.
                            failData.data
                        }
                        is ResultCodeType.NormalResult -> {
                            failData.data
                        }
                        is ResultCodeType.NetworkError -> {
                            // Reached for non-JSON or unparsable error bodies. The server text is
                            // discarded and the generic service-forbidden exception is reported
                            // instead.
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                            when(PhrResponse::class){
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            moduleId = apiException.title ?: apiException.message,
                                            requestId = apiException.title ?: apiException.message,
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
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
                            // Also reached when failData is null, that is, when the error body was
                            // null or blank. The caller receives the same generic NETWORK_ERROR
                            // response as for a network error.
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                            when(PhrResponse::class){
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            moduleId = apiException.title ?: apiException.message,
                                            requestId = apiException.title ?: apiException.message,
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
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

    }

}
