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

object ApiHelper : BaseRepository() {

    /**
     * Entry point: the first call goes through apiCallForV1, and apiCallNoAuth runs only as the
     * retry after a successful token refresh.
     */
    object HealthConsultingService {
        // Fetches the API result, refreshes the token and retries once on a token error,
        // and maps every kind of failure to a response.
        suspend fun checkNoRepeatAppointment(outpatientId: String): TeleResponse<HealthConsultingInfo>? {
            // Prefers the exception title over its message and puts the same text in both
            // BaseMessage fields, so callers see one string whichever field they read.
            fun handleNetworkError(apiException: ApiException) =
                TeleResponse<HealthConsultingInfo>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message =
                        BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                    data = null
                    this.apiException = apiException
                }

            fun createServiceForbiddenException(): ApiException =
                ApiException(
                    App.getInstance().getString(R.string.error_service_forbidden),
                    App.getInstance().getString(R.string.error_service_forbidden_description),
                    false
                )

            // Returns null for a null or blank body, so the caller falls through to its else
            // branch and answers with the service-forbidden response.
            fun handleFailResultData(errorStr: String?, userToken: String?): ResultCodeType? {
                try {
                    if (errorStr.isNullOrBlank()) return null
                    val trimmed = errorStr.trim()
                    // Only bodies that start with { or [ are handed to Gson. Any other text, such
                    // as a plain-text or HTML error page, is reported as NetworkError without
                    // being parsed.
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(
                            TAG,
                            "[handleFailResultData] Non-JSON error: $trimmed"
                        )
                        return ResultCodeType.NetworkError
                    }
                    return handleResultData(
                        GsonUtil.jsonToObject(
                            trimmed,
                            TeleResponse::class.java
                        ), userToken
                    )
                } catch (ex: Exception) {
                    // A body that looks like JSON but fails to parse also becomes NetworkError
                    // instead of throwing to the caller.
                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $ex")
                    return ResultCodeType.NetworkError
                }
            }

            // Retry path. A token error here forces logout instead of refreshing again, so each
            // call refreshes the token at most once.
            suspend fun apiCallNoAuth(): TeleResponse<HealthConsultingInfo>? =
                when (val result = getApiResult({ checkNoRepeatAppointmentRequest(outpatientId) }, null)) {
                    is Result.Success<*> -> {
                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                        result.data as TeleResponse<HealthConsultingInfo>
                    }
                    is Result.Failed -> {
                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                        when (
                            val resultCodeType =
                                handleFailResultData(result.error, result.userToken)
                        ) {
                            is ResultCodeType.TokenError -> {
                                // Message precedence is TeleResponse.messageStr, then
                                // PhrResponse.message, then the raw error body.
                                val errorMessage = when (val errorData = resultCodeType.data) {
                                    is TeleResponse<*> -> {
                                        errorData.messageStr
                                    }
                                    is PhrResponse<*> -> {
                                        errorData.message
                                    }
                                    else -> null
                                } ?: result.error

                                LoginManager.getInstance().onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    errorMessage
                                )
                                // Returns null after the forced logout, so callers get no response
                                // object on this path.
                                null
                            }
                            is ResultCodeType.NoToken ->
                                resultCodeType.data as TeleResponse<HealthConsultingInfo>
                            is ResultCodeType.NormalResult ->
                                resultCodeType.data as TeleResponse<HealthConsultingInfo>
                            else -> handleNetworkError(createServiceForbiddenException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                        // A Result.Error with no exception still yields a response, built from the
                        // service-forbidden strings.
                        handleNetworkError(result.apiException ?: createServiceForbiddenException())
                    }
                }

            suspend fun apiCallForV1(): TeleResponse<HealthConsultingInfo>? =
                when (val result = getApiResult({ checkNoRepeatAppointmentRequest(outpatientId) }, null)) {
                    is Result.Success<*> -> {
                        LogUtil.d(TAG, "[apiCallForV1] Success")
                        val resultCodeType = handleSuccessResultData(
                            result.data,
                            result.userToken
                        )
                        // An unrecognised result code on the success path returns null, while the
                        // same case on the failure path returns the service-forbidden response.
                        when (resultCodeType) {
                            is ResultCodeType.TokenError -> {
                                // A failed refresh returns null without forcing logout here.
                                if (LoginManager.getInstance().refreshToken()) {
                                    apiCallNoAuth()
                                } else {
                                    null
                                }
                            }
                            is ResultCodeType.NoToken ->
                                resultCodeType.data as TeleResponse<HealthConsultingInfo>
                            is ResultCodeType.NormalResult ->
                                resultCodeType.data as TeleResponse<HealthConsultingInfo>
                            else -> null
                        }
                    }
                    is Result.Failed -> {
                        LogUtil.e(TAG, "[apiCallForV1] Failed")
                        when (
                            val resultCodeType =
                                handleFailResultData(result.error, result.userToken)
                        ) {
                            is ResultCodeType.TokenError -> {
                                if (LoginManager.getInstance().refreshToken()) {
                                    apiCallNoAuth()
                                } else {
                                    null
                                }
                            }
                            is ResultCodeType.NoToken ->
                                resultCodeType.data as TeleResponse<HealthConsultingInfo>
                            is ResultCodeType.NormalResult ->
                                resultCodeType.data as TeleResponse<HealthConsultingInfo>
                            else -> handleNetworkError(createServiceForbiddenException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                        handleNetworkError(result.apiException ?: createServiceForbiddenException())
                    }
                }
            return apiCallForV1()
        }
    }
}
