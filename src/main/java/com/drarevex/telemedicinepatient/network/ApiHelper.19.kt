package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.SearchDepartmentRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import retrofit2.Response

object ApiHelper : BaseRepository() {
    private val patBookingAPI = ApiAdapter.buildApiWithToken(PatBookingAPI::class.java)
    private val pjoMainApi = ApiAdapter.buildApiWithToken(PjoMainApi::class.java)
    private val pjoInquiryApi = ApiAdapter.buildApiWithToken(PjoInquiryApi::class.java)
    private val pjoUploadApi = ApiAdapter.buildApiWithToken(PjoUploadApi::class.java)

    object DepartmentService {

        suspend fun searchDepartment(request: SearchDepartmentRequest): TeleResponse<SearchDepartmentResponse>? {
            // Kept as a block so the same request can be sent again after a token refresh. The API
            // is built inside it on every run instead of using the fields above.
            val searchDepartmentBlock: suspend () -> Response<TeleResponse<SearchDepartmentResponse>> = {
                ApiAdapter.buildApiWithToken(DeptApi::class.java).searchDeptList(request)
            }
            val apiResult = getApiResult(searchDepartmentBlock, null)
            val resultData = when (apiResult) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    handleSuccessResultData(apiResult.data, apiResult.userToken)
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    parseFailResultData(apiResult.error, apiResult.userToken)
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${apiResult.apiException}")
                    // Transport errors return here straight away and skip the result-code handling
                    // below. When no exception is attached, the service-forbidden one is used.
                    return getErrorResponse(apiResult.apiException ?: getServiceForbiddenException())
                }
            }
            // A null resultData, from a blank error body, lands in the else branch. For a failed
            // call that gives a NETWORK_ERROR response.
            return when (resultData) {
                is ResultCodeType.NormalResult -> {
                    resultData.data as TeleResponse<SearchDepartmentResponse>
                }
                is ResultCodeType.NoToken -> {
                    resultData.data as TeleResponse<SearchDepartmentResponse>
                }
                is ResultCodeType.TokenError -> {
                    // Refresh the token once and repeat the request
                    if (LoginManager.instance.refreshToken()) {
                        // Only one retry. A second TokenError does not refresh again; it logs the
                        // user out instead.
                        getApiResult(searchDepartmentBlock, null)
                            .run {
                                when (this) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // A successful retry returns its body as is, without going
                                        // through handleSuccessResultData like the first attempt.
                                        data as TeleResponse<SearchDepartmentResponse>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        parseFailResultData(error, userToken).let { failedResultData ->
                                            when (failedResultData) {
                                                is ResultCodeType.NormalResult -> {
                                                    failedResultData.data as TeleResponse<SearchDepartmentResponse>
                                                }
                                                is ResultCodeType.NoToken -> {
                                                    failedResultData.data as TeleResponse<SearchDepartmentResponse>
                                                }
                                                is ResultCodeType.TokenError -> {
                                                    // For the logout reason, the server's message is
                                                    // preferred. If it is missing or null, the raw error
                                                    // body is used instead.
                                                    val failedMessage = when (val failedData = failedResultData.data) {
                                                        is TeleResponse<*> -> failedData.messageStr
                                                        is PhrResponse<*> -> failedData.message
                                                        else -> error
                                                    } ?: error
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        failedMessage)
                                                    // After a forced logout the caller gets null, not an
                                                    // error response.
                                                    null
                                                }
                                                else -> {
                                                    getErrorResponse(getServiceForbiddenException())
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${this.apiException}")
                                        getErrorResponse(apiException ?: getServiceForbiddenException())
                                    }
                                }
                            }
                    } else {
                        // A failed refresh also returns null, and no logout is triggered here.
                        null
                    }
                }
                else -> {
                    // A failed call without a usable result reports a network error, a successful one gives nothing
                    if (apiResult is Result.Failed) getErrorResponse(getServiceForbiddenException()) else null
                }
            }
        }

        private fun parseFailResultData(error: String?, userToken: String?) =
            if (error.isNullOrBlank()) {
                // A blank error body gives no result code. The caller then treats it as an
                // unusable failure.
                null
            } else {
                val trimmedError = error.trim()
                // Only bodies that look like a JSON object or array go to Gson. Plain-text or HTML
                // error pages become NetworkError without a parse attempt.
                if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                    ResultCodeType.NetworkError
                } else {
                    try {
                        handleResultData(GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java), userToken)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                        ResultCodeType.NetworkError
                    }
                }
            }

        private fun getServiceForbiddenException(): ApiException {
            val title = App.instance.getString(R.string.error_service_forbidden)
            val description = App.instance.getString(R.string.error_service_forbidden_description)
            return ApiException(title, description, false)
        }

        private fun getErrorResponse(exception: ApiException): TeleResponse<SearchDepartmentResponse>? {
            // Builds a local failure in the response type with code "NETWORK_ERROR" and success
            // false. Both message fields get the exception title, or its message when the title is
            // null.
            return when {
                TeleResponse::class == TeleResponse::class -> TeleResponse<SearchDepartmentResponse>()
                    .apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(exception.title ?: exception.message,
                            exception.title ?: exception.message)
                        data = null
                        apiException = exception
                    }
                PhrResponse::class == TeleResponse::class -> PhrResponse<SearchDepartmentResponse>()
                    .apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = exception.title ?: exception.message
                        data = null
                        apiException = exception
                    } as TeleResponse<SearchDepartmentResponse>
                else -> null
            }
        }

    }

}
