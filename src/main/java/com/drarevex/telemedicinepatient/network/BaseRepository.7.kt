/*
 * Runs a suspending Retrofit call that returns a raw ResponseBody and reduces the outcome to that
 * body or null. The call goes through getApiResult with the request body, and the returned Result
 * decides the path. A success yields its data, and an error is logged and dropped. A failure's
 * error text is checked for JSON and classified by handleResultData. Only a token error goes
 * further: the token is refreshed through LoginManager, the call runs once more, and if that
 * attempt again reports a token error the user is forced to log out.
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

/**
 * Being open, this class can be extended, and subclasses can call apiCallForFile from their own
 * suspend functions.
 */
open class BaseRepository {

    /**
     * The caller sees only a ResponseBody or null. The body comes from a successful first attempt,
     * from a successful retry, or from retry data classified as NoToken or NormalResult. Every
     * other outcome gives null. requestBody reaches only the first getApiResult call.
     */
    suspend fun apiCallForFile(requestBody: Any?, call: suspend () -> Response<ResponseBody>): ResponseBody? {
        return when (val result = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForFile] Success")
                result.data
            }
            is Result.Error -> {
                // The ApiException is only logged, so the caller cannot tell this case from the
                // other null outcomes.
                LogUtil.d(TAG, "[apiCallForFile] Error: ${result.apiException}")
                null
            }
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForFile] Failed")
                val error = result.error
                val userToken = result.userToken
                // A failure body that is not JSON is treated as a network error
                val type: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                    // Trimming comes first so that leading whitespace does not defeat the JSON
                    // check. For example, "  <html>" trims to "<html>", starts with neither brace
                    // nor bracket, and is classified as NetworkError.
                    val trimmed = error.trim()
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // Any exception thrown while parsing the text as a TeleResponse, or
                            // while classifying it, is caught below and mapped to NetworkError, so
                            // malformed JSON never escapes this method.
                            handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                } else {
                    // A null or blank error leaves type null, which falls through to the else
                    // branch and yields null.
                    null
                }
                // Only TokenError does more work; NoToken, NormalResult, NetworkError and a null
                // type all end in null.
                when (type) {
                    is ResultCodeType.NoToken -> null
                    is ResultCodeType.NormalResult -> null
                    is ResultCodeType.TokenError -> {
                        // refresh token api is false
                        if (!LoginManager.getInstance().refreshToken()) {
                            // This return leaves apiCallForFile itself, so a failed refresh skips
                            // the retry entirely.
                            return null
                        }
                        // messageStr holds the text shown with a forced logout, and return_Data
                        // becomes the value of this whole branch.
                        var messageStr: String? = null
                        var return_Data: ResponseBody? = null
                        // Retry the call once with the refreshed token
                        val result2 = getApiResult(call, null)
                        val retryCount = 0

                        if (result2 is Result.Success) {
                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                            // A successful retry hands back its data as is.
                            return_Data = result2.data
                        } else if (result2 is Result.Failed) {
                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                            val error2 = result2.error
                            val userToken2 = result2.userToken
                            // The retry's error text goes through the same JSON check and
                            // classification as the first failure.
                            val type2: ResultCodeType<*>? = if (!error2.isNullOrBlank()) {
                                val trimmed = error2.trim()
                                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                    ResultCodeType.NetworkError
                                } else {
                                    try {
                                        handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken2)
                                    } catch (e: Exception) {
                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                        ResultCodeType.NetworkError
                                    }
                                }
                            } else {
                                null
                            }
                            when (type2) {
                                is ResultCodeType.TokenError -> {
                                    // The message comes from the classified data: messageStr for a
                                    // TeleResponse, message for a PhrResponse, otherwise the raw
                                    // error text of the retry.
                                    when (val data = type2.data) {
                                        is TeleResponse<*> -> messageStr = data.messageStr
                                        is PhrResponse<*> -> {
                                            messageStr = data.message
                                        }
                                        else -> {
                                            if (result2.error != null) {
                                                messageStr = result2.error
                                            }
                                        }
                                    }

                                    // This is a fallback for a typed response whose message is
                                    // null. For example, a TeleResponse whose messageStr is null
                                    // and whose error is "{...}" makes messageStr the raw JSON
                                    // text.
                                    if (messageStr == null && result2.error != null) {
                                        messageStr = result2.error
                                    }
                                    if (retryCount == 0) {
                                        // The logout is reported with REFRESH_TOKEN_ERROR.
                                        // return_Data stays null, so the caller gets null after
                                        // the logout.
                                        LoginManager.getInstance().onForceToLogout(
                                            LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                            messageStr
                                        )
                                    }
                                }
                                is ResultCodeType.NoToken -> {
                                    // The classified data is kept only when it is a ResponseBody;
                                    // anything else gives null.
                                    return_Data = type2.data as? ResponseBody
                                }
                                is ResultCodeType.NormalResult -> {
                                    // Same handling as NoToken: only data that is a ResponseBody
                                    // survives.
                                    return_Data = type2.data as? ResponseBody
                                }
                                is ResultCodeType.NetworkError -> {
                                    // The title and description come from the app's string
                                    // resources through the App instance.
                                    val errorTitle = App.getInstance().getString(R.string.error_service_forbidden)
                                    val errorDescription =
                                        App.getInstance().getString(R.string.error_service_forbidden_description)
                                    val apiException = ApiException(errorTitle, errorDescription, false)
                                    val responseClass: KClass<*> = ResponseBody::class
                                    // The when compares KClass values by equality; a responseClass
                                    // other than PhrResponse or TeleResponse selects null.
                                    return_Data = when (responseClass) {
                                        PhrResponse::class -> PhrResponse<Any>(success = false).apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = apiException.title ?: apiException.message
                                            data = null
                                            this.apiException = apiException
                                        }.let { it as ResponseBody }
                                        TeleResponse::class -> TeleResponse<Any>(success = false).apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                            data = null
                                            this.apiException = apiException
                                        }.let { it as ResponseBody }
                                        else -> null
                                    }
                                }
                                else -> {
                                    // This branch covers a null type2 (blank or null error text)
                                    // and any other classification, and it builds its value the
                                    // same way as the NetworkError branch.
                                    val errorTitle = App.getInstance().getString(R.string.error_service_forbidden)
                                    val errorDescription =
                                        App.getInstance().getString(R.string.error_service_forbidden_description)
                                    val apiException = ApiException(errorTitle, errorDescription, false)
                                    val responseClass: KClass<*> = ResponseBody::class
                                    return_Data = when (responseClass) {
                                        PhrResponse::class -> PhrResponse<Any>(success = false).apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = apiException.title ?: apiException.message
                                            data = null
                                            this.apiException = apiException
                                        }.let { it as ResponseBody }
                                        TeleResponse::class -> TeleResponse<Any>(success = false).apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                            data = null
                                            this.apiException = apiException
                                        }.let { it as ResponseBody }
                                        else -> null
                                    }
                                }
                            }
                        } else if (result2 is Result.Error) {
                            // A retry that ends in Error keeps its own ApiException when one is
                            // present, and otherwise builds one from the same string resources.
                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result2.apiException}")
                            var apiException = result2.apiException
                            if (apiException == null) {
                                val errorTitle = App.getInstance().getString(R.string.error_service_forbidden)
                                val errorDescription =
                                    App.getInstance().getString(R.string.error_service_forbidden_description)
                                apiException = ApiException(errorTitle, errorDescription, false)
                            }
                            val responseClass: KClass<*> = ResponseBody::class
                            // The same class comparison as in the failure branches decides the
                            // value stored in return_Data.
                            return_Data = when (responseClass) {
                                PhrResponse::class -> PhrResponse<Any>(success = false).apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = apiException.title ?: apiException.message
                                    data = null
                                    this.apiException = apiException
                                }.let { it as ResponseBody }
                                TeleResponse::class -> TeleResponse<Any>(success = false).apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    )
                                    data = null
                                    this.apiException = apiException
                                }.let { it as ResponseBody }
                                else -> null
                            }
                        }
                        // This value becomes the method's result for the token error path.
                        return_Data
                    }
                    is ResultCodeType.NetworkError -> null
                    else -> null
                }
            }
        }
    }

}
