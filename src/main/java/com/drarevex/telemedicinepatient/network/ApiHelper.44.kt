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
import okhttp3.ResponseBody

/**
 * Inheriting BaseRepository gives the nested Service access to teleApi, getApiResult and
 * handleResultData through this object.
 */
object ApiHelper : BaseRepository() {

    /* === 檔案下載 ================================================================================= */

    object Service {

        /**
         * @ 檔案下載
         * @param fileManagementID 下載文件的ID
         * @return 回傳比特數流
         */
        suspend fun downloadFile(fileManagementID: String): ResponseBody? {
            val repository = ApiHelper
            // The call is wrapped in a suspend lambda so the exact same request can be sent again
            // after a token refresh.
            val function = suspend { teleApi.downloadFile(fileManagementID) }

            // 依回傳型別建立網路錯誤的回應，型別不符時回傳null
            fun errorResponse(apiException: ApiException): ResponseBody? {
                val resultClass: KClass<*> = ResponseBody::class
                return when (resultClass) {
                    TeleResponse::class -> TeleResponse<Any?>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        data = null
                        this.apiException = apiException
                    } as ResponseBody

                    PhrResponse::class -> PhrResponse<Any?>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = apiException.title ?: apiException.message
                        data = null
                        this.apiException = apiException
                    } as ResponseBody

                    else -> null
                }
            }

            // The title and description come from string resources through App.instance, so this
            // needs the application instance to be initialised.
            fun serviceForbiddenException(): ApiException = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            // The first attempt has three outcomes. Success returns the body, Failed is classified
            // from its error text, and Error returns null at once without a retry.
            return when (val resultTele = repository.getApiResult(function, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForFile] Success")
                    // This is an unchecked cast. Data that is not a ResponseBody throws
                    // ClassCastException here instead of returning null.
                    resultTele.data as ResponseBody
                }

                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForFile] Failed")
                    val error = resultTele.error
                    val userToken = resultTele.userToken
                    // Only error text that starts with "{" or "[" after trimming is parsed as
                    // JSON. Any other text counts as NetworkError. A null or blank error gives a
                    // null type, which reaches the else branch below and returns null.
                    val type = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim().toString()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            // Parse or handling exceptions are logged and turned into
                            // NetworkError, so a malformed error body never escapes this function.
                            try {
                                repository.handleResultData(
                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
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
                    // On the first attempt, only TokenError leads anywhere other than null. Every
                    // other outcome gives the caller null with no error object.
                    when (type) {
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, the download is abandoned without a retry and
                            // the caller gets null.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                            // token更新後重新呼叫api
                            when (val retryResult = repository.getApiResult(function, null)) {
                                is Result.Success -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                    // Here the cast is nullable, so a successful retry with null
                                    // data returns null instead of throwing.
                                    retryResult.data as ResponseBody?
                                }

                                is Result.Failed -> {
                                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                    val retryError = retryResult.error
                                    val retryUserToken = retryResult.userToken
                                    val retryType = if (!retryError.isNullOrBlank()) {
                                        val trimmed = retryError.trim().toString()
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(
                                                BaseRepository.TAG,
                                                "[handleFailResultData] Non-JSON error: $trimmed"
                                            )
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                repository.handleResultData(
                                                    GsonUtil.jsonToObject(trimmed, ResponseBody::class.java),
                                                    retryUserToken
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
                                    when (retryType) {
                                        is ResultCodeType.TokenError -> {
                                            val errorData = retryType.data
                                            // The logout message prefers TeleResponse.messageStr,
                                            // then PhrResponse.message. For any other data type it
                                            // uses the raw error text. If the chosen field is
                                            // null, it also falls back to the raw error text.
                                            val messageStr = when (errorData) {
                                                is TeleResponse<*> -> errorData.messageStr
                                                is PhrResponse<*> -> errorData.message
                                                else -> retryResult.error
                                            } ?: retryResult.error
                                            // The token is still rejected right after a successful
                                            // refresh, so the session is ended with
                                            // REFRESH_TOKEN_ERROR.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                messageStr
                                            )
                                            null
                                        }

                                        is ResultCodeType.NoToken -> {
                                            retryType.data as ResponseBody?
                                        }

                                        is ResultCodeType.NormalResult -> {
                                            retryType.data as ResponseBody?
                                        }

                                        is ResultCodeType.NetworkError -> {
                                            errorResponse(serviceForbiddenException())
                                        }

                                        else -> {
                                            errorResponse(serviceForbiddenException())
                                        }
                                    }
                                }

                                is Result.Error -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                                    // A retry Error that has no ApiException is reported with the
                                    // service-forbidden exception, so errorResponse always
                                    // receives a non-null argument.
                                    errorResponse(retryResult.apiException ?: serviceForbiddenException())
                                }
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            null
                        }

                        is ResultCodeType.NormalResult -> {
                            null
                        }

                        is ResultCodeType.NetworkError -> {
                            null
                        }

                        else -> {
                            null
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForFile] Error: ${resultTele.apiException}")
                    null
                }
            }
        }
    }
}
