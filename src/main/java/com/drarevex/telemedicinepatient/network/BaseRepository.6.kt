/*
 * Wraps a suspend call that returns a raw Retrofit ResponseBody and reduces its outcome to either
 * that body or null. The call runs through getApiResult. A success yields the body, and a plain
 * error yields nothing. A failure has its error text classified into a ResultCodeType by
 * handleResultData. When that classification is a token error, LoginManager refreshes the token,
 * and only if the refresh succeeds the same call runs once more; that retry's own failure is
 * classified again and may force a logout. The local result variable is the only state and is what
 * the method returns.
 */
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
import kotlin.reflect.KClass
import okhttp3.ResponseBody
import retrofit2.Response

open class BaseRepository {

    /**
     * @param requestBody 判斷用, 決定是否要重新送一次 Request 使用
     * @param call 實際呼叫 API 的方法
     * */
    suspend fun apiCallForFile(
        requestBody: Any? = null,
        call: suspend () -> Response<ResponseBody>
    ): ResponseBody? {
        // Stays null unless a branch below assigns it: first-call success, retry success, or one
        // of the retry's fallback branches. A first-call error, a first-call failure that is not a
        // token error, or a failed refresh all return null.
        var result: ResponseBody? = null

        // 依回傳型別建立預設的錯誤回應, 型別不是 TeleResponse / PhrResponse 時回傳 null
        fun getDefaultResponse(apiException: ApiException): ResponseBody? {
            val responseClass: KClass<*> = ResponseBody::class
            return when (responseClass) {
                TeleResponse::class -> {
                    val response = TeleResponse<Any>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    // The title wins over the message when it is non-null, and the same text fills
                    // both fields of the BaseMessage.
                    val message = apiException.title ?: apiException.message
                    response.message = BaseMessage(message, message)
                    response.data = null
                    response.apiException = apiException
                    response as Any as ResponseBody
                }
                PhrResponse::class -> {
                    val response = PhrResponse<Any>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    // For PhrResponse the message is a plain string rather than a BaseMessage,
                    // taken with the same title-then-message order.
                    response.message = apiException.title ?: apiException.message
                    response.data = null
                    response.apiException = apiException
                    response as Any as ResponseBody
                }
                else -> null
            }
        }

        // The original requestBody is passed on this first attempt; the retry further down passes
        // null instead.
        when (val rawData = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForFile] Success")
                result = rawData.data as ResponseBody?
            }
            is Result.Error -> {
                // An Error on the first attempt is only logged, so the caller gets null and no
                // default response is built.
                LogUtil.d(TAG, "[apiCallForFile] Error: ${rawData.apiException}")
            }
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForFile] Failed")
                val userToken = rawData.userToken
                val error = rawData.error
                // Null or blank error text yields null, which matches no branch of the when below,
                // so result stays null.
                val data: ResultCodeType<*>? = if (error.isNullOrBlank()) {
                    null
                } else {
                    val errorJson = error.trim()
                    // Only text whose trimmed form begins with a brace or bracket is parsed; for
                    // example, a body starting with "<" is classified as NetworkError without any
                    // parsing.
                    if (!errorJson.startsWith("{") && !errorJson.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorJson")
                        ResultCodeType.NetworkError
                    } else {
                        // The error text is always parsed as a TeleResponse, and any exception
                        // from parsing or from handleResultData is also mapped to NetworkError.
                        try {
                            handleResultData(
                                GsonUtil.jsonToObject(errorJson, TeleResponse::class.java),
                                userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }

                // Only TokenError leads to a refresh and retry; every other classification of the
                // first failure leaves result null.
                when (data) {
                    // Token 過期
                    is ResultCodeType.TokenError -> {
                        // 到後台先更新 Token
                        val reRun = LoginManager.getInstance().refreshToken()
                        // Token 更新成功
                        if (reRun) {
                            // 使用新的 AcnToken 發送一次 Request
                            when (val reRequest = getApiResult(call, null)) {
                                is Result.Success -> {
                                    // Reached only after refreshToken returned true; when it
                                    // returns false nothing is retried and null is returned.
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    result = reRequest.data as ResponseBody?
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${reRequest.apiException}")
                                    val apiException = reRequest.apiException
                                    // A retry Error without its own ApiException falls back to a
                                    // service-forbidden exception built from string resources.
                                    val exception = apiException ?: ApiException(
                                        App.getInstance().getString(R.string.error_service_forbidden),
                                        App.getInstance().getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    // The retry's error becomes whatever getDefaultResponse builds
                                    // for that exception.
                                    result = getDefaultResponse(exception)
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val reRequestError = reRequest.error
                                    val reRequestUserToken = reRequest.userToken
                                    // The retry's error text and token go through the same
                                    // classification as the first failure: blank gives null,
                                    // non-JSON or a parse exception gives NetworkError.
                                    val rawData2: ResultCodeType<*>? = if (reRequestError.isNullOrBlank()) {
                                        null
                                    } else {
                                        val errorJson = reRequestError.trim()
                                        if (!errorJson.startsWith("{") && !errorJson.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorJson")
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                handleResultData(
                                                    GsonUtil.jsonToObject(errorJson, TeleResponse::class.java),
                                                    reRequestUserToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    }
                                    // A null classification matches only the else branch here, so
                                    // unlike the first attempt it still goes through
                                    // getDefaultResponse.
                                    when (rawData2) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message comes from the parsed response's
                                            // own message when it is a TeleResponse or
                                            // PhrResponse, otherwise from the raw error text.
                                            val errorMessage = if (rawData2.data is TeleResponse<*>)
                                                (rawData2.data as TeleResponse<*>).messageStr
                                            else if (rawData2.data is PhrResponse<*>)
                                                (rawData2.data as PhrResponse<*>).message
                                            else reRequest.error

                                            // A second token error right after a successful
                                            // refresh forces a logout, and result stays null.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                errorMessage ?: reRequest.error
                                            )
                                        }
                                        is ResultCodeType.NoToken -> result = rawData2.data as? ResponseBody
                                        is ResultCodeType.NormalResult -> result = rawData2.data as? ResponseBody
                                        is ResultCodeType.NetworkError -> {
                                            // NetworkError and the else branch build the same
                                            // service-forbidden exception, so both end in the same
                                            // default response.
                                            val apiException = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            result = getDefaultResponse(apiException)
                                        }
                                        else -> {
                                            val apiException = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            result = getDefaultResponse(apiException)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 其他結果不回傳內容
                    else -> {}
                }
            }
        }
        // Null here covers every failure path, and also NoToken or NormalResult retries whose data
        // is not a ResponseBody, because the safe cast yields null.
        return result
    }
}
