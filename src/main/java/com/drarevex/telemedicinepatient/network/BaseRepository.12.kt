package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import retrofit2.Response

// This file is one slice of the BaseRepository class. It holds the login API call wrapper,
// which turns the raw API result into a PhrResponse, and the logic for failed results.
// Members used here but declared in other slices:
//   companion object val TAG: String
//   suspend fun <T> getApiResult(call: suspend () -> Response<T>, requestBody: Any?): Result<T>
//   fun <T> handleResultData(data: T, userToken: String?): ResultCodeType<T>
@Suppress("UNCHECKED_CAST")
open class BaseRepository {

    /**
     *  發送登入API，處理Success、Failed、Error
     */
    suspend fun <T : Any> apiCallForLogin(requestBody: Any? = null,
                                          call: suspend () -> Response<PhrResponse<T>>): PhrResponse<T>? {
        // Each branch of getApiResult's Success, Failed or Error result is turned into a
        // PhrResponse or null, so callers check success and apiException on the returned value.
        return when (val result = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForLogin] Success")
                result.data
            }

            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForLogin] Failed")
                val errorMsg = result.error
                val token = result.userToken

                // A JSON error body is mapped to a result code type; other non-blank bodies
                // and unparsable JSON count as network errors, a blank body gives null
                val type: ResultCodeType<PhrResponse<T>>? = if (!errorMsg.isNullOrBlank()) {
                    val originalString: String = errorMsg.trim()
                    // Only a body starting with { or [ is handed to the JSON parser. Plain text or
                    // an HTML error page goes straight to NetworkError without a parse attempt.
                    if (!originalString.startsWith("{") && !originalString.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $originalString")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // The class literal carries no T, so this parse cannot give data the
                            // type T. The unchecked cast, allowed by the class-level suppression,
                            // lets it pass as PhrResponse<T>.
                            val msgResponse: PhrResponse<T> = GsonUtil.jsonToObject(originalString, PhrResponse::class.java)
                            handleResultData(msgResponse, token)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                } else {
                    // A null or blank error body gives no type, and the else branch below then
                    // builds the same generic network-error response.
                    null
                }

                // NoToken, TokenError and NormalResult return the server's parsed body unchanged.
                // Which of them applies is decided in handleResultData from the body and token.
                when (type) {
                    is ResultCodeType.NoToken -> {
                        type.data
                    }

                    is ResultCodeType.TokenError -> {
                        type.data
                    }

                    is ResultCodeType.NormalResult -> {
                        type.data
                    }

                    is ResultCodeType.NetworkError -> {
                        // The user-facing title and description come from string resources through
                        // App.instance, so the application instance must exist by the time this
                        // runs.
                        val failedTitle: String = App.instance.getString(R.string.error_service_forbidden)
                        val failedDescription: String = App.instance.getString(R.string.error_service_forbidden_description)
                        val exc = ApiException(failedTitle, failedDescription, false)

                        when(PhrResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        code = exc.title ?: exc.message,
                                        message = exc.title ?: exc.message
                                    )
                                    data = null
                                    apiException = exc
                                } as PhrResponse<T>
                            }

                            // The when subject is the fixed class PhrResponse, so this branch is
                            // the one that matches.
                            PhrResponse::class -> {
                                PhrResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    // The title is used when present, otherwise the exception's
                                    // own message. This text is what callers see as message.
                                    message = exc.title ?: exc.message
                                    data = null
                                    apiException = exc
                                }
                            }

                            else -> null
                        }
                    }

                    else -> {
                        val failedTitle: String = App.instance.getString(R.string.error_service_forbidden)
                        val failedDescription: String = App.instance.getString(R.string.error_service_forbidden_description)
                        val exc = ApiException(failedTitle, failedDescription, false)

                        when(PhrResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        code = exc.title ?: exc.message,
                                        message = exc.title ?: exc.message
                                    )
                                    data = null
                                    apiException = exc
                                } as PhrResponse<T>
                            }

                            PhrResponse::class -> {
                                PhrResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = exc.title ?: exc.message
                                    data = null
                                    apiException = exc
                                }
                            }

                            else -> null
                        }
                    }
                }
            }

            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                // An Error without its own exception gets the same generic service-forbidden
                // ApiException as the Failed path. That way the response built below always has a
                // non-null apiException.
                val apiException = result.apiException ?: run {
                    val failedTitle: String = App.instance.getString(R.string.error_service_forbidden)
                    val failedDescription: String = App.instance.getString(R.string.error_service_forbidden_description)
                    ApiException(failedTitle, failedDescription, false)
                }

                when (PhrResponse::class) {
                    TeleResponse::class -> {
                        TeleResponse<T>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = BaseMessage(
                                code = apiException.title ?: apiException.message,
                                message = apiException.title ?: apiException.message
                            )
                            data = null
                            this.apiException = apiException
                        } as PhrResponse<T>
                    }

                    PhrResponse::class -> {
                        PhrResponse<T>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = apiException.title ?: apiException.message
                            data = null
                            this.apiException = apiException
                        }
                    }

                    else -> null
                }
            }
        }
    }
}
