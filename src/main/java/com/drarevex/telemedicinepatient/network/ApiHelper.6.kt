package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.CreateRecordRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper: BaseRepository() {
    // 同意書服務
    object AgreementService {
        suspend fun createRecord(request: CreateRecordRequest): TeleResponse<Any>? {
            // ApiHelper itself serves as the repository, which gives this nested object the
            // BaseRepository helpers.
            val repository: BaseRepository = ApiHelper
            val call = suspend {
                healthRecordApi.createRecord(request)
            }

            // 預設錯誤
            fun defaultApiException() = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            // 建立網路錯誤回應
            fun networkErrorResponse(apiException: ApiException): TeleResponse<Any> {
                val response = TeleResponse<Any>()
                response.success = false
                response.code = "NETWORK_ERROR"
                // The title is preferred, and the same text fills both BaseMessage fields.
                val message = apiException.title ?: apiException.message
                response.message = BaseMessage(message, message)
                response.data = null
                response.apiException = apiException
                return response
            }

            // 解析失敗結果：非 JSON 或解析失敗時視為網路錯誤
            fun handleFailResult(error: String?, userToken: String?) =
                if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // Bodies that do not start with an object or array bracket are never handed to
                    // Gson and count as a network error.
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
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
                }

            // A TokenError here leaves the when without returning, so control falls through to the
            // token refresh and a single retry below. Every other outcome returns directly.
            when (val result = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // On success, result types other than the three listed give null, unlike the
                    // failed branch, which builds a network error response.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Any>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Any>?
                        else -> return null
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    // A blank error body makes handleFailResult return null, which lands in the
                    // else branch and becomes the default network error response.
                    when (val type = handleFailResult(result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Any>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Any>?
                        else -> return networkErrorResponse(defaultApiException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    return networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }

            // 權杖錯誤：更新權杖後重新呼叫
            if (!LoginManager.instance.refreshToken()) {
                return null
            }

            // Only one retry is made. A second TokenError forces logout instead of refreshing
            // again.
            val data: Any? = when (val recallResult = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    recallResult.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val type = handleFailResult(recallResult.error, recallResult.userToken)) {
                        is ResultCodeType.TokenError -> {
                            val tokenErrorData = type.data
                            // Prefer the parsed response message, and fall back to the raw error
                            // body when the type is neither response class or its message is null.
                            val messageStr = when (tokenErrorData) {
                                is TeleResponse<*> -> tokenErrorData.messageStr
                                is PhrResponse<*> -> tokenErrorData.message
                                else -> recallResult.error
                            } ?: recallResult.error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            // After a forced logout the caller gets null rather than an error
                            // response.
                            null
                        }

                        is ResultCodeType.NoToken -> type.data
                        is ResultCodeType.NormalResult -> type.data
                        else -> networkErrorResponse(defaultApiException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${recallResult.apiException}")
                    networkErrorResponse(recallResult.apiException ?: defaultApiException())
                }
            }
            return data as TeleResponse<Any>?
        }
    }
}
