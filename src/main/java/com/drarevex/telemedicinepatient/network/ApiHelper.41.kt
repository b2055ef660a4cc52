package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.GetCountryCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {


    object Resource {

        suspend fun getCountryCodeList(): PhrResponse<GetCountryCodeResponse>? {

            fun forbiddenException() =
                ApiException(App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description), false)

            // Every failure path returns a non-null response with success false and code
            // "NETWORK_ERROR", so callers can branch on the code instead of the exception type.
            fun networkErrorResponse(apiException: ApiException): PhrResponse<GetCountryCodeResponse> {
                val response = PhrResponse<GetCountryCodeResponse>()
                response.success = false
                response.code = "NETWORK_ERROR"
                // The title takes priority; the exception message is used only when the title is
                // null.
                response.message = apiException.title ?: apiException.message
                response.data = null
                response.apiException = apiException
                return response
            }

            // 失敗內容不是 JSON 或無法解析時, 視為 NetworkError; 空白則回傳 null
            fun handleFailResultData(error: String?, userToken: String?) =
                if (error.isNullOrBlank()) {
                    null
                } else {
                    val s = error.trim()
                    // Only the first character is checked, so a body that starts with a brace but
                    // is malformed is caught by the parse below.
                    if (!s.startsWith("{") && !s.startsWith("[")) {
                        LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $s")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            ApiHelper.handleResultData(GsonUtil.jsonToObject(s, PhrResponse::class.java), userToken)
                        } catch (e: Exception) {
                            LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }

            // Only a TokenError whose refreshToken() succeeds leaves this when without returning;
            // that case falls through to the second call below. Every other outcome returns here.
            when (val resultData = ApiHelper.getApiResult({ CountryCodeListRequest() }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    return resultData.data
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    // A blank failure body makes handleFailResultData return null, which reaches
                    // the else branch and yields the forbidden response.
                    when (val resultFail = handleFailResultData(resultData.error, resultData.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // A failed refresh returns null without forcing logout; logout happens
                            // only when the retried call still reports a token error.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken    -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NormalResult -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NetworkError -> {
                            // Non-JSON and unparseable failures are reported with the forbidden
                            // strings, not a separate network message.
                            return networkErrorResponse(forbiddenException())
                        }
                        else -> return networkErrorResponse(forbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${resultData.apiException}")
                    // The exception carried by the error is kept when present, so its own title
                    // reaches the caller.
                    return networkErrorResponse(resultData.apiException ?: forbiddenException())
                }
            }

            // refreshToken()之後的 api 呼叫
            when (val resultData = ApiHelper.getApiResult({ CountryCodeListRequest() }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    return resultData.data
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val resultFail = handleFailResultData(resultData.error, resultData.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // Prefers the message parsed from the failure body and falls back to
                            // the raw error string when the body type is unknown or its message is
                            // null.
                            val failReason = when (val data = resultFail.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*>  -> data.message
                                else               -> resultData.error
                            } ?: resultData.error
                            // refreshToken() 之後仍然是 token error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, failReason)
                            return null
                        }
                        is ResultCodeType.NoToken    -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NormalResult -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NetworkError -> {
                            return networkErrorResponse(forbiddenException())
                        }
                        else -> return networkErrorResponse(forbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${resultData.apiException}")
                    return networkErrorResponse(resultData.apiException ?: forbiddenException())
                }
            }
        }

    }

}
