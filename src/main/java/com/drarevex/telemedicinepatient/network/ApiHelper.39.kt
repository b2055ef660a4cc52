package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.UploadAppManualDataRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

/**
 * The Phr calls below pass this object as their BaseRepository, so getApiResult and
 * handleResultData run with the shared repository behaviour.
 */
object ApiHelper : BaseRepository() {

    object Phr {
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        suspend fun uploadAppManualData(uploadAppManualDataRequest: UploadAppManualDataRequest): PhrResponse<Any>? {
            val repository: BaseRepository = ApiHelper
            // Wrapped in a lambda so getApiResult can run the same request again on the retry
            // without building it anew.
            val apiCall = suspend {
                uploadAppManualDataCall(uploadAppManualDataRequest)
            }
            when(val resultData = repository.getApiResult(apiCall, uploadAppManualDataRequest)) {

                is Result.Success<*> -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    return resultData.data as PhrResponse<Any>
                }

                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    val error = resultData.error
                    val userToken = resultData.userToken
                    // non-JSON bodies are treated as network errors
                    val codeType: ResultCodeType? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // Only the first non-space character is checked. For example, an HTML
                        // error page starting with "<" is never handed to Gson.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            // Malformed JSON that starts with a brace is also reported as a
                            // network error instead of throwing out of this function.
                            try {
                                repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // TokenError is the only branch here that does not return. Leaving the when is
                    // what leads to the retry below.
                    when(codeType) {

                        is ResultCodeType.TokenError -> {
                            val loginManager = LoginManager.getInstance()

                            // A false result means no new token is available, so retrying would
                            // only be rejected again.
                            val hasRefreshToken = loginManager.refreshToken()

                            if (!hasRefreshToken) {
                                // if refresh failed, return null
                                return null
                            }

                        }

                        is ResultCodeType.NoToken -> return codeType.data as PhrResponse<Any>
                        is ResultCodeType.NormalResult -> return codeType.data as PhrResponse<Any>
                        else -> {
                            // The caller gets a PhrResponse with success false and code
                            // NETWORK_ERROR rather than null. Its message is the exception title,
                            // or the exception message if the title is null.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = PhrResponse::class
                            if (responseClass == TeleResponse::class) {
                                val teleResponse = TeleResponse<Any>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                teleResponse.data = null
                                teleResponse.apiException = exception
                                return teleResponse as PhrResponse<Any>
                            }
                            if (responseClass != PhrResponse::class) {
                                return null
                            }
                            val errorData = PhrResponse<Any>()
                            errorData.success = false
                            errorData.code = "NETWORK_ERROR"
                            errorData.message = exception.title ?: exception.message
                            errorData.data = null
                            errorData.apiException = exception
                            return errorData
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${resultData.apiException}")
                    // token 沒問題, 直接返回 Result code 或是 Service error
                    val exception = resultData.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    if (responseClass == TeleResponse::class) {
                        val teleResponse = TeleResponse<Any>()
                        teleResponse.success = false
                        teleResponse.code = "NETWORK_ERROR"
                        teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                        teleResponse.data = null
                        teleResponse.apiException = exception
                        return teleResponse as PhrResponse<Any>
                    }
                    if (responseClass == PhrResponse::class) {
                        val errorData = PhrResponse<Any>()
                        errorData.success = false
                        errorData.code = "NETWORK_ERROR"
                        errorData.message = exception.title ?: exception.message
                        errorData.data = null
                        errorData.apiException = exception
                        return errorData
                    }
                    return null
                }
            }

            // token refreshed, run the call once more
            val data: Any? = when(val retryResult = repository.getApiResult(apiCall, null)) {

                is Result.Success<*> -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    retryResult.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = retryResult.error
                    val userToken = retryResult.userToken
                    val codeType: ResultCodeType? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when(codeType) {

                        is ResultCodeType.TokenError -> {
                            // token still rejected after the refresh: force a logout
                            val tokenErrorData = codeType.data
                            // The message is taken from whichever response type the error body
                            // parsed into. If that type is neither, or its message is null, the
                            // raw error body is used.
                            val messageStr = when (tokenErrorData) {
                                is TeleResponse<*> -> tokenErrorData.messageStr
                                is PhrResponse<*> -> tokenErrorData.message
                                else -> retryResult.error
                            } ?: retryResult.error
                            // Logs the user out with the server's message, then yields null so the
                            // caller gets no response object.
                            LoginManager.getInstance()
                                .onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, messageStr)
                            null
                        }

                        is ResultCodeType.NoToken -> codeType.data
                        is ResultCodeType.NormalResult -> codeType.data
                        else -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = PhrResponse::class
                            if (responseClass == TeleResponse::class) {
                                val teleResponse = TeleResponse<Any>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                teleResponse.data = null
                                teleResponse.apiException = exception
                                teleResponse as PhrResponse<Any>
                            } else if (responseClass != PhrResponse::class) {
                                null
                            } else {
                                val errorData = PhrResponse<Any>()
                                errorData.success = false
                                errorData.code = "NETWORK_ERROR"
                                errorData.message = exception.title ?: exception.message
                                errorData.data = null
                                errorData.apiException = exception
                                errorData
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                    val exception = retryResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    if (responseClass == TeleResponse::class) {
                        val teleResponse = TeleResponse<Any>()
                        teleResponse.success = false
                        teleResponse.code = "NETWORK_ERROR"
                        teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                        teleResponse.data = null
                        teleResponse.apiException = exception
                        teleResponse as PhrResponse<Any>
                    } else if (responseClass != PhrResponse::class) {
                        null
                    } else {
                        val errorData = PhrResponse<Any>()
                        errorData.success = false
                        errorData.code = "NETWORK_ERROR"
                        errorData.message = exception.title ?: exception.message
                        errorData.data = null
                        errorData.apiException = exception
                        errorData
                    }
                }
            }
            // Null here means the user was logged out on the retry. Otherwise this is the retried
            // success body or a built error response.
            return data as PhrResponse<Any>?
        }
    }

    object PrescriptionService
}
