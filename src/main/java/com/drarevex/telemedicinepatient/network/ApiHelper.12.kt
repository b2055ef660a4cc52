package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.VerifyAuthorizationCodeResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {


    object AppointmentService{
        // Verifies an authorization code; on a token error the token is refreshed and the call retried once.
        suspend fun verifyAuthorizationCode(authCode: String): TeleResponse<VerifyAuthorizationCodeResponse>? {
            // This is wrapped in a lambda so the same request can be sent again after a token
            // refresh.
            val apiCall = suspend { apiService.verifyAuthorizationCode(authCode) }

            when (val result = getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    val responseData = handleSuccessResultData(result.data, result.userToken)
                    // Any other result code on a successful call gives null, not an error
                    // response.
                    return when (responseData) {
                        is ResultCodeType.NoToken -> {
                            responseData.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            responseData.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, null is returned with no logout, and the
                            // request is not sent again.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                            val retryResult =
                                getApiResult(apiCall, null)
                            // The retry goes through handleNoAuthResult, so a second token error
                            // logs the user out instead of refreshing again. The refresh is tried
                            // at most once per call.
                            return handleNoAuthResult(retryResult)
                        }
                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    // Unlike the success branch, unmatched codes here give an error response
                    // rather than null.
                    return when (val errorType = parseFailedResult(result)) {
                        is ResultCodeType.NoToken -> {
                            errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                            val retryResult =
                                getApiResult(apiCall, null)
                            return handleNoAuthResult(retryResult)
                        }
                        else -> buildErrorResponse(forbiddenException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // An Error result without an exception is reported as the forbidden error.
                    return buildErrorResponse(result.apiException ?: forbiddenException())
                }
            }
        }

        /**
         * Handles the result of the single retry. A token error here forces logout and returns
         * null.
         */
        private fun handleNoAuthResult(
            result: Result
        ): TeleResponse<VerifyAuthorizationCodeResponse>? {
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    result.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                }

                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    when (val errorType = parseFailedResult(result)) {
                        is ResultCodeType.NoToken -> errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        is ResultCodeType.NormalResult -> errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        is ResultCodeType.TokenError -> {
                            val errorMessage =
                                when (val data = errorType.data) {
                                    is TeleResponse<*> -> data.messageStr
                                    is PhrResponse<*> -> data.message
                                    else -> result.error
                                } ?: result.error

                            // A token error that survives the refresh ends the session. The logout
                            // text is the server's message, or the raw error body when the parsed
                            // response has none.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                errorMessage
                            )
                            null
                        }
                        else -> buildErrorResponse(forbiddenException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    buildErrorResponse(result.apiException ?: forbiddenException())
                }
            }
        }

        private fun parseFailedResult(failed: Result.Failed): ResultCodeType? {
            val raw = failed.error
            // A null or blank body gives null. Callers treat null like any unknown code and return
            // the forbidden error response.
            if (raw.isNullOrBlank()) {
                return null
            }
            val trimmed = raw.trim()
            // Only bodies that look like JSON are parsed. Anything else, such as an HTML error
            // page, becomes NetworkError, which callers turn into the forbidden error response.
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                return ResultCodeType.NetworkError
            }
            return try {
                val errorResponse =
                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java)
                handleResultData(errorResponse, failed.userToken)
            } catch (e: Exception) {
                LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                ResultCodeType.NetworkError
            }
        }

        private fun forbiddenException(): ApiException {
            return ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
        }

        private fun buildErrorResponse(exception: ApiException): TeleResponse<VerifyAuthorizationCodeResponse> {
            // The title is preferred, and the same text fills both message fields. The code is
            // always "NETWORK_ERROR", even for the forbidden error.
            val text = exception.title ?: exception.message
            return TeleResponse<VerifyAuthorizationCodeResponse>().apply {
                success = false
                code = "NETWORK_ERROR"
                message = BaseMessage(text, text)
                data = null
                apiException = exception
            }
        }
    }

}
