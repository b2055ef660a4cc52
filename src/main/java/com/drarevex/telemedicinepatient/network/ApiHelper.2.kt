package com.drarevex.telemedicinepatient.network

import android.annotation.SuppressLint
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.ForgetAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass
import retrofit2.Response

@SuppressLint("StaticFieldLeak")
object ApiHelper : BaseRepository() {

    object Account {

        //忘記密碼
        suspend fun forgotAccountPassword(forgetAccountPasswordRequest: ForgetAccountPasswordRequest) : PhrResponse<ForgetAccountPasswordResponse>? {
            // Response type the error fallbacks are built as
            val responseClass: KClass<*> = PhrResponse::class
            // The when yields Any?, so the cast after its closing brace requires every branch to
            // produce a PhrResponse or null. A branch that returned another response type would
            // throw ClassCastException at that cast. A successful call returns the parsed body as
            // it came back.
            return when (val result = getApiResult({ forgotAccountPasswordCall(forgetAccountPasswordRequest) } , forgetAccountPasswordRequest)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }
                is Result.Failed -> {
                    // The error text and user token are read from the failed result before
                    // parsing, so both are available to handleResultData.
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = result.error
                    val tempUserToken = result.userToken
                    // A null or blank error body gives a null result code. Null matches none of
                    // the is branches and lands in else, so the caller still gets the
                    // service-forbidden failure response rather than null.
                    when (val resultCode: ResultCodeType? = if (error.isNullOrBlank())
                        null
                    else {
                        val trimError = error.trim()
                        // Only text starting with { or [ is handed to Gson. Any other text is
                        // treated as NetworkError, and so is any exception thrown while parsing or
                        // handling it.
                        if (trimError.startsWith("{") || trimError.startsWith("[")) {
                            try {
                                val phrResponse = GsonUtil.jsonToObject(trimError, com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class.java)
                                // The parsed body and the token carried by the failed result
                                // decide which ResultCodeType branch below runs.
                                handleResultData(phrResponse, tempUserToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[" + TAG + "] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        } else {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimError")
                            ResultCodeType.NetworkError
                        }
                    }
                    ) {
                        is ResultCodeType.NetworkError -> {
                            //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                            val apiException = ApiException(
                                title = App.getInstance().getString(R.string.error_service_forbidden),
                                message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                isAppUpgrade = false
                            )

                            // responseClass is set to PhrResponse::class above, so the PhrResponse
                            // branch is the one built here. That matches the cast on the whole
                            // expression; changing one without the other breaks at that cast.
                            when (responseClass) {
                                com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    tempResponse.code = "NETWORK_ERROR"
                                    // TeleResponse wraps the text in a BaseMessage whose title and
                                    // content are both set to the title-or-message value.
                                    tempResponse.message = BaseMessage(
                                        title = apiException.title ?: apiException.message,
                                        content = apiException.title ?: apiException.message
                                    )
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    // Every locally built failure uses code NETWORK_ERROR. That
                                    // includes unparsable or blank error bodies and unmatched
                                    // result codes, so the code alone does not show that the
                                    // network failed.
                                    tempResponse.code = "NETWORK_ERROR"
                                    // PhrResponse holds the message as a plain string. The title
                                    // is used, and the message only when the title is null. For
                                    // example, a null title with message "X" stores "X".
                                    tempResponse.message = apiException.title ?: apiException.message
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // A NoToken result passes the data carried by the result code back
                            // unchanged.
                            resultCode.data
                        }
                        is ResultCodeType.TokenError -> {
                            // On a token error the token is refreshed once and the call is sent
                            // once more. If the refresh reports failure, the caller gets null, not
                            // a built failure response.
                            val isSuccess = LoginManager.getInstance().refreshToken()
                            if (isSuccess) {
                                // This retry passes null as the second argument where the first
                                // call passed the request.
                                val resultApi  = getApiResult({ forgotAccountPasswordCall(forgetAccountPasswordRequest) } , null)
                                when(resultApi){
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultApi.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = resultApi.error
                                        val tempUserToken = resultApi.userToken
                                        // The retry's failure body is parsed by the same rules as
                                        // the first call's. Only the TokenError handling differs:
                                        // it logs out instead of refreshing again.
                                        when (val resultCode: ResultCodeType? = if (error.isNullOrBlank())
                                            null
                                        else {
                                            val trimError = error.trim()
                                            if (trimError.startsWith("{") || trimError.startsWith("[")) {
                                                try {
                                                    val phrResponse = GsonUtil.jsonToObject(trimError, com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class.java)
                                                    handleResultData(phrResponse, tempUserToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[" + TAG + "] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            } else {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimError")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                        ) {
                                            is ResultCodeType.NetworkError -> {
                                                //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                                                val apiException = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isAppUpgrade = false
                                                )

                                                when (responseClass) {
                                                    com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message = BaseMessage(
                                                            title = apiException.title
                                                                ?: apiException.message,
                                                            content = apiException.title
                                                                ?: apiException.message
                                                        )
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message =
                                                            apiException.title ?: apiException.message
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                            is ResultCodeType.NoToken -> {
                                                // Same pass-through as on the first call.
                                                resultCode.data
                                            }
                                            is ResultCodeType.TokenError -> {
                                                // A second token error, after a refresh that
                                                // succeeded, is not retried again. It forces a
                                                // logout and returns null, so refresh and retry
                                                // happen at most once per call. The message comes
                                                // from the body: getMessageStr() for a TeleResponse,
                                                // message for a PhrResponse, otherwise the raw error
                                                // text. A null message also falls back to the raw
                                                // error text.
                                                val message =
                                                    when (val resultData = resultCode.data) {
                                                        is com.drarevex.telemedicinepatient.network.model.response.TeleResponse<*> -> {
                                                            resultData.getMessageStr()
                                                        }
                                                        is com.drarevex.telemedicinepatient.network.model.response.PhrResponse<*> -> {
                                                            resultData.message
                                                        }
                                                        else -> {
                                                            error
                                                        }
                                                    } ?: error

                                                // The logout is tagged REFRESH_TOKEN_ERROR and shows
                                                // the message chosen above. Afterwards the caller
                                                // receives null.
                                                LoginManager.getInstance()
                                                    .onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        message
                                                    )
                                                null
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                // A normal result from the retry passes its data
                                                // through unchanged.
                                                resultCode.data
                                            }
                                            else -> {
                                                //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                                                val apiException = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isAppUpgrade = false
                                                )

                                                // Same fallback as on the first call, reached for a
                                                // null or blank retry error body or an unmatched
                                                // result code.
                                                when (responseClass) {
                                                    com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message = BaseMessage(
                                                            title = apiException.title
                                                                ?: apiException.message,
                                                            content = apiException.title
                                                                ?: apiException.message
                                                        )
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message =
                                                            apiException.title ?: apiException.message
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        // As on the first call, the exception carried by the retry
                                        // result is preferred over the service-forbidden strings.
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultApi.apiException}")
                                        //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                                        val apiException = resultApi.apiException ?: ApiException(
                                            title = App.getInstance().getString(R.string.error_service_forbidden),
                                            message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                            isAppUpgrade = false
                                        )

                                        when (responseClass) {
                                            com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                                val tempResponse =
                                                    com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                                tempResponse.success = false
                                                tempResponse.code = "NETWORK_ERROR"
                                                tempResponse.message = BaseMessage(
                                                    title = apiException.title ?: apiException.message,
                                                    content = apiException.title ?: apiException.message
                                                )
                                                tempResponse.data = null
                                                tempResponse.apiException = apiException
                                                tempResponse
                                            }
                                            com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                                val tempResponse =
                                                    com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                                tempResponse.success = false
                                                tempResponse.code = "NETWORK_ERROR"
                                                tempResponse.message = apiException.title ?: apiException.message
                                                tempResponse.data = null
                                                tempResponse.apiException = apiException
                                                tempResponse
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed, so no retry is sent and no logout is
                                // triggered on this path.
                                null
                            }
                        }
                        is ResultCodeType.NormalResult -> {
                            // A normal result passes the data carried by the result code through
                            // unchanged.
                            resultCode.data
                        }
                        else -> {
                            //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                            val apiException = ApiException(
                                title = App.getInstance().getString(R.string.error_service_forbidden),
                                message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                isAppUpgrade = false
                            )

                            // Reached when the result code is null, meaning a null or blank error
                            // body, or when it is a ResultCodeType not matched above. It builds
                            // the same service-forbidden response as NetworkError.
                            when (responseClass) {
                                com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    tempResponse.code = "NETWORK_ERROR"
                                    tempResponse.message = BaseMessage(
                                        title = apiException.title ?: apiException.message,
                                        content = apiException.title ?: apiException.message
                                    )
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    tempResponse.code = "NETWORK_ERROR"
                                    tempResponse.message = apiException.title ?: apiException.message
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // The exception carried by the result is preferred. The service-forbidden
                    // strings are used only when it is null.
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                    val apiException = result.apiException ?: ApiException(
                        title = App.getInstance().getString(R.string.error_service_forbidden),
                        message = App.getInstance().getString(R.string.error_service_forbidden_description),
                        isAppUpgrade = false
                    )

                    when (responseClass) {
                        com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                            val tempResponse =
                                com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                            tempResponse.success = false
                            tempResponse.code = "NETWORK_ERROR"
                            tempResponse.message = BaseMessage(
                                title = apiException.title ?: apiException.message,
                                content = apiException.title ?: apiException.message
                            )
                            tempResponse.data = null
                            tempResponse.apiException = apiException
                            tempResponse
                        }
                        com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                            val tempResponse =
                                com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                            tempResponse.success = false
                            tempResponse.code = "NETWORK_ERROR"
                            tempResponse.message = apiException.title ?: apiException.message
                            tempResponse.data = null
                            tempResponse.apiException = apiException
                            tempResponse
                        }
                        else -> {
                            null
                        }
                    }
                }
            }as PhrResponse<ForgetAccountPasswordResponse>?
        }

        /**
         * Each call site wraps this in a lambda, so the same request can be sent again after a
         * token refresh. It returns the raw Retrofit Response, and unwrapping it is left to
         * getApiResult.
         */
        private suspend fun forgotAccountPasswordCall(forgotAccountPasswordRequest: ForgetAccountPasswordRequest) : Response<PhrResponse<ForgetAccountPasswordResponse>> {
            return MyAPIs.JavaChatApi.getNFApi().forgotAccountPassword(forgotAccountPasswordRequest)
        }
    }
}
