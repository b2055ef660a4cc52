package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.LoginSSOResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

// The nested Account object and its suspending SSO login call, which sends the login request
// and turns the outcome into a response.
object ApiHelper : BaseRepository() {
    object Account {
        // sso登入
        suspend fun loginDrareVexSSOAccount(loginRequest: LoginSSORequest): PhrResponse<LoginSSOResponse>? {
            // The request is passed along with the call lambda, which lets getApiResult wrap the
            // call with the request data. Its result picks one of three branches: Success, Failed
            // or Error.
            return when (val apiResult: Result<*> = ApiHelper.getApiResult({ apiService.loginDrareVexSSOAccount(loginRequest) }, loginRequest)) {
                is Result.Success -> { // 進入Success 表示接口已通
                    LogUtil.d(TAG, "[apiCallForLogin] Success")
                    // A successful call can still carry a null body. That null is returned as is,
                    // not as an error response.
                    apiResult.data as PhrResponse<LoginSSOResponse>?
                }
                is Result.Failed -> { // 進入Failed 表示接口回傳失敗，會帶error的相關資訊，其分為body做異常狀況、網路狀況
                    LogUtil.d(TAG, "[apiCallForLogin] Failed")
                    var resultCodeType: ResultCodeType? = null
                    val errorString = apiResult.error
                    val userToken = apiResult.userToken
                    if (!errorString.isNullOrBlank()) {
                        // Any exception from parsing or classifying the body becomes NetworkError.
                        // This keeps the login call from throwing on a malformed error body.
                        resultCodeType = try {
                            // 驗證是否為可解析的JSON格式
                            val trimmed = errorString.trim()
                            // Only a body that starts with "{" or "[" after trimming is parsed.
                            // Any other text, such as a plain proxy or gateway message, is treated
                            // as a network error without being parsed.
                            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                                // The body is parsed as a raw PhrResponse. handleResultData then
                                // uses the user token to decide which ResultCodeType it is. The
                                // parsed response comes back as that type's data.
                                ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } else {
                                // 如果不是JSON格式，直接返回網路錯誤
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                ResultCodeType.NetworkError
                            }
                        } catch (ex: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $ex")
                            // 如果解析失敗，返回網路錯誤
                            ResultCodeType.NetworkError
                        }
                    }
                    // A null type means the error body was null or blank; null falls to the else
                    // branch, so it gets the same generic failed response as NetworkError.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Generics are erased, so this cast only checks that data is a
                            // PhrResponse. The LoginSSOResponse argument is not checked, and a
                            // null data stays null.
                            resultCodeType.data as PhrResponse<LoginSSOResponse>?
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as PhrResponse<LoginSSOResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as PhrResponse<LoginSSOResponse>?
                        }
                        is ResultCodeType.NetworkError -> {
                            // 等同Error情境
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            // The subject is fixed to PhrResponse::class, so this builds a failed
                            // PhrResponse. Its code is NETWORK_ERROR, its data is null, and it
                            // carries the exception. The message is the exception title, or its
                            // message when the title is null.
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            apiException.title
                                                ?: apiException.message,
                                            apiException.title
                                                ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            } as PhrResponse<LoginSSOResponse>?
                        }
                        else -> {
                            // 等同Error情境
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            apiException.title
                                                ?: apiException.message,
                                            apiException.title
                                                ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            } as PhrResponse<LoginSSOResponse>?
                        }
                    }
                }
                is Result.Error -> { //進入Error時，表示連線error
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // A connection error may come without an exception. In that case the same
                    // generic forbidden-service exception is built, so the caller always gets a
                    // non-null apiException.
                    val apiException = apiResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    // This is the same fallback construction as the Failed branch, so all three
                    // failure paths return a response shaped the same way.
                    when (PhrResponse::class as KClass<*>) {
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    apiException.title
                                        ?: apiException.message,
                                    apiException.title
                                        ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                        }
                        else -> null
                    } as PhrResponse<LoginSSOResponse>?
                }
            }
        }
    }
}
