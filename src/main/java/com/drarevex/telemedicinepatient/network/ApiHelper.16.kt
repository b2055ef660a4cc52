package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetConsultingPlanResult
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetConsultingPlanRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object DepartmentService {
    }

    object CompanyService {

        /**
         * Returns null when the token refresh fails, when a retry still reports a token error (the
         * user is then logged out), or when a success body is classified as something other than
         * NormalResult, NoToken or TokenError. Other failures come back as a TeleResponse with
         * success = false and code "NETWORK_ERROR".
         */
        suspend fun getConsultingPlan(request: GetConsultingPlanRequest): TeleResponse<MutableList<GetConsultingPlanResult>>? {
            // The call is wrapped in a lambda so the same request can be run a second time after a
            // token refresh.
            val apiCall = suspend { getConsultingPlanCall(request) }
            when (val result = getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    when (val type = handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            // The cast is unchecked. Generics are erased, so a mismatched element
                            // type only fails when a list element is read.
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        is ResultCodeType.NoToken -> {
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then run the call once more
                            return if (LoginManager.instance.refreshToken()) {
                                // Only one retry is made. A second token error forces a logout
                                // instead of another refresh.
                                when (val refreshResult = getApiResult(apiCall, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // A retried success is returned as is, without another
                                        // pass through handleSuccessResultData.
                                        refreshResult.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = refreshResult.error
                                        val userToken = refreshResult.userToken
                                        // Only a JSON error body is parsed; anything else counts as a network error
                                        val failType: ResultCodeType? = if (!error.isNullOrBlank()) {
                                            // Any leading whitespace is dropped before the check,
                                            // so "  {..." is parsed but "  <html>..." becomes
                                            // NetworkError.
                                            val trimmed = error.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    // The body is always decoded as TeleResponse. A Gson
                                                    // failure falls back to NetworkError rather than
                                                    // propagating.
                                                    handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            // A null or blank error body leaves failType null,
                                            // which lands in the else branch below and yields the
                                            // synthetic NETWORK_ERROR response.
                                            null
                                        }
                                        // The else branch covers null, NetworkError and any other
                                        // ResultCodeType.
                                        when (val t = failType) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message is taken from the parsed body
                                                // when it is a TeleResponse or PhrResponse,
                                                // otherwise from the raw error text.
                                                var message: String? = when (t.data) {
                                                    is TeleResponse<*> -> {
                                                        (t.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (t.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        refreshResult.error
                                                    }
                                                }
                                                // A body without a message still gives the logout a
                                                // reason, the raw error string.
                                                if (message == null) {
                                                    message = refreshResult.error
                                                }
                                                // Returning null after this tells the caller that no
                                                // response exists because the session has ended.
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, message)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            else -> {
                                                // The fallback error text comes from string
                                                // resources, so it follows the app's locale.
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                                val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                                response.success = false
                                                response.code = "NETWORK_ERROR"
                                                // The same text fills both BaseMessage fields. The
                                                // title is preferred, and the exception message is
                                                // used when the title is null.
                                                response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                response.data = null
                                                response.apiException = exception

                                                response
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        // A Result.Error without an ApiException still gets the
                                        // generic forbidden message so callers always see a
                                        // non-null apiException.
                                        val exception = refreshResult.apiException
                                            ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                        val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                        response.data = null
                                        response.apiException = exception

                                        response
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        else -> {
                            // Any other classification of a successful call yields null rather
                            // than a response.
                            return null
                        }
                    }
                }
                is Result.Failed -> {
                    // A failed first call can still carry a token error in its body, so the error
                    // text is classified just like a success body before deciding to refresh.
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val failType: ResultCodeType? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when (val type = failType) {
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then run the call once more
                            return if (LoginManager.instance.refreshToken()) {
                                // The retry here repeats the logic of the success branch's
                                // token-error case. Changes to one path need the same change in
                                // the other.
                                when (val refreshResult = getApiResult(apiCall, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        refreshResult.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val refreshError = refreshResult.error
                                        val refreshUserToken = refreshResult.userToken
                                        // Same rule as the first attempt: only text starting with
                                        // '{' or '[' after trimming is parsed.
                                        val refreshFailType: ResultCodeType? = if (!refreshError.isNullOrBlank()) {
                                            val trimmed = refreshError.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), refreshUserToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        // As on the first attempt, a token error after the refresh
                                        // forces logout, and null or NetworkError falls into the
                                        // else branch.
                                        when (val t = refreshFailType) {
                                            is ResultCodeType.TokenError -> {
                                                var message: String? = when (t.data) {
                                                    is TeleResponse<*> -> {
                                                        (t.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (t.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        refreshResult.error
                                                    }
                                                }
                                                if (message == null) {
                                                    // The raw error of the retried call is used, not the
                                                    // first call's error.
                                                    message = refreshResult.error
                                                }
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, message)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            else -> {
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                                val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                                response.success = false
                                                response.code = "NETWORK_ERROR"
                                                response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                response.data = null
                                                response.apiException = exception

                                                response
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        val exception = refreshResult.apiException
                                            ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                        val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                        response.data = null
                                        response.apiException = exception

                                        response
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken is passed through to the caller like a normal result.
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        is ResultCodeType.NormalResult -> {
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        else -> {
                            // Reached for NetworkError, for a null failType from a blank body, and
                            // for any other classification.
                            val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                            val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                            response.data = null
                            response.apiException = exception

                            return response
                        }
                    }
                }
                is Result.Error -> {
                    // A transport-level error is never retried, even if it was caused by an
                    // expired token.
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    val exception = result.apiException
                        ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                    val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                    response.data = null
                    response.apiException = exception

                    return response
                }
            }
        }

        /**
         * The URL is auStr() joined directly to the path, so auStr() must end with a separator.
         * The JSON body comes from rawStr().
         */
        private suspend fun getConsultingPlanCall(request: GetConsultingPlanRequest): TeleResponse<MutableList<GetConsultingPlanResult>>? {
            return requestByOkHttpClient(request.auStr() + "DoctorBaseInfo/GetConsultingPlan", POST,
                        "application/json", null, request.rawStr())

        }
    }
}
