package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanyResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object CompanyService {
        /*
         * Runs the company search, refreshes the token once on a token error and
         * turns every outcome into a response.
         */
        suspend fun searchCompany(request: SearchRequest): TeleResponse<SearchCompanyResponse>? {
            return when (val result = getApiResult({ searchCompany(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    handleSuccessResultData(result.data, result.userToken).let { resultCodeType ->
                        when (resultCodeType) {
                            is ResultCodeType.TokenError -> {
                                when (LoginManager.instance.refreshToken()) {
                                    // Only one refresh is attempted, because retrySearchCompany
                                    // never refreshes again, so a search costs at most two calls.
                                    true -> retrySearchCompany(request)
                                    // If the refresh fails, the caller gets null rather than an
                                    // error response.
                                    false -> null
                                }
                            }
                            is ResultCodeType.NoToken -> {
                                resultCodeType.data
                            }
                            is ResultCodeType.NormalResult -> {
                                resultCodeType.data
                            }
                            else -> {
                                // Any other type, including NetworkError, yields null on the
                                // success path, while the failed path builds a network-error
                                // response.
                                null
                            }
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    when (val resultCodeType = handleFailResultData(result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            when (LoginManager.instance.refreshToken()) {
                                // This is the same single refresh and retry as on the success
                                // path.
                                true -> retrySearchCompany(request)
                                false -> null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NetworkError -> {
                            getNetworkErrorException().getErrorApiResult()
                        }
                        else -> {
                            // This also covers a null type from handleFailResultData, which it
                            // returns for a blank or null error body.
                            getNetworkErrorException().getErrorApiResult()
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    (result.apiException ?: getNetworkErrorException())
                        .getErrorApiResult()
                }
            }
        }

        // Second call after a successful token refresh; a further token error logs the user out.
        private suspend fun retrySearchCompany(request: SearchRequest): TeleResponse<SearchCompanyResponse>? {
            return when (val result2nd = getApiResult({ searchCompany(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    // A second success is returned as is, without passing through
                    // handleSuccessResultData.
                    result2nd.data
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    when (val resultCodeType = handleFailResultData(result2nd.error, result2nd.userToken)) {
                        is ResultCodeType.TokenError -> {
                            val data = resultCodeType.data
                            // The logout message comes from the parsed body, falling back to the
                            // raw error string when the type is unknown or its message is null.
                            val messageStr = when (data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> result2nd.error
                            } ?: result2nd.error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            // After a forced logout nothing is returned, so the caller must handle
                            // null.
                            null
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NetworkError -> {
                            getNetworkErrorException().getErrorApiResult()
                        }
                        else -> {
                            getNetworkErrorException().getErrorApiResult()
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result2nd.apiException}")
                    (result2nd.apiException ?: getNetworkErrorException())
                        .getErrorApiResult()
                }
            }
        }

        // Blank errors give no type, non-JSON errors count as network errors.
        private fun handleFailResultData(error: String?, userToken: String?) =
            if (error.isNullOrBlank()) {
                null
            } else {
                val trimmed = error.trim()
                // Only text starting with "{" or "[" after trimming is parsed, so a body like
                // "<html>" becomes NetworkError without a parse attempt.
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    ResultCodeType.NetworkError
                } else {
                    try {
                        // The body is parsed as a plain TeleResponse, and a malformed one is
                        // caught below and also counts as NetworkError.
                        handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                        ResultCodeType.NetworkError
                    }
                }
            }

        private fun getNetworkErrorException(): ApiException {
            val title = App.instance.getString(R.string.error_service_forbidden)
            val description = App.instance.getString(R.string.error_service_forbidden_description)
            return ApiException(title, description, false)
        }

        private fun ApiException.getErrorApiResult(): TeleResponse<SearchCompanyResponse> {
            val exception = this
            return TeleResponse<SearchCompanyResponse>().apply {
                success = false
                // Every ApiException gets this code, including those from Result.Error.
                code = "NETWORK_ERROR"
                val text = exception.title ?: exception.message
                // The title is preferred over the exception message for both fields, so a null
                // title with message "x" gives BaseMessage("x", "x").
                message = BaseMessage(exception.title ?: exception.message, text)
                data = null
                apiException = exception
            }
        }
    }
}
