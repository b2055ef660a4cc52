/*
 * Runs a suspend Retrofit call that returns a TeleResponse, and gives the caller either a server
 * body, a built failed response, or null. apiCallForV1 passes the call to getApiResult and sorts
 * the outcome into a ResultCodeType through handleSuccessResultData or handleResultData. On a
 * token error it asks LoginManager to refresh the token, then runs the same call lambda a second
 * time with a null request body. If the refresh returns false the caller gets null; if the retry
 * still reports a token error, LoginManager forces a logout and the caller also gets null.
 * Transport errors and unusable error bodies become a response with success false, code
 * "NETWORK_ERROR" and an ApiException built from string resources.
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
import retrofit2.Response

/**
 * The class is open and keeps no fields, so subclasses can call apiCallForV1 as a shared helper;
 * all session state it changes is reached through LoginManager.getInstance().
 */
@Suppress("unused", "MagicNumber", "LongLine", "TooGenericExceptionCaught", "TooGenericExceptionThrown")
open class BaseRepository {
    // Runs the call; on a token error the token is refreshed and the call is retried once without
    // another refresh. Failures are mapped to a "NETWORK_ERROR" response.
    @Suppress("ComplexMethod", "UNCHECKED_CAST")
    suspend fun <T> apiCallForV1(
        requestBody: Any?,
        call: suspend () -> Response<TeleResponse<T>>
    ): TeleResponse<T>? {
        // Type the error responses are built for
        val responseClass: KClass<*> = TeleResponse::class
        // getApiResult yields one of three Result cases: Success with data and userToken, Failed
        // with an error body string and userToken, or Error with an optional ApiException. Each
        // case below is handled on its own.
        return when (val result = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                // The body is classified before it is returned, because a server can answer with
                // HTTP success and still signal a token problem in its result code.
                val type = handleSuccessResultData(result.data, result.userToken)
                if (type is ResultCodeType.TokenError) {
                    // A false refresh ends the call with null and no logout here; the retry only
                    // runs after a refresh that reports success.
                    if (!LoginManager.getInstance().refreshToken())
                        null
                    else {
                        // The retry passes null instead of requestBody to getApiResult, and it
                        // reuses the same call lambda, so that lambda must be safe to invoke
                        // twice.
                        when (val retrievedResult = getApiResult(call, null)) {
                            is Result.Success -> {
                                LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                // A successful retry body is checked again through
                                // handleSuccessResultData; a token error there forces a logout
                                // and the caller gets null.
                                val retrySuccessType = handleSuccessResultData(retrievedResult.data, retrievedResult.userToken)
                                if (retrySuccessType is ResultCodeType.TokenError) {
                                    // The message for the logout comes from whichever response
                                    // type the token error carries; a null message, or an unknown
                                    // type, becomes an empty string.
                                    val retrievedMessage = when (retrySuccessType.data) {
                                        is TeleResponse<*> -> retrySuccessType.data.messageStr
                                        is PhrResponse<*> -> retrySuccessType.data.message
                                        else -> null
                                    } ?: ""
                                    // A second token error right after a successful refresh means
                                    // the new token is also refused, so the session is ended
                                    // instead of looping into another refresh.
                                    LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, retrievedMessage)
                                    null
                                } else {
                                    // Every classification of the retried body except a token
                                    // error (NoToken, NormalResult or any other) returns that body
                                    // unchanged.
                                    retrievedResult.data
                                }
                            }
                            is Result.Failed -> {
                                LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                // The error body of the retry is parsed like the first failure's
                                // body, so the same blank, non-JSON and parse-failure rules hold
                                // here.
                                val retrievedError = retrievedResult.error
                                // A blank error body gives no result code; a non-JSON one counts as a network error
                                val retryResultCodeType = if (retrievedError.isNullOrBlank()) {
                                    null
                                } else {
                                    val trimmedError = retrievedError.trim()
                                    // Only text whose first non-space character is '{' or '[' is
                                    // handed to the JSON parser; a plain-text body such as "Bad
                                    // Gateway" goes straight to NetworkError without a parse
                                    // attempt.
                                    if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                        ResultCodeType.NetworkError
                                    } else {
                                        try {
                                            // The body is parsed against the raw TeleResponse
                                            // class, then handleResultData decides its
                                            // ResultCodeType using the userToken from the same
                                            // result.
                                            handleResultData(GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java), retrievedResult.userToken)
                                        } catch (e: Exception) {
                                            // Any exception from parsing or from handleResultData
                                            // is logged and downgraded to NetworkError, so a
                                            // broken body never escapes this method as a throw.
                                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                            ResultCodeType.NetworkError
                                        }
                                    }
                                }
                                // A null classification (blank body) and NetworkError both fall to
                                // the else arm, which builds a NETWORK_ERROR response.
                                when (retryResultCodeType) {
                                    is ResultCodeType.TokenError -> {
                                        // Unlike the success-path retry, a missing message here
                                        // falls back to the raw error string of the retry instead
                                        // of an empty string.
                                        val retrievedMessage = when (retryResultCodeType.data) {
                                            is TeleResponse<*> -> retryResultCodeType.data.messageStr
                                            is PhrResponse<*> -> retryResultCodeType.data.message
                                            else -> retrievedResult.error
                                        } ?: retrievedResult.error
                                        LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, retrievedMessage)
                                        null
                                    }
                                    is ResultCodeType.NoToken -> {
                                        // The cast only fixes the static type: the body was parsed
                                        // as a raw TeleResponse, so nothing checks its data
                                        // against T.
                                        retryResultCodeType.data as TeleResponse<T>?
                                    }
                                    is ResultCodeType.NormalResult -> {
                                        retryResultCodeType.data as TeleResponse<T>?
                                    }
                                    else -> {
                                        // With no ApiException from the server, the
                                        // forbidden-service title and description strings fill the
                                        // error that callers read.
                                        val defaultError = ApiException(
                                            App.getInstance().getString(R.string.error_service_forbidden),
                                            App.getInstance().getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        // responseClass picks the shape of the built response;
                                        // with it set to TeleResponse::class, a TeleResponse with
                                        // success false and code "NETWORK_ERROR" is what comes
                                        // out.
                                        when (responseClass) {
                                            TeleResponse::class -> {
                                                TeleResponse<T>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    // Both BaseMessage fields take the same text: the
                                                    // title when it is non-null, else the exception
                                                    // message. For example, title null and message
                                                    // "Timeout" gives BaseMessage("Timeout", "Timeout").
                                                    message = BaseMessage(defaultError.title ?: defaultError.message, defaultError.title ?: defaultError.message)
                                                    data = null
                                                    apiException = defaultError
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<T>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = defaultError.title ?: defaultError.message
                                                    data = null
                                                    apiException = defaultError
                                                } as TeleResponse<T>
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            }
                            is Result.Error -> {
                                LogUtil.d(TAG, "[apiCallNoAuth] Error: ${retrievedResult.apiException}")
                                // An Error result may carry no ApiException; the forbidden-service
                                // default keeps apiException non-null in the response built below.
                                val apiError = retrievedResult.apiException ?: ApiException(
                                    App.getInstance().getString(R.string.error_service_forbidden),
                                    App.getInstance().getString(R.string.error_service_forbidden_description),
                                    false
                                )
                                // Same response building as the Failed arm, except the
                                // ApiException comes from the transport error when one exists.
                                when (responseClass) {
                                    TeleResponse::class -> {
                                        TeleResponse<T>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                apiError.title ?: apiError.message,
                                                apiError.title ?: apiError.message
                                            )
                                            data = null
                                            apiException = apiError
                                        }
                                    }
                                    PhrResponse::class -> {
                                        PhrResponse<T>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = apiError.title ?: apiError.message
                                            data = null
                                            apiException = apiError
                                        } as TeleResponse<T>
                                    }
                                    else -> {
                                        null
                                    }
                                }
                            }
                        }
                    }
                } else if (type is ResultCodeType.NoToken) {
                    // NoToken and NormalResult both hand back the checked body as it arrived from
                    // the server.
                    type.data
                } else if (type is ResultCodeType.NormalResult) {
                    type.data
                } else {
                    // Any other classification of a successful body yields null, not a
                    // NETWORK_ERROR response as the Failed branch builds.
                    null
                }
            }
            is Result.Failed -> {
                // A Failed result is an HTTP error whose body may still hold a server result code,
                // including a token error, so it is classified before any fallback is chosen.
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                val error = result.error
                // A blank error body gives no result code; a non-JSON one counts as a network error
                val type = if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmedError = error.trim()
                    if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // Example: an error body of "  {\"code\":...}  " is trimmed, starts
                            // with '{', and is parsed; its result code then decides the branch
                            // below, just as on the success path.
                            handleResultData(GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java), result.userToken)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                // A token error found in an HTTP error body leads to the same refresh-and-retry
                // sequence as one found in a successful body.
                if (type is ResultCodeType.TokenError) {
                    if (!LoginManager.getInstance().refreshToken())
                        null
                    else {
                        // As on the success path, the retry reuses the call lambda and drops the
                        // request body.
                        when (val retrievedResult = getApiResult(call, null)) {
                            is Result.Success -> {
                                LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                // A successful retry here is returned directly, with no second
                                // pass through handleSuccessResultData, so a token error inside
                                // this body is not turned into a logout.
                                retrievedResult.data
                            }
                            is Result.Failed -> {
                                LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                val retrievedError = retrievedResult.error
                                val retryResultCodeType = if (retrievedError.isNullOrBlank()) {
                                    null
                                } else {
                                    val trimmedError = retrievedError.trim()
                                    if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                        ResultCodeType.NetworkError
                                    } else {
                                        try {
                                            handleResultData(GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java), retrievedResult.userToken)
                                        } catch (e: Exception) {
                                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                            ResultCodeType.NetworkError
                                        }
                                    }
                                }
                                // Blank, non-JSON and unparseable retry bodies all reach the else
                                // arm; TokenError forces a logout, while NoToken and NormalResult
                                // return the parsed body.
                                when (retryResultCodeType) {
                                    is ResultCodeType.TokenError -> {
                                        val retrievedMessage = when (retryResultCodeType.data) {
                                            is TeleResponse<*> -> retryResultCodeType.data.messageStr
                                            is PhrResponse<*> -> retryResultCodeType.data.message
                                            else -> retrievedResult.error
                                        } ?: retrievedResult.error
                                        // The refreshed token was refused again, so the session
                                        // ends with REFRESH_TOKEN_ERROR and the caller receives
                                        // null.
                                        LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, retrievedMessage)
                                        null
                                    }
                                    is ResultCodeType.NoToken -> {
                                        // Parsed error bodies are returned to callers as
                                        // TeleResponse<T>, so callers must check success and code
                                        // rather than assume data is present.
                                        retryResultCodeType.data as TeleResponse<T>?
                                    }
                                    is ResultCodeType.NormalResult -> {
                                        retryResultCodeType.data as TeleResponse<T>?
                                    }
                                    else -> {
                                        // Reached when the retried error body is blank, not JSON,
                                        // fails to parse, or has a classification other than the
                                        // three handled above.
                                        val defaultError = ApiException(
                                            App.getInstance().getString(R.string.error_service_forbidden),
                                            App.getInstance().getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        when (responseClass) {
                                            TeleResponse::class -> {
                                                TeleResponse<T>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(defaultError.title ?: defaultError.message, defaultError.title ?: defaultError.message)
                                                    data = null
                                                    apiException = defaultError
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<T>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = defaultError.title ?: defaultError.message
                                                    data = null
                                                    apiException = defaultError
                                                } as TeleResponse<T>
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            }
                            is Result.Error -> {
                                LogUtil.d(TAG, "[apiCallNoAuth] Error: ${retrievedResult.apiException}")
                                // Transport failure on the retry: the retry's own ApiException is
                                // used, or the forbidden-service default when it has none.
                                val apiError = retrievedResult.apiException ?: ApiException(
                                    App.getInstance().getString(R.string.error_service_forbidden),
                                    App.getInstance().getString(R.string.error_service_forbidden_description),
                                    false
                                )
                                when (responseClass) {
                                    TeleResponse::class -> {
                                        TeleResponse<T>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                apiError.title ?: apiError.message,
                                                apiError.title ?: apiError.message
                                            )
                                            data = null
                                            apiException = apiError
                                        }
                                    }
                                    PhrResponse::class -> {
                                        PhrResponse<T>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = apiError.title ?: apiError.message
                                            data = null
                                            apiException = apiError
                                        } as TeleResponse<T>
                                    }
                                    else -> {
                                        null
                                    }
                                }
                            }
                        }
                    }
                } else if (type is ResultCodeType.NoToken) {
                    // A first-call HTTP error whose body classifies as NoToken or NormalResult is
                    // returned as the server sent it, not replaced by a NETWORK_ERROR response.
                    type.data as TeleResponse<T>?
                } else if (type is ResultCodeType.NormalResult) {
                    type.data as TeleResponse<T>?
                } else {
                    // Example: an empty error body makes type null, which skips every branch above
                    // and lands here, so the caller gets code "NETWORK_ERROR" with the
                    // forbidden-service strings.
                    val defaultError = ApiException(
                        App.getInstance().getString(R.string.error_service_forbidden),
                        App.getInstance().getString(R.string.error_service_forbidden_description),
                        false
                    )
                    // The same building rules as the retry fallbacks apply, so callers see one
                    // response shape for every network-level failure.
                    when (responseClass) {
                        TeleResponse::class -> {
                            TeleResponse<T>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(defaultError.title ?: defaultError.message, defaultError.title ?: defaultError.message)
                                data = null
                                apiException = defaultError
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<T>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = defaultError.title ?: defaultError.message
                                data = null
                                apiException = defaultError
                            } as TeleResponse<T>
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                // An Error result on the first call never triggers a token refresh; no body exists
                // to show a token problem.
                val apiError = result.apiException ?: ApiException(
                    App.getInstance().getString(R.string.error_service_forbidden),
                    App.getInstance().getString(R.string.error_service_forbidden_description),
                    false
                )
                // The built response always has success false, data null and code "NETWORK_ERROR",
                // so callers can tell it apart from a parsed server body by code alone.
                when (responseClass) {
                    TeleResponse::class -> {
                        TeleResponse<T>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = BaseMessage(
                                apiError.title ?: apiError.message,
                                apiError.title ?: apiError.message
                            )
                            data = null
                            apiException = apiError
                        }
                    }
                    PhrResponse::class -> {
                        PhrResponse<T>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            // A PhrResponse keeps its message as a plain string, so only the
                            // title-or-message text is stored instead of a BaseMessage pair.
                            message = apiError.title ?: apiError.message
                            data = null
                            apiException = apiError
                        } as TeleResponse<T>
                    }
                    else -> {
                        // A responseClass other than TeleResponse or PhrResponse gives null,
                        // matching the null results of the token paths.
                        null
                    }
                }
            }
        }
    }
}
