package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.ChangeAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.ChangeAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

// changeAccountPassword runs the request, refreshes the token once on a token error,
// retries, and maps every failure to an error response.
object ApiHelper : BaseRepository() {

    object Account {

        suspend fun changeAccountPassword(request: ChangeAccountPasswordRequest): PhrResponse<ChangeAccountPasswordResponse>? {
            // Builds a failed response of the given type carrying the exception
            fun createEmptyErrorResponse(responseClass: KClass<*>, apiException: ApiException): Any? {
                // Only TeleResponse and PhrResponse are supported; any other class yields null.
                // Both carry code "NETWORK_ERROR" even for non-network failures.
                return when (responseClass) {
                    TeleResponse::class -> {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        // The title is preferred over the message, and the same text fills both
                        // fields of the BaseMessage.
                        response.message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        response.data = null
                        response.apiException = apiException
                        response
                    }
                    PhrResponse::class -> {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = apiException.title ?: apiException.message
                        response.data = null
                        response.apiException = apiException
                        response
                    }
                    else -> null
                }
            }

            // Parses a failed call's error body; non-JSON bodies count as network errors
            fun handleFailResultData(error: String?, userToken: String?): ResultCodeType? {
                // Null or blank bodies return null. The caller's else branch then turns that into
                // the generic forbidden error response.
                if (error.isNullOrBlank()) {
                    return null
                }
                val trimmed = error.trim()
                // A body that doesn't open with "{" or "[" is treated as a network error without
                // being parsed. Leading and trailing whitespace is ignored.
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    return ResultCodeType.NetworkError
                }
                return try {
                    // Every error body is parsed as a PhrResponse. Any parse or mapping exception
                    // is reported as a network error.
                    handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                    ResultCodeType.NetworkError
                }
            }

            val response2 = getApiResult({ apiService.changeAccountPassword(request) }, request)
            when (response2) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    return response2.data as PhrResponse<ChangeAccountPasswordResponse>?
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: " + response2.apiException)
                    // A Result.Error without an exception still gets one, built from the
                    // service-forbidden strings, so the response is never left without an
                    // apiException.
                    val exception = response2.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    return createEmptyErrorResponse(PhrResponse::class, exception) as PhrResponse<ChangeAccountPasswordResponse>?
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val resultCode = handleFailResultData(response2.error, response2.userToken)
                    when (resultCode) {
                        is ResultCodeType.TokenError -> {
                            // A false result ends the call with null. A true result leaves the
                            // when block and falls through to the single retry below.
                            val canRetry = LoginManager.instance.refreshToken()
                            if (!canRetry) {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken and NormalResult hand back the parsed body unchanged.
                            return resultCode.data as PhrResponse<ChangeAccountPasswordResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            return resultCode.data as PhrResponse<ChangeAccountPasswordResponse>?
                        }
                        else -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return createEmptyErrorResponse(PhrResponse::class, exception) as PhrResponse<ChangeAccountPasswordResponse>?
                        }
                    }
                }
            }

            // Reached only when a token error was followed by a successful refreshToken(), so the
            // call is retried exactly once. This time null is passed in place of the request, and
            // a token error here forces a logout instead of another refresh.
            val response3 = getApiResult({ apiService.changeAccountPassword(request) }, null)
            val data: Any? = when (response3) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    response3.data
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: " + response3.apiException)
                    val exception = response3.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    createEmptyErrorResponse(PhrResponse::class, exception)
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val resultCode = handleFailResultData(response3.error, response3.userToken)
                    when (resultCode) {
                        is ResultCodeType.TokenError -> {
                            val tokenErrorData = resultCode.data
                            // Falls back to the raw error body when the parsed data is neither
                            // response type or carries no message.
                            val errorMessage = when (tokenErrorData) {
                                is TeleResponse<*> -> tokenErrorData.messageStr
                                is PhrResponse<*> -> tokenErrorData.message
                                else -> response3.error
                            } ?: response3.error
                            // The user is logged out and the call returns null, so callers must
                            // handle null as well as error responses.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                errorMessage
                            )
                            null
                        }
                        is ResultCodeType.NoToken -> {
                            resultCode.data
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCode.data
                        }
                        else -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            createEmptyErrorResponse(PhrResponse::class, exception)
                        }
                    }
                }
            }
            // Unchecked cast. A null from the logout branch or from createEmptyErrorResponse
            // passes through as null.
            return data as PhrResponse<ChangeAccountPasswordResponse>?
        }
    }
}
