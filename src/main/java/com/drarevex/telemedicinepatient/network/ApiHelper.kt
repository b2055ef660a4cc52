package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.CheckAppVersionResponse
import com.drarevex.telemedicinepatient.network.model.response.LoginResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlin.reflect.KClass

/**
 * Each method wraps one API call. Success, server-side failure and transport error are all turned
 * into a single nullable wrapper response.
 */
object ApiHelper : BaseRepository() {

    object Account {
        /**
         * Callers get a non-null response with success = false and code "NETWORK_ERROR" for every
         * failure except a token error. That way a failed check can be shown without a separate
         * null path.
         */
        suspend fun checkAppVersion(appName: String = "patientAPP", version: String, buildNumber: String, platform: String = "android"): TeleResponse<CheckAppVersionResponse>? {
            // Wrapper type of this call's response; decides how a fallback error response is built
            val responseClass: KClass<*> = TeleResponse::class
            // This flag is always false here, so every token error below triggers the forced
            // logout.
            val isLogoutForced = false
            when (val result = getApiResult({ checkAppVersionCall(appName, version, buildNumber, platform) }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    return result.data
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val errorBody = result.error
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val failedResult: ResultCodeType? = if (errorBody.isNullOrBlank()) {
                        // A null result here does not return null. It falls into the else branch
                        // of the mapping below.
                        null
                    } else {
                        val trimmedError = errorBody.trim()
                        // A body that starts with neither "{" nor "[", such as plain text, is
                        // never handed to Gson. It maps straight to NetworkError.
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // Any exception thrown while parsing or classifying the body is
                                // turned into NetworkError instead of reaching the caller.
                                // result.userToken goes along so handleResultData can tell NoToken
                                // from TokenError.
                                handleResultData(GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    // Each classification maps to what the caller receives: the parsed body, a
                    // synthesized NETWORK_ERROR response, or null after a forced logout.
                    return when (failedResult) {
                        is ResultCodeType.TokenError -> {
                            // The message shown on logout prefers the parsed wrapper's own text
                            // (messageStr for TeleResponse, message for PhrResponse). If that is
                            // missing or null, it falls back to the raw error body.
                            val errorMsg = when (failedResult.data) {
                                is TeleResponse<*> -> failedResult.data.messageStr
                                is PhrResponse<*> -> failedResult.data.message
                                else -> result.error
                            } ?: result.error
                            // A token error while checking the app version forces a logout with
                            // the reason REFRESH_TOKEN_ERROR, then returns null. This is the only
                            // path in this method that returns null to the caller.
                            if (!isLogoutForced) LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMsg)
                            null
                        }
                        is ResultCodeType.NoToken -> failedResult.data as TeleResponse<CheckAppVersionResponse>?
                        is ResultCodeType.NormalResult -> failedResult.data as TeleResponse<CheckAppVersionResponse>?
                        is ResultCodeType.NetworkError -> {
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<CheckAppVersionResponse?>()
                                // The fallback always uses the service-forbidden title and
                                // description, whatever the actual cause of the failure was.
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                // TeleResponse carries a BaseMessage. Both its message and its
                                // code get the exception title, or the exception message when the
                                // title is null.
                                responseTeleType.message = BaseMessage(message = apiException.title ?: apiException.message, code = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                // The nullable type argument differs only at compile time.
                                // Generics are erased, so this cast performs no runtime check on
                                // the payload type.
                                responseTeleType as TeleResponse<CheckAppVersionResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                val responsePhrType = PhrResponse<CheckAppVersionResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as TeleResponse<CheckAppVersionResponse>?
                            } else null
                        }
                        else -> {
                            // This also covers a null or blank error body, where failedResult is
                            // null. That case gets the same NETWORK_ERROR response as a non-JSON
                            // or unparseable body.
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<CheckAppVersionResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                responseTeleType.message = BaseMessage(message = apiException.title ?: apiException.message, code = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                responseTeleType as TeleResponse<CheckAppVersionResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                val responsePhrType = PhrResponse<CheckAppVersionResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as TeleResponse<CheckAppVersionResponse>?
                            } else null
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    // Unlike the Failed branch, this keeps the exception carried by the result
                    // when there is one. It falls back to the generic service-forbidden texts only
                    // when that exception is null.
                    val apiException = result.apiException ?: ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                    if (responseClass == TeleResponse::class) {
                        val responseTeleType = TeleResponse<CheckAppVersionResponse?>()
                        responseTeleType.success = false
                        responseTeleType.code = "NETWORK_ERROR"
                        responseTeleType.message = BaseMessage(message = apiException.title ?: apiException.message, code = apiException.title ?: apiException.message)
                        responseTeleType.data = null
                        responseTeleType.apiException = apiException
                        // The Error branch returns from inside the if, so reaching the final line
                        // means no fallback wrapper was built.
                        return responseTeleType as TeleResponse<CheckAppVersionResponse>?
                    } else if (responseClass == PhrResponse::class) {
                        val responsePhrType = PhrResponse<CheckAppVersionResponse?>()
                        responsePhrType.success = false
                        responsePhrType.code = "NETWORK_ERROR"
                        responsePhrType.message = apiException.title ?: apiException.message
                        responsePhrType.data = null
                        responsePhrType.apiException = apiException
                        return responsePhrType as TeleResponse<CheckAppVersionResponse>?
                    }
                    return null
                }
            }
        }

        /**
         * 登入
         */
        suspend fun login(loginRequest: LoginRequest): PhrResponse<LoginResponse>? {
            // Wrapper type of this call's response; decides how a fallback error response is built
            val responseClass: KClass<*> = PhrResponse::class
            // Unlike checkAppVersion, the request object is passed along with the call.
            when (val result = getApiResult({ loginCall(loginRequest) }, loginRequest)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForLogin] Success")
                    return result.data as PhrResponse<LoginResponse>?
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForLogin] Failed")
                    val errorBody = result.error
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val failedResult: ResultCodeType? = if (errorBody.isNullOrBlank()) {
                        null
                    } else {
                        val trimmedError = errorBody.trim()
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // Login errors are parsed as PhrResponse, while the version check
                                // parses TeleResponse. The wrapper type must match the one the
                                // endpoint actually returns.
                                handleResultData(GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    return when (failedResult) {
                        is ResultCodeType.TokenError -> failedResult.data as PhrResponse<LoginResponse>?
                        is ResultCodeType.NoToken -> failedResult.data as PhrResponse<LoginResponse>?
                        is ResultCodeType.NormalResult -> failedResult.data as PhrResponse<LoginResponse>?
                        is ResultCodeType.NetworkError -> {
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                responseTeleType.message = BaseMessage(message = apiException.title ?: apiException.message, code = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                responseTeleType as PhrResponse<LoginResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                // PhrResponse keeps its message as a plain string rather than a
                                // BaseMessage, so only the title (or the message) is stored.
                                val responsePhrType = PhrResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as PhrResponse<LoginResponse>?
                            } else null
                        }
                        else -> {
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                responseTeleType.message = BaseMessage(message = apiException.title ?: apiException.message, code = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                responseTeleType as PhrResponse<LoginResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                val responsePhrType = PhrResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as PhrResponse<LoginResponse>?
                            } else null
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${result.apiException}")
                    val apiException = result.apiException ?: ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isLoginType = false)
                    if (responseClass == TeleResponse::class) {
                        val responseTeleType = TeleResponse<LoginResponse?>()
                        responseTeleType.success = false
                        responseTeleType.code = "NETWORK_ERROR"
                        responseTeleType.message = BaseMessage(message = apiException.title ?: apiException.message, code = apiException.title ?: apiException.message)
                        responseTeleType.data = null
                        responseTeleType.apiException = apiException
                        return responseTeleType as PhrResponse<LoginResponse>?
                    } else if (responseClass == PhrResponse::class) {
                        val responsePhrType = PhrResponse<LoginResponse?>()
                        responsePhrType.success = false
                        responsePhrType.code = "NETWORK_ERROR"
                        responsePhrType.message = apiException.title ?: apiException.message
                        responsePhrType.data = null
                        responsePhrType.apiException = apiException
                        return responsePhrType as PhrResponse<LoginResponse>?
                    }
                    return null
                }
            }
        }

    }
}
