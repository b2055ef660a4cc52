package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.DeviceListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    // Device-list fetch: retries once after a token refresh and maps failures to response objects.
    object Device {
        /**
         * Makes at most two requests. It returns the parsed body on success and for NoToken or
         * NormalResult failures. For network, unknown or thrown failures it returns a PhrResponse
         * with code NETWORK_ERROR and an attached ApiException. It returns null when a token
         * refresh fails or the retry still gets a token error.
         */
        suspend fun getForaDeviceList(): PhrResponse<DeviceListResponse>? {
            // First attempt. Every branch of this block returns except a successful token refresh,
            // which falls through to the single retry below.
            ApiHelper.getApiResult({ ForaDeviceListRequest() }, null).let {
                when (it){
                    is Result.Success ->{
                        LogUtil.d(TAG,"[apiCallForV2] Success")
                        // The type argument is erased at runtime, so this cast checks only the
                        // outer PhrResponse type.
                        return it.data as PhrResponse<DeviceListResponse>?
                    }
                    is Result.Failed ->{
                        LogUtil.d(TAG,"[apiCallForV2] Failed")
                        val error = it.error
                        val userToken = it.userToken
                        // Only JSON bodies are parsed; any other error text counts as a network error
                        val resultCodeType: ResultCodeType? = if (!error.isNullOrBlank()) {
                            val errorStr = error.trim()
                            // Only the first non-space character is checked. For example,
                            // "<html>..." becomes NetworkError without any parse attempt.
                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                ResultCodeType.NetworkError
                            } else {
                                try {
                                    // Any exception from parsing or from handleResultData is
                                    // caught and reported as NetworkError, so malformed bodies
                                    // never escape this method.
                                    ApiHelper.handleResultData(GsonUtil.jsonToObject(errorStr, PhrResponse::class.java), userToken)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        } else {
                            null
                        }
                        when(resultCodeType){
                            is ResultCodeType.NoToken ->{
                                // NoToken and NormalResult hand back the server's own parsed body,
                                // so the caller sees the server's code and message rather than a
                                // generic error.
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NormalResult ->{
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NetworkError ->{
                                // Both texts come from string resources, so the wording follows
                                // the app's current locale.
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        // BaseMessage gets the same text in both fields. The title
                                        // is preferred, and the exception message is used only
                                        // when the title is null.
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        // The plain PhrResponse carries its message as a single
                                        // string, using the title, or the exception message when
                                        // the title is null.
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                            is ResultCodeType.TokenError ->{
                                // On a successful refresh nothing is returned, so control leaves
                                // the when and the request is repeated once. A failed refresh
                                // returns null here without forcing a logout.
                                val refreshToken = LoginManager.instance.refreshToken()
                                if (!refreshToken) {
                                    return null
                                }
                            }
                            else -> {
                                // Result code types not listed above get the same generic
                                // forbidden response as a network error.
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                        }
                    }
                    is Result.Error ->{
                        LogUtil.d(TAG,"[apiCallForV2] Error: ${it.apiException}")
                        // An exception carried by the Error result is kept. Only a missing one is
                        // replaced by the generic forbidden message.
                        val apiException = it.apiException ?: ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false,
                        )
                        return when(PhrResponse::class){
                            TeleResponse::class -> {
                                val teleResponse = TeleResponse<DeviceListResponse>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                teleResponse.data = null
                                teleResponse.apiException = apiException
                                teleResponse as PhrResponse<DeviceListResponse>
                            }
                            PhrResponse::class -> {
                                val phrResponse = PhrResponse<DeviceListResponse>()
                                phrResponse.success = false
                                phrResponse.code = "NETWORK_ERROR"
                                phrResponse.message = apiException.title ?: apiException.message
                                phrResponse.data = null
                                phrResponse.apiException = apiException
                                phrResponse
                            }
                            else ->{
                                return null
                            }
                        }
                    }
                }
            }

            // Retry, reached only after a successful token refresh. Handling matches the first
            // attempt, except that a token error now forces logout instead of refreshing again,
            // which caps the method at two requests.
            ApiHelper.getApiResult({ ForaDeviceListRequest() }, null).let {
                when (it) {
                    is Result.Success -> {
                        LogUtil.d(TAG,"[apiCallNoAuth] Success")
                        return it.data as PhrResponse<DeviceListResponse>?
                    }
                    is Result.Failed -> {
                        LogUtil.e(TAG,"[apiCallNoAuth] Failed")
                        val error = it.error
                        val userToken = it.userToken
                        // Only JSON bodies are parsed; any other error text counts as a network error
                        val resultCodeType: ResultCodeType? = if (!error.isNullOrBlank()) {
                            val errorStr = error.trim()
                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                ResultCodeType.NetworkError
                            } else {
                                try {
                                    // A body that cannot be turned into a result code is caught
                                    // below and reported as NetworkError, the same as on the first
                                    // attempt.
                                    ApiHelper.handleResultData(GsonUtil.jsonToObject(errorStr, PhrResponse::class.java), userToken)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        } else {
                            null
                        }
                        when(resultCodeType){
                            is ResultCodeType.NoToken ->{
                                // On the retry, NoToken and NormalResult still pass the server's
                                // parsed body through unchanged.
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NormalResult ->{
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NetworkError ->{
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                            is ResultCodeType.TokenError ->{
                                val data = resultCodeType.data
                                // TeleResponse is tested first, so its messageStr is used. Any
                                // other PhrResponse supplies message. A null text from either one,
                                // or any other data type, falls back to the raw error string.
                                val errorMessage = when(data){
                                    is TeleResponse<*> ->{
                                        data.messageStr
                                    }
                                    is PhrResponse<*> ->{
                                        data.message
                                    }
                                    else ->{
                                        it.error
                                    }
                                } ?: it.error
                                // Token failure on the retry ends the session with
                                // REFRESH_TOKEN_ERROR. The null returned after this means logout
                                // has already been triggered, not that the list is empty.
                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,errorMessage)
                                return null
                            }
                            else -> {
                                // Unlisted result code types on the retry are reported like a
                                // network error.
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(TAG,"[apiCallNoAuth] Error: ${it.apiException}")
                        // As on the first attempt, a supplied ApiException is kept and only a
                        // missing one gets the generic forbidden text.
                        val apiException = it.apiException ?: ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false,
                        )
                        return when(PhrResponse::class){
                            TeleResponse::class -> {
                                val teleResponse = TeleResponse<DeviceListResponse>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                teleResponse.data = null
                                teleResponse.apiException = apiException
                                teleResponse as PhrResponse<DeviceListResponse>
                            }
                            PhrResponse::class -> {
                                val phrResponse = PhrResponse<DeviceListResponse>()
                                phrResponse.success = false
                                phrResponse.code = "NETWORK_ERROR"
                                phrResponse.message = apiException.title ?: apiException.message
                                phrResponse.data = null
                                phrResponse.apiException = apiException
                                phrResponse
                            }
                            else ->{
                                return null
                            }
                        }
                    }
                }
            }
        }
    }
}
