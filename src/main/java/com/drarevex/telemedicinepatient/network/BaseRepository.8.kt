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
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Shared request handling for repositories that extend this class.
 */
open class BaseRepository {

    /**
     * Runs a file request. When the token has expired, the token is refreshed
     * and the request is retried once.
     */
    private suspend inline fun apiCallForFile(
        requestBody: Any?,
        noinline call: suspend () -> Response<ResponseBody>
    ): ResponseBody? {

        // The first attempt sends requestBody. A successful result returns the response body
        // unchanged.
        return when (val apiResult = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForFile] Success")
                apiResult.data
            }
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForFile] Failed")
                // Error bodies that are not JSON count as network errors
                val errorResultData = apiResult.error?.let { error ->
                    if (error.isBlank()) return@let null
                    val json = error.trim()
                    // The error body is handed to Gson only when its first non-blank character
                    // opens a JSON object or array. An HTML error page such as "<html>..." is
                    // mapped straight to NetworkError without a parse attempt.
                    if (!json.startsWith("{") && !json.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $json")
                        ResultCodeType.NetworkError
                    } else {
                        // JSON-looking text that still fails to parse is also mapped to
                        // NetworkError, so a parse exception does not escape from this step.
                        try {
                            handleResultData(
                                GsonUtil.jsonToObject(json, TeleResponse::class.java),
                                apiResult.userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                // Only TokenError leads to a refresh and retry. NoToken and NormalResult end the
                // call with null, as do NetworkError and a missing or blank error body (the blank
                // check above yields null).
                when (errorResultData) {
                    is ResultCodeType.NoToken, is ResultCodeType.NormalResult -> null
                    is ResultCodeType.TokenError -> {
                        // The refresh and retry happen only here, for a token error on the first
                        // attempt, and only when refreshToken() reports success; otherwise the
                        // result is null. The retry sends null instead of the original request
                        // body. A token error on the retry leads to a forced logout rather than a
                        // second refresh, so the call is repeated at most once.
                        if (LoginManager.getInstance().refreshToken()) getApiResult(call, null)
                            .let { loginTokenError ->
                                when (loginTokenError) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        loginTokenError.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val data = loginTokenError.error?.let {
                                            if (it.isBlank()) return@let null
                                            val json = it.trim()
                                            if (!json.startsWith("{") && !json.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $json")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(json, ResponseBody::class.java),
                                                        loginTokenError.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // On the retry, NoToken and NormalResult return the object
                                        // carried by the result type, whereas the same outcomes on
                                        // the first attempt return null.
                                        when (data) {
                                            is ResultCodeType.NoToken -> data.data
                                            is ResultCodeType.TokenError -> {
                                                data.data.let {
                                                    // The logout message prefers the server text:
                                                    // messageStr for TeleResponse, message for
                                                    // PhrResponse. It falls back to the raw error body
                                                    // when the parsed object is neither type or its
                                                    // message is null.
                                                    val message = when (it) {
                                                        is TeleResponse<*> -> it.messageStr
                                                        is PhrResponse<*> -> it.message
                                                        else -> loginTokenError.error
                                                    } ?: loginTokenError.error
                                                    // A token error on the retried call ends the session
                                                    // with REFRESH_TOKEN_ERROR, and the caller receives
                                                    // null.
                                                    LoginManager.getInstance()
                                                        .onForceToLogout(
                                                            LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, message
                                                        )
                                                }
                                                null
                                            }
                                            is ResultCodeType.NormalResult -> data.data
                                            is ResultCodeType.NetworkError -> {
                                                // The fallback error is built from the localized
                                                // service-forbidden title and description strings.
                                                val title = App.getInstance()
                                                    .getString(R.string.error_service_forbidden)
                                                val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                val errorMessage = description
                                                val apiException =
                                                    ApiException(
                                                        title, description, false
                                                    )
                                                when (ResponseBody::class) {
                                                    TeleResponse::class -> {
                                                        val errorTeleResponse =
                                                            TeleResponse<Any>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message =
                                                                    BaseMessage(
                                                                        apiException.title
                                                                            ?: apiException.message,
                                                                        apiException.title
                                                                            ?: apiException.message
                                                                    )
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                        errorTeleResponse as ResponseBody
                                                    }
                                                    PhrResponse::class -> {
                                                        val errorPhrResponse =
                                                            PhrResponse<Any>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message =
                                                                    apiException.title ?: apiException.message
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                        errorPhrResponse as ResponseBody
                                                    }
                                                    else -> null
                                                }
                                            }
                                            else -> {
                                                val title = App.getInstance()
                                                    .getString(R.string.error_service_forbidden)
                                                val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                val errorMessage = description
                                                val apiException =
                                                    ApiException(
                                                        title, description, false
                                                    )
                                                when (ResponseBody::class) {
                                                    TeleResponse::class -> {
                                                        val errorTeleResponse =
                                                            TeleResponse<Any>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message =
                                                                    BaseMessage(
                                                                        apiException.title
                                                                            ?: apiException.message,
                                                                        apiException.title
                                                                            ?: apiException.message
                                                                    )
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                        errorTeleResponse as ResponseBody
                                                    }
                                                    PhrResponse::class -> {
                                                        val errorPhrResponse =
                                                            PhrResponse<Any>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message =
                                                                    apiException.title ?: apiException.message
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                        errorPhrResponse as ResponseBody
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(
                                                TAG,
                                                "[apiCallNoAuth] Error: ${loginTokenError.apiException}"
                                            )
                                        // A Result.Error from the retry keeps its own ApiException
                                        // when one is present. Only a null one is replaced by the
                                        // localized service-forbidden fallback.
                                        val apiException = loginTokenError.apiException ?: run {
                                            val title = App.getInstance()
                                                .getString(R.string.error_service_forbidden)
                                            val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                            val errorMessage = description
                                            ApiException(
                                                title, description, false
                                            )
                                        }
                                        when (ResponseBody::class) {
                                            TeleResponse::class -> {
                                                val errorTeleResponse =
                                                    TeleResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message =
                                                            BaseMessage(
                                                                apiException.title
                                                                    ?: apiException.message,
                                                                apiException.title
                                                                    ?: apiException.message
                                                            )
                                                        data = null
                                                        this.apiException = apiException
                                                    }
                                                errorTeleResponse as ResponseBody
                                            }
                                            PhrResponse::class -> {
                                                val errorPhrResponse =
                                                    PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message =
                                                            apiException.title ?: apiException.message
                                                        data = null
                                                        this.apiException = apiException
                                                    }
                                                errorPhrResponse as ResponseBody
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            }
                        else null
                    }
                    is ResultCodeType.NetworkError, null -> {
                        null
                    }
                }
            }
            is Result.Error -> {
                // An Error result on the first attempt is logged and returns null without trying a
                // token refresh.
                LogUtil.d(TAG, "[apiCallForFile] Error: ${apiResult.apiException}")
                null
            }
        }
    }

}
