package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetRecentAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentHistoryResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    /**
     * 掛號API
     */
    object AppointmentService {
        /**
         * 取得APP最近一次掛號資訊
         * @param request
         * @return [TeleResponse]
         */
        suspend fun getRecentAppointmentHistory(
            request: GetRecentAppointmentHistoryRequest
        ): TeleResponse<GetAppointmentHistoryResponse>? {
            val repository: BaseRepository = ApiHelper
            // The same lambda is reused for the retry, so both attempts send the identical request
            // object.
            val apiCall = suspend { getServiceApi().getRecentAppointmentHistory(request) }

            // First call; a null exception means the token has to be refreshed and the call retried
            val result = repository.getApiResult(apiCall, null)
            // A null here is the only path to the token refresh and retry below. Every other
            // outcome either returns right away or carries an ApiException.
            val exception: ApiException? = when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // Result codes other than TokenError, NoToken and NormalResult make the whole
                    // call return null.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> null
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        else -> return null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    // A null or blank error body leaves the type null. It then falls to the else
                    // branch and becomes the generic forbidden ApiException.
                    val type: ResultCodeType? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val errorText = error.trim()
                        // Only bodies starting with "{" or "[" are parsed as JSON. Anything else,
                        // such as an HTML error page, is classed as NetworkError without parsing.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                repository.handleResultData(
                                    GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                    result.userToken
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
                    when (type) {
                        is ResultCodeType.TokenError -> null
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        else -> ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // An Error result without its own ApiException gets the same generic forbidden
                    // exception as an unrecognised Failed result.
                    result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                }
            }

            // Failures are not thrown. They come back as a TeleResponse with success false and
            // code "NETWORK_ERROR", so callers must check success rather than rely on data.
            if (exception != null) {
                return TeleResponse<GetAppointmentHistoryResponse>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Both message fields fall back to the exception message when there is no
                    // title.
                    message = BaseMessage(
                        exception.title ?: exception.message,
                        exception.title ?: exception.message
                    )
                    data = null
                    apiException = exception
                }
            }

            // If the refresh fails, this returns null without retrying, the same as when the
            // result type is unrecognised.
            if (!LoginManager.instance.refreshToken()) {
                return null
            }

            // Retry after the token refresh; another token error forces a logout
            val retryResult = repository.getApiResult(apiCall, null)
            val retryException: ApiException = when (retryResult) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    // A successful retry is returned as-is, without passing through
                    // handleSuccessResultData as the first call does.
                    return retryResult.data as TeleResponse<GetAppointmentHistoryResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = retryResult.error
                    val type: ResultCodeType? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val errorText = error.trim()
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                repository.handleResultData(
                                    GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                    retryResult.userToken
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
                    when (type) {
                        is ResultCodeType.TokenError -> {
                            // The logout message is taken from the parsed response. It falls back
                            // to the raw error body when the body is neither response type or
                            // carries no message.
                            val messageStr = when (val errorData = type.data) {
                                is TeleResponse<*> -> errorData.messageStr
                                is PhrResponse<*> -> errorData.message
                                else -> retryResult.error
                            } ?: retryResult.error
                            // A second token error right after a successful refresh forces a
                            // logout. Null is returned so no failure response is shown on top of
                            // it.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            return null
                        }
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        else -> ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                    retryResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                }
            }

            // A failed retry is wrapped in the same failure shape as a first-call failure.
            return TeleResponse<GetAppointmentHistoryResponse>().apply {
                success = false
                code = "NETWORK_ERROR"
                message = BaseMessage(
                    retryException.title ?: retryException.message,
                    retryException.title ?: retryException.message
                )
                data = null
                apiException = retryException
            }
        }

    }

}
