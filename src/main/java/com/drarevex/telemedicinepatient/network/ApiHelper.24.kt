package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.DeleteFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

object ApiHelper : BaseRepository() {

    /* FamilyCard */
    object FamilyCard {

        /**
         * Deletes a family card. A success returns the server response. A parsed error body is
         * returned as the server sent it. Transport errors and unreadable bodies become a
         * synthesized NETWORK_ERROR response. The result is null when token refresh fails, or when
         * the token is still rejected after one refresh, which also forces logout.
         */
        suspend fun deleteFamilyCard(request: DeleteFamilyCardRequest): PhrResponse<*, *>? {
            // Wrapping the call in a suspend lambda lets the same request be sent again after a
            // token refresh without rebuilding it.
            val retrofitCall = suspend { api.deleteFamilyCardCall(request) }
            // Expected response type, used to pick the kind of error response to build
            val responseClass: KClass<*> = PhrResponse::class
            return when (val result = getApiResult(retrofitCall, request)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }
                is Result.Error -> {
                    // An Error result may carry no ApiException. In that case a generic
                    // forbidden-service exception is built from string resources, so callers
                    // always get a title and message.
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    (result.apiException ?: ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        isApScopeError = false
                    )).let { apiException ->
                        when {
                            responseClass == TeleResponse::class -> {
                                TeleResponse<PhrResponse<*, *>>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    // The same text goes into both BaseMessage fields: the title
                                    // when present, otherwise the message.
                                    message = BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    )
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*, *>?
                            }
                            // This branch builds the result, since responseClass is PhrResponse.
                            responseClass == PhrResponse::class -> {
                                PhrResponse<Unit, Unit>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    // The title is preferred over the description as the single
                                    // message string.
                                    message = apiException.title ?: apiException.message
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*, *>?
                            }
                            else -> null
                        }
                    }
                }
                is Result.Failed -> {
                    //API 有回來資料的，回傳原本 Response 即可
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    // resultData stays null when the error body is null or blank. That case falls
                    // through to the network-error branch below.
                    val resultData = result.error
                        .takeIf { !it.isNullOrBlank() }
                        ?.let { safeErrorBody ->
                            val errorBody = safeErrorBody.trim()
                            // Only the first non-blank character is checked. For example, a body
                            // starting with "<html>" is treated as a network error and is never
                            // handed to Gson.
                            if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                ResultCodeType.NetworkError
                            } else {
                                // Any exception from parsing or from handleResultData is caught
                                // here, so malformed JSON maps to NetworkError instead of escaping
                                // the coroutine.
                                try {
                                    handleResultData(
                                        GsonUtil.jsonToObject(errorBody, PhrResponse::class.java),
                                        result.userToken
                                    )
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        }
                    // NormalResult and NoToken both return the parsed server response unchanged,
                    // including its error code and message.
                    when (resultData) {
                        is ResultCodeType.NormalResult -> resultData.data
                        is ResultCodeType.NoToken -> resultData.data
                        is ResultCodeType.TokenError -> {
                            //Token expired, handle refresh token.
                            val loginManager = LoginManager.instance
                            // Only one refresh is attempted. If the retry also reports TokenError,
                            // the user is logged out instead of refreshing again.
                            val bRefreshSuccess = loginManager.refreshToken()
                            if (bRefreshSuccess) {
                                // Always true, so a second TokenError always forces logout.
                                val shouldForceLogout = true
                                //Call API again.
                                when (val reloadResult = getApiResult(retrofitCall, null)) {
                                    is Result.Success -> {
                                        //Request success.
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // The retry succeeded with the refreshed token. Its data
                                        // is returned exactly like a first-attempt success.
                                        reloadResult.data
                                    }
                                    is Result.Error -> {
                                        //Request Error.
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${reloadResult.apiException}")
                                        (reloadResult.apiException ?: ApiException(
                                            title = App.instance.getString(R.string.error_service_forbidden),
                                            message = App.instance.getString(R.string.error_service_forbidden_description),
                                            isApScopeError = false
                                        )).let { apiException ->
                                            when {
                                                responseClass == TeleResponse::class -> {
                                                    TeleResponse<PhrResponse<*, *>>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(
                                                            apiException.title ?: apiException.message,
                                                            apiException.title ?: apiException.message
                                                        )
                                                        data = null
                                                        this.apiException = apiException
                                                    } as PhrResponse<*, *>?
                                                }
                                                responseClass == PhrResponse::class -> {
                                                    PhrResponse<Unit, Unit>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = apiException.title ?: apiException.message
                                                        data = null
                                                        this.apiException = apiException
                                                    } as PhrResponse<*, *>?
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                    is Result.Failed -> {
                                        //Request Error.
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        // This parses the same way as the first attempt, but uses
                                        // the retry's userToken when classifying the result.
                                        val reloadResultData = reloadResult.error
                                            .takeIf { !it.isNullOrBlank() }
                                            ?.let { safeErrorBody ->
                                                val errorBody = safeErrorBody.trim()
                                                if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(errorBody, PhrResponse::class.java),
                                                            reloadResult.userToken
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            }
                                        // After a refresh, NormalResult and NoToken still pass the
                                        // server response through. Only TokenError leads to
                                        // logout.
                                        when (reloadResultData) {
                                            is ResultCodeType.NormalResult -> reloadResultData.data
                                            is ResultCodeType.NoToken -> reloadResultData.data
                                            is ResultCodeType.TokenError -> {
                                                //Token still expired, force logout.
                                                (when (val errorData = reloadResultData.data) {
                                                    is TeleResponse<*> -> errorData.messageStr
                                                    is PhrResponse<*, *> -> errorData.message
                                                    else -> reloadResult.error
                                                } ?: reloadResult.error).let { errorMessage ->
                                                    if (shouldForceLogout) {
                                                        LoginManager.instance.onForceToLogout(
                                                            LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                            errorMessage
                                                        )
                                                    }
                                                }
                                                // Returns null after forcing logout, so the caller
                                                // receives no response object to display.
                                                null
                                            }
                                            else -> {
                                                // Network error or unreadable error body.
                                                (App.instance.getString(R.string.error_service_forbidden) to
                                                        App.instance.getString(R.string.error_service_forbidden_description)).let { (errorTitle, errorDescription) ->
                                                    ApiException(
                                                        title = errorTitle,
                                                        message = errorDescription,
                                                        isApScopeError = false
                                                    ).let { apiException ->
                                                        when {
                                                            responseClass == TeleResponse::class -> {
                                                                TeleResponse<PhrResponse<*, *>>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = BaseMessage(
                                                                        apiException.title ?: apiException.message,
                                                                        apiException.title ?: apiException.message
                                                                    )
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<*, *>?
                                                            }
                                                            responseClass == PhrResponse::class -> {
                                                                PhrResponse<Unit, Unit>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = apiException.title ?: apiException.message
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<*, *>?
                                                            }
                                                            else -> null
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed. Null is returned with no retry, and no
                                // forced logout happens on this path.
                                null
                            }
                        }
                        else -> {
                            // Network error or unreadable error body.
                            (App.instance.getString(R.string.error_service_forbidden) to
                                    App.instance.getString(R.string.error_service_forbidden_description)).let { (errorTitle, errorDescription) ->
                                ApiException(
                                    title = errorTitle,
                                    message = errorDescription,
                                    isApScopeError = false
                                ).let { apiException ->
                                    when {
                                        // This is the same fallback as the retry path. A null,
                                        // blank, non-JSON or unparsable first-attempt error body
                                        // ends here with generic forbidden-service text.
                                        responseClass == TeleResponse::class -> {
                                            TeleResponse<PhrResponse<*, *>>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<*, *>?
                                        }
                                        responseClass == PhrResponse::class -> {
                                            PhrResponse<Unit, Unit>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title ?: apiException.message
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<*, *>?
                                        }
                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    object Feedback
}
