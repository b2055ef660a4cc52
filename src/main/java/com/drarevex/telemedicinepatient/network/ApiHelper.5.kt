package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.AddAccountIdentityRequest
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object Account {
        /**
         * Maps every outcome to a PhrResponse: the success data, a response parsed from the error
         * body, or a locally built failure with code "NETWORK_ERROR". Null comes back only from
         * null data or the unmatched class branch.
         */
        suspend fun addAccountIdentity(request: AddAccountIdentityRequest): PhrResponse<Any>? {
            // The request is passed alongside the call lambda; if accountService is null, the
            // lambda yields null instead of a response.
            when (val result = ApiHelper.getApiResult(
                { accountService?.addAccountIdentity(request) },
                request
            )) {
                is Result.Success -> {
                    // 成功，返回對應的資料模型
                    LogUtil.d(TAG, "[apiCallForLogin] Success")
                    // Unchecked generic cast; only the PhrResponse class itself is checked at
                    // runtime, not the type of its data.
                    return result.data as PhrResponse<Any>?
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Without an exception on the Error result, the generic service-forbidden
                    // strings are used, so the caller always gets text to show.
                    val apiException = result.apiException ?: com.drarevex.telemedicinepatient.network.model.response.ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    // The branch is picked by the class literal, not by the runtime type of any
                    // received response.
                    return when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.data = null
                                // Title and description get the same text: the exception title,
                                // else its message.
                                this.message = BaseMessage(
                                    title = apiException.title ?: apiException.message,
                                    description = apiException.title ?: apiException.message,
                                )
                                this.apiException = apiException
                            } as PhrResponse<Any>
                        }

                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.data = null
                                this.message = apiException.title ?: apiException.message
                                this.apiException = apiException
                            }
                        }

                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForLogin] Failed")

                    // After trimming, only bodies starting with "{" or "[" are parsed as JSON. Any
                    // other non-blank body is treated as a network error.
                    val resultCodeType = when {
                        !result.error.isNullOrBlank() -> {
                            if (!result.error.trim().startsWith("{") && !result.error.trim().startsWith("[")) {
                                // Non-JSON error response
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: ${result.error.trim()}")
                                ResultCodeType.NetworkError
                            } else {
                                // A parse failure or an exception thrown inside handleResultData
                                // becomes NetworkError instead of escaping the suspend call.
                                try {
                                    ApiHelper.handleResultData(
                                        GsonUtil.jsonToObject(result.error.trim(), PhrResponse::class.java),
                                        result.userToken
                                    )
                                } catch (e: Exception) {
                                    LogUtil.e(TAG,"[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        }

                        else -> {
                            // A null or blank error body gives a null code type. The else branch
                            // below still turns it into a NETWORK_ERROR response.
                            null
                        }
                    }

                    // These three cases return whatever data handleResultData attached to the code
                    // type.
                    return when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // tokenError
                            resultCodeType.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NetworkError -> {
                            // Unlike the Error branch, no exception from the server is kept here;
                            // the generic strings are always used.
                            val apiException = com.drarevex.telemedicinepatient.network.model.response.ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = BaseMessage(
                                            title = apiException.title ?: apiException.message,
                                            description = apiException.title ?: apiException.message,
                                        )
                                        this.apiException = apiException
                                    } as PhrResponse<Any>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = apiException.title ?: apiException.message
                                        this.apiException = apiException
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }

                        else -> {
                            // Reached for a null code type (blank body) and any other code type,
                            // with the same NETWORK_ERROR result as a network error.
                            val apiException = com.drarevex.telemedicinepatient.network.model.response.ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = BaseMessage(
                                            title = apiException.title ?: apiException.message,
                                            description = apiException.title ?: apiException.message,
                                        )
                                        this.apiException = apiException
                                    } as PhrResponse<Any>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = apiException.title ?: apiException.message
                                        this.apiException = apiException
                                    }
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

    }

    object AgreementService
}
