package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetCityListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    /**
     * Calls under this object are routed through getApiResult, and each one maps every outcome to
     * a response or null.
     */
    object ResourceTeleService{
        /**
         * Returns the server response on success and passes NoToken and NormalResult results
         * through. Network errors, unreadable or blank error bodies and thrown errors become a
         * failure response with code NETWORK_ERROR. A token error forces a logout and returns
         * null, so callers must handle null.
         */
        suspend fun getCityList(): TeleResponse<List<GetCityListResponse>> ?{
            // A token error on this call is never intercepted, so it always forces a logout
            val isInterCept = false
            return when (val result: Result<TeleResponse<List<GetCityListResponse>>> = getApiResult(
                { getCityListRequest() }, null
            )) {
                is Result.Success ->{
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    //Success
                    result.data
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    // Parse the error body; anything that is not JSON counts as a network error
                    val errorString = result.error
                    val userToken = result.userToken
                    // A null or blank error body gives no result code and falls to the else branch
                    // below, which builds the same NETWORK_ERROR response as a network error.
                    val failResultCode: ResultCodeType? = if (errorString.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = errorString.trim()
                        // Only bodies whose first non-space character is { or [ reach Gson, so
                        // plain-text or HTML error pages map straight to NetworkError instead of
                        // throwing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                // Any parse or handling failure is treated like a non-JSON body
                                // rather than propagated.
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when(val resultCode: ResultCodeType? = failResultCode){
                        is ResultCodeType.TokenError ->{
                            //Token Not Auth!
                            val message: String? = when (val data = resultCode.data) {
                                is TeleResponse<*> -> {
                                    data.messageStr
                                }
                                is PhrResponse<*> -> {
                                    data.message
                                }
                                else -> {
                                    result.error
                                }
                            } ?: result.error
                            if(!isInterCept) {
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    message
                                )
                            }
                            // A token error yields no response object at all, unlike every other
                            // failure path.
                            null
                        }
                        is ResultCodeType.NoToken -> {
                            // The cast is unchecked because generics are erased, so a mismatched
                            // list element type only fails later, where the data is read.
                            resultCode.data as TeleResponse<List<GetCityListResponse>>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCode.data as TeleResponse<List<GetCityListResponse>>?
                        }
                        is ResultCodeType.NetworkError -> {
                            //NetworkError
                            val e = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when(TeleResponse::class){
                                TeleResponse::class ->{
                                    // success = false and code NETWORK_ERROR let callers tell a
                                    // locally built failure from a server reply. The exception is
                                    // attached for the UI text.
                                    TeleResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        // Title and content both use the exception title, or its
                                        // message when the title is null.
                                        this.message = BaseMessage(
                                            e.title ?: e.message,
                                            e.title ?: e.message
                                        )
                                        this.data = null
                                        this.apiException = e
                                    }
                                }
                                PhrResponse::class ->{
                                    PhrResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = e.title ?: e.message
                                        this.data = null
                                        this.apiException = e
                                    } as TeleResponse<List<GetCityListResponse>>
                                }
                                else -> null
                            }
                        }
                        else -> {
                            val e = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when(TeleResponse::class){
                                TeleResponse::class ->{
                                    TeleResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            e.title ?: e.message,
                                            e.title ?: e.message
                                        )
                                        this.data = null
                                        this.apiException = e
                                    }
                                }
                                PhrResponse::class ->{
                                    PhrResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = e.title ?: e.message
                                        this.data = null
                                        this.apiException = e
                                    } as TeleResponse<List<GetCityListResponse>>
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    // An Error result without an exception still gets the generic
                    // service-forbidden text, so the response below always carries an
                    // ApiException.
                    val apiException =  result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    when(TeleResponse::class){
                        TeleResponse::class ->{
                            TeleResponse<List<GetCityListResponse>>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                this.data = null
                                this.apiException = apiException
                            }
                        }
                        PhrResponse::class ->{
                            PhrResponse<List<GetCityListResponse>>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = apiException.title ?: apiException.message
                                this.data = null
                                this.apiException = apiException
                            } as TeleResponse<List<GetCityListResponse>>
                        }
                        else -> null
                    }
                }
            }
        }

    }

    object Service
}
