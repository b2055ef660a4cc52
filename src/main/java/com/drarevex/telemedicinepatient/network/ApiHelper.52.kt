package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetDoctorInfoResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    // User API endpoints
    object User {

        // Loads a doctor's basic information. On a token error the token is refreshed and the
        // request is sent once more; failed or errored results are turned into a response.
        suspend fun getBasicInfo(doctorId: String): TeleResponse<GetDoctorInfoResponse>? {
            // Wrapped in a lambda so the same request can be sent again after a token refresh.
            // Each call of the lambda issues a new request.
            val basicInfoRequest = suspend { basicInfoRequest(doctorId) }

            // Second attempt after a token refresh: a token error now forces a logout.
            suspend fun retryBasicInfo(): TeleResponse<GetDoctorInfoResponse>? {
                val retryData = when (val retryResult = getApiResult(basicInfoRequest, null)) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data
                    }

                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        val errorStr = retryResult.error
                        val userToken = retryResult.userToken
                        // A null or blank error body leaves resultCodeType null. That falls to the
                        // else branch and yields a NETWORK_ERROR response rather than null.
                        val resultCodeType = if (errorStr.isNullOrBlank().not()) {
                            val trimmedError = errorStr!!.trim()
                            // Bodies that do not start with "{" or "[", such as an HTML error
                            // page, are not parsed. They are treated as a network error.
                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                ResultCodeType.NetworkError
                            } else {
                                // A body that looks like JSON but fails to parse or map is also
                                // reported as a network error. The exception is not rethrown.
                                try {
                                    handleResultData(
                                        GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java),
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
                        } else {
                            null
                        }
                        when (resultCodeType) {
                            is ResultCodeType.TokenError -> {
                                // The logout message comes from the parsed body when there is one.
                                // If not, the raw error string is used.
                                val messageStr = when (val tokenErrorData = resultCodeType.data) {
                                    is TeleResponse<*> -> tokenErrorData.messageStr
                                    is PhrResponse<*> -> tokenErrorData.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                // A token error on the retry forces a logout and returns null
                                // instead of refreshing again. This caps the flow at one refresh
                                // and one retry.
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                                null
                            }

                            is ResultCodeType.NormalResult -> {
                                resultCodeType.data
                            }

                            is ResultCodeType.NoToken -> {
                                resultCodeType.data
                            }

                            else -> {
                                ApiException(
                                    title = App.instance.getString(R.string.error_service_forbidden),
                                    message = App.instance.getString(R.string.error_service_forbidden_description),
                                    needTokenLogout = false
                                ).run {
                                    when (TeleResponse::class) {
                                        TeleResponse::class -> {
                                            // Builds a failed response so callers can show an
                                            // error without a null check. The exception's title is
                                            // used for both BaseMessage fields, or its message
                                            // when the title is null.
                                            TeleResponse<GetDoctorInfoResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    this@run.title ?: this@run.message,
                                                    this@run.title ?: this@run.message
                                                )
                                                data = null
                                                this.apiException = this@run
                                            }
                                        }

                                        PhrResponse::class -> {
                                            PhrResponse<GetDoctorInfoResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = this@run.title ?: this@run.message
                                                data = null
                                                this.apiException = this@run
                                            } as TeleResponse<GetDoctorInfoResponse>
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
                        // A Result.Error carrying no exception is given a generic
                        // forbidden-service exception. The caller still receives a title and a
                        // description.
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                        (retryResult.apiException ?: ApiException(
                            title = App.instance.getString(R.string.error_service_forbidden),
                            message = App.instance.getString(R.string.error_service_forbidden_description),
                            needTokenLogout = false
                        )).run {
                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<GetDoctorInfoResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            this@run.title ?: this@run.message,
                                            this@run.title ?: this@run.message
                                        )
                                        data = null
                                        apiException = this@run
                                    }
                                }

                                PhrResponse::class -> {
                                    PhrResponse<GetDoctorInfoResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = this@run.title ?: this@run.message
                                        data = null
                                        apiException = this@run
                                    } as TeleResponse<GetDoctorInfoResponse>
                                }

                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                // retryData is already built as a TeleResponse of this type in every branch. The
                // cast only narrows the type for the caller.
                return retryData as TeleResponse<GetDoctorInfoResponse>?
            }

            return when (val resultData = getApiResult(basicInfoRequest, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // A successful HTTP result still goes through handleSuccessResultData. A body
                    // that reports a token error triggers the refresh-and-retry path like a failed
                    // call does.
                    val resultCodeType = handleSuccessResultData(resultData.data, resultData.userToken)
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // refreshToken() is compared with true so that both false and null
                            // count as a failed refresh.
                            if (LoginManager.instance.refreshToken() == true) {
                                retryBasicInfo()
                            } else {
                                // Returns from getBasicInfo itself, not just this branch. A failed
                                // refresh yields null with no error response.
                                return null
                            }
                        }

                        is ResultCodeType.NormalResult -> {
                            // NormalResult and NoToken both pass the handled body through
                            // unchanged.
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        else -> {
                            // On the success path, any other result type gives null. This differs
                            // from the failed path, which builds a NETWORK_ERROR response instead.
                            null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val errorStr = resultData.error
                    val userToken = resultData.userToken
                    // Same parsing rules as the retry: null or blank gives null, non-JSON text
                    // gives NetworkError, and a parse exception gives NetworkError.
                    val resultCodeType = if (errorStr.isNullOrBlank().not()) {
                        val trimmedError = errorStr!!.trim()
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java),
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
                    } else {
                        null
                    }
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // A token error in a failed response also gets one refresh and one
                            // retry. When the refresh fails, null is returned.
                            if (LoginManager.instance.refreshToken() == true) {
                                retryBasicInfo()
                            } else {
                                return null
                            }
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        else -> {
                            // NetworkError, a null result and any other type all end here as a
                            // NETWORK_ERROR response. It carries the forbidden-service strings.
                            ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                needTokenLogout = false
                            ).run {
                                when (TeleResponse::class) {
                                    TeleResponse::class -> {
                                        TeleResponse<GetDoctorInfoResponse>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                this@run.title ?: this@run.message,
                                                this@run.title ?: this@run.message
                                            )
                                            data = null
                                            this.apiException = this@run
                                        }
                                    }

                                    PhrResponse::class -> {
                                        PhrResponse<GetDoctorInfoResponse>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = this@run.title ?: this@run.message
                                            data = null
                                            this.apiException = this@run
                                        } as TeleResponse<GetDoctorInfoResponse>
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
                    // The first attempt handles errors like the retry does. The substitute
                    // exception is used only when the result carries none.
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${resultData.apiException}")
                    (resultData.apiException ?: ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        needTokenLogout = false
                    )).run {
                        when (TeleResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<GetDoctorInfoResponse>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        this@run.title ?: this@run.message,
                                        this@run.title ?: this@run.message
                                    )
                                    data = null
                                    apiException = this@run
                                }
                            }

                            PhrResponse::class -> {
                                PhrResponse<GetDoctorInfoResponse>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = this@run.title ?: this@run.message
                                    data = null
                                    apiException = this@run
                                } as TeleResponse<GetDoctorInfoResponse>
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            }
        }

        /**
         * The doctor service base URL is read on every call, so each request uses its current
         * value.
         */
        private suspend fun basicInfoRequest(targetDoctorId: String) = ApiManager.api.basicInfo(
            url = URLUtil.getDoctorServiceUrl() + MyConstants.API_URL_GET_DOCTOR_INFO,
            doctorId = targetDoctorId
        )
    }

}
