/*
 * Runs a suspend Retrofit call and always ends in either a TeleResponse for the caller or null.
 * getApiResult performs the request and reports Success (data and userToken), Failed (an error
 * body string and userToken) or Error (an optional ApiException). handleSuccessResultData and
 * handleResultData then sort a parsed body into ResultCodeType cases. A TokenError case calls
 * LoginManager.refreshToken once and replays the same call lambda; if the replay still reports a
 * token error, the user is forced out instead of refreshing again. Blank, non-JSON or unparseable
 * error bodies and Error results become a locally built TeleResponse with code NETWORK_ERROR and
 * localized resource text.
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
 * Open so repositories can extend it, but apiCallForV1 is private, so it can only be called from
 * code inside this class body.
 */
open class BaseRepository {

    /**
     * The result is null in these cases: the refresh fails, the replay ends in a forced logout, or
     * a successful result is classified as anything but TokenError, NoToken or NormalResult.
     * Otherwise it is the server's parsed response or a built NETWORK_ERROR response. call is
     * noinline so the same lambda can be handed to getApiResult as a value twice, once for the
     * first request and once for the replay after a refresh.
     */
    private suspend inline fun <T> apiCallForV1(
        requestBody: Any?,
        noinline call: suspend () -> Response<TeleResponse<T>>
    ): TeleResponse<T>? {
        // Only this first attempt passes requestBody to getApiResult; both replays further down
        // pass null in its place.
        return when (val result: Result<TeleResponse<T>> = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                // handleSuccessResultData gets the body together with the userToken the request
                // was made with. A TokenError classification is the only case that leads into a
                // token refresh.
                return when (val responseType: ResultCodeType<TeleResponse<T>> = handleSuccessResultData(result.data, result.userToken)) {
                    is ResultCodeType.TokenError -> {
                        // Refresh token
                        val refreshTokenResult: Boolean = LoginManager.getInstance().refreshToken()
                        // At most one refresh happens per call. The replay below has no refresh
                        // branch of its own, so a second token error ends in a forced logout
                        // rather than a loop.
                        if (refreshTokenResult) {
                            // Request the original API with a new Access Token
                            return when (val newResult: Result<TeleResponse<T>> = getApiResult(call, null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // The replayed body is returned as it is; it is not passed
                                    // through handleSuccessResultData again, so its code is not
                                    // checked here.
                                    newResult.data
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    // Non-JSON error bodies are treated as network errors
                                    val errorBodyInner = newResult.error
                                    // The replay's error body is sorted in three ways. A null or
                                    // blank body gives null, which falls through to the else case
                                    // below. Text that, once trimmed, starts with neither { nor [
                                    // gives NetworkError; for example, an HTML page beginning with
                                    // <html> lands here. Anything else is parsed by Gson into
                                    // TeleResponse and classified by handleResultData.
                                    val responseTypeInner: ResultCodeType<TeleResponse<T>>? =
                                        if (!errorBodyInner.isNullOrBlank()) {
                                            // Trimming first means a JSON body with leading spaces
                                            // or newlines before its { is still parsed instead of
                                            // being rejected as non-JSON.
                                            val errorJsonInner = errorBodyInner.trim()
                                            if (!errorJsonInner.startsWith("{") && !errorJsonInner.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorJsonInner")
                                                ResultCodeType.NetworkError
                                            } else {
                                                // Any exception from parsing or classifying, such as
                                                // malformed JSON after a leading {, is logged and
                                                // turned into NetworkError instead of reaching the
                                                // caller.
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(
                                                            errorJsonInner,
                                                            TeleResponse::class.java as Class<TeleResponse<T>>
                                                        ),
                                                        newResult.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                    // A TokenError here means the freshly refreshed token was
                                    // still rejected, so no second refresh is tried.
                                    when (responseTypeInner) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message is picked in this order: the
                                            // parsed body's messageStr, then message if the body
                                            // is a PhrResponse, then the raw error body. The
                                            // trailing ?: also falls back to the raw body when the
                                            // chosen field is null.
                                            val error =
                                                if (responseTypeInner.data is TeleResponse<*>) {
                                                    responseTypeInner.data.messageStr
                                                } else if (responseTypeInner.data is PhrResponse<*>) {
                                                    responseTypeInner.data.message
                                                } else {
                                                    newResult.error
                                                } ?: newResult.error
                                            // Forces logout with REFRESH_TOKEN_ERROR and the
                                            // chosen message; the caller then receives null
                                            // instead of a response object.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                error
                                            )
                                            null
                                        }
                                        is ResultCodeType.NoToken -> responseTypeInner.data
                                        is ResultCodeType.NormalResult -> responseTypeInner.data
                                        is ResultCodeType.NetworkError -> {
                                            // The response is built locally so callers can read
                                            // success, code, message and apiException as if the
                                            // server had sent them. The title and description come
                                            // from the app's string resources.
                                            val title = App.getInstance().getString(R.string.error_service_forbidden)
                                            val msg = App.getInstance().getString(R.string.error_service_forbidden_description)
                                            val apiException = ApiException(title, msg, false)
                                            val responseIsForbidden: TeleResponse<T> =
                                                TeleResponse()
                                            responseIsForbidden.setSuccess(false)
                                            responseIsForbidden.setCode("NETWORK_ERROR")
                                            // message and messageTw both get the title, falling
                                            // back to the exception's message when the title is
                                            // null; no separate text is produced for messageTw.
                                            responseIsForbidden.setMessage(
                                                BaseMessage(
                                                    message = apiException.title ?: apiException.message,
                                                    messageTw = apiException.title ?: apiException.message,
                                                )
                                            )
                                            responseIsForbidden.setData(null)
                                            // The ApiException is attached so callers can get at
                                            // the title and description; every ApiException
                                            // created locally in this method passes false as its
                                            // third argument.
                                            responseIsForbidden.setApiException(apiException)
                                            responseIsForbidden
                                        }
                                        else -> {
                                            // Reached when the replay's error body was blank
                                            // (responseTypeInner is null) or was classified as any
                                            // case not listed above. It builds the same
                                            // NETWORK_ERROR response as the NetworkError branch.
                                            val title = App.getInstance().getString(R.string.error_service_forbidden)
                                            val msg = App.getInstance().getString(R.string.error_service_forbidden_description)
                                            val apiException = ApiException(title, msg, false)
                                            val responseIsForbidden: TeleResponse<T> =
                                                TeleResponse()
                                            responseIsForbidden.setSuccess(false)
                                            responseIsForbidden.setCode("NETWORK_ERROR")
                                            responseIsForbidden.setMessage(
                                                BaseMessage(
                                                    message = apiException.title ?: apiException.message,
                                                    messageTw = apiException.title ?: apiException.message,
                                                )
                                            )
                                            responseIsForbidden.setData(null)
                                            responseIsForbidden.setApiException(apiException)
                                            responseIsForbidden
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                    // getApiResult may leave apiException null; in that case the
                                    // generic service-forbidden title and description are used so
                                    // the response always carries an exception.
                                    val localApiException: ApiException = newResult.apiException ?: run {
                                        val title = App.getInstance().getString(R.string.error_service_forbidden)
                                        val msg = App.getInstance().getString(R.string.error_service_forbidden_description)
                                        ApiException(title, msg, false)
                                    }
                                    // The replay's Error result is wrapped as a failed
                                    // NETWORK_ERROR response with no data, in the same shape as
                                    // the first attempt's Error branch at the end.
                                    val responseIsError: TeleResponse<T> = TeleResponse()
                                    responseIsError.setSuccess(false)
                                    responseIsError.setCode("NETWORK_ERROR")
                                    responseIsError.setMessage(
                                        BaseMessage(
                                            message = localApiException.title ?: localApiException.message,
                                            messageTw = localApiException.title ?: localApiException.message
                                        )
                                    )
                                    responseIsError.setData(null)
                                    responseIsError.setApiException(localApiException)
                                    responseIsError
                                }
                            }
                        } else {
                            // Refresh failed, return null
                            null
                        }
                    }
                    is ResultCodeType.NoToken -> responseType.data
                    is ResultCodeType.NormalResult -> responseType.data
                    else -> {
                        // Any other classification of a successful result yields null here. By
                        // contrast, the Failed branch below builds a NETWORK_ERROR response for
                        // its leftover cases.
                        null
                    }
                }
            }
            is Result.Failed -> {
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                // Non-JSON error bodies are treated as network errors
                val errorBody = result.error
                // The error body is still inspected because it may hold a TeleResponse-shaped JSON
                // body, including one that handleResultData classifies as a token error.
                val responseType: ResultCodeType<TeleResponse<T>>? =
                    if (!errorBody.isNullOrBlank()) {
                        val errorJson = errorBody.trim()
                        // Example: a trimmed body of "<html>..." gives NetworkError with no
                        // parsing, while "{...}" or "[...]" goes on to Gson.
                        if (!errorJson.startsWith("{") && !errorJson.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorJson")
                            ResultCodeType.NetworkError
                        } else {
                            // Parse or classification failures are logged and downgraded to
                            // NetworkError, so a malformed JSON body still produces a built
                            // response instead of an exception.
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(
                                        errorJson,
                                        TeleResponse::class.java as Class<TeleResponse<T>>
                                    ),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank body leaves responseType null, which the when below
                        // sends to its else branch.
                        null
                    }
                // A token error found in the error body gets the same single refresh-and-replay as
                // a token error in the Success branch.
                when (responseType) {
                    is ResultCodeType.TokenError -> {
                        // A false result from refreshToken skips the replay entirely, and the
                        // caller gets null.
                        val refreshTokenResult: Boolean = LoginManager.getInstance().refreshToken()
                        if (refreshTokenResult) {
                            // Request the original API with a new Access Token
                            return when (val newResult: Result<TeleResponse<T>> = getApiResult(call, null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // As in the Success branch, the replayed body is returned
                                    // without being classified again.
                                    newResult.data
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    // Non-JSON error bodies are treated as network errors
                                    val errorBodyInner = newResult.error
                                    // The replay's error body is sorted exactly as in the Success
                                    // branch's replay: blank gives null, non-JSON gives
                                    // NetworkError, and JSON goes through handleResultData.
                                    val responseTypeInner: ResultCodeType<TeleResponse<T>>? =
                                        if (!errorBodyInner.isNullOrBlank()) {
                                            val errorJsonInner = errorBodyInner.trim()
                                            if (!errorJsonInner.startsWith("{") && !errorJsonInner.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorJsonInner")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(
                                                            errorJsonInner,
                                                            TeleResponse::class.java as Class<TeleResponse<T>>
                                                        ),
                                                        newResult.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    // Exceptions during parsing are logged and treated
                                                    // as NetworkError, matching the first attempt.
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                    // No further refresh is tried from here; a token error after
                                    // the replay always forces logout.
                                    when (responseTypeInner) {
                                        is ResultCodeType.TokenError -> {
                                            // The message falls back from messageStr, to
                                            // PhrResponse.message, to the raw error body, and to
                                            // the raw body again when the chosen field is null.
                                            val error =
                                                if (responseTypeInner.data is TeleResponse<*>) {
                                                    responseTypeInner.data.messageStr
                                                } else if (responseTypeInner.data is PhrResponse<*>) {
                                                    responseTypeInner.data.message
                                                } else {
                                                    newResult.error
                                                } ?: newResult.error
                                            // The caller receives null after the forced logout,
                                            // not a built error response.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                error
                                            )
                                            null
                                        }
                                        is ResultCodeType.NoToken -> responseTypeInner.data
                                        is ResultCodeType.NormalResult -> responseTypeInner.data
                                        is ResultCodeType.NetworkError -> {
                                            // A non-JSON or unparseable replay body yields the
                                            // generic service-forbidden text, not the server's own
                                            // body.
                                            val title =
                                                App.getInstance().getString(R.string.error_service_forbidden)
                                            val msg =
                                                App.getInstance().getString(R.string.error_service_forbidden_description)
                                            val apiException = ApiException(title, msg, false)
                                            val responseIsForbidden: TeleResponse<T> =
                                                TeleResponse()
                                            responseIsForbidden.setSuccess(false)
                                            responseIsForbidden.setCode("NETWORK_ERROR")
                                            responseIsForbidden.setMessage(
                                                BaseMessage(
                                                    message = apiException.title ?: apiException.message,
                                                    messageTw = apiException.title ?: apiException.message,
                                                )
                                            )
                                            responseIsForbidden.setData(null)
                                            responseIsForbidden.setApiException(apiException)
                                            responseIsForbidden
                                        }
                                        else -> {
                                            // A blank replay body and any other case also end
                                            // here, getting the same response as NetworkError.
                                            val title =
                                                App.getInstance().getString(R.string.error_service_forbidden)
                                            val msg =
                                                App.getInstance().getString(R.string.error_service_forbidden_description)
                                            val apiException = ApiException(title, msg, false)
                                            val responseIsForbidden: TeleResponse<T> =
                                                TeleResponse()
                                            responseIsForbidden.setSuccess(false)
                                            responseIsForbidden.setCode("NETWORK_ERROR")
                                            responseIsForbidden.setMessage(
                                                BaseMessage(
                                                    message = apiException.title ?: apiException.message,
                                                    messageTw = apiException.title ?: apiException.message
                                                )
                                            )
                                            responseIsForbidden.setData(null)
                                            responseIsForbidden.setApiException(apiException)
                                            responseIsForbidden
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                    // Uses getApiResult's ApiException when present, otherwise
                                    // builds the generic one from resources.
                                    val localApiException: ApiException = newResult.apiException ?: run {
                                        val title = App.getInstance().getString(R.string.error_service_forbidden)
                                        val msg = App.getInstance().getString(R.string.error_service_forbidden_description)
                                        ApiException(title, msg, false)
                                    }
                                    // The replay's Error result becomes a failed NETWORK_ERROR
                                    // response whose message is the exception's title, or its
                                    // message when the title is null.
                                    val responseIsError: TeleResponse<T> = TeleResponse()
                                    responseIsError.setSuccess(false)
                                    responseIsError.setCode("NETWORK_ERROR")
                                    responseIsError.setMessage(
                                        BaseMessage(
                                            message = localApiException.title ?: localApiException.message,
                                            messageTw = localApiException.title ?: localApiException.message
                                        )
                                    )
                                    responseIsError.setData(null)
                                    responseIsError.setApiException(localApiException)
                                    responseIsError
                                }
                            }
                        } else {
                            // Refresh failed, return null
                            null
                        }
                    }
                    is ResultCodeType.NoToken -> responseType.data
                    is ResultCodeType.NormalResult -> responseType.data
                    is ResultCodeType.NetworkError -> {
                        // On the first attempt, a non-JSON body or a parse failure gives the
                        // caller a built NETWORK_ERROR response with generic resource text; the
                        // server's body text is dropped.
                        val title = App.getInstance().getString(R.string.error_service_forbidden)
                        val msg = App.getInstance().getString(R.string.error_service_forbidden_description)
                        val apiException = ApiException(title, msg, false)
                        val responseIsForbidden: TeleResponse<T> = TeleResponse()
                        responseIsForbidden.setSuccess(false)
                        responseIsForbidden.setCode("NETWORK_ERROR")
                        responseIsForbidden.setMessage(
                            BaseMessage(
                                message = apiException.title ?: apiException.message,
                                messageTw = apiException.title ?: apiException.message,
                            )
                        )
                        responseIsForbidden.setData(null)
                        responseIsForbidden.setApiException(apiException)
                        responseIsForbidden
                    }
                    else -> {
                        // Reached when the first error body was blank (responseType is null) or
                        // classified as any other case; the built response matches the
                        // NetworkError one.
                        val title = App.getInstance().getString(R.string.error_service_forbidden)
                        val msg = App.getInstance().getString(R.string.error_service_forbidden_description)
                        val apiException = ApiException(title, msg, false)
                        val responseIsForbidden: TeleResponse<T> = TeleResponse()
                        responseIsForbidden.setSuccess(false)
                        responseIsForbidden.setCode("NETWORK_ERROR")
                        responseIsForbidden.setMessage(
                            BaseMessage(
                                message = apiException.title ?: apiException.message,
                                messageTw = apiException.title ?: apiException.message
                            )
                        )
                        responseIsForbidden.setData(null)
                        responseIsForbidden.setApiException(apiException)
                        responseIsForbidden
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                // An Error result never triggers a token refresh. Its own ApiException is used
                // when present; otherwise the generic service-forbidden one is built from
                // resources.
                val localApiException: ApiException = result.apiException ?: run {
                    val title = App.getInstance().getString(R.string.error_service_forbidden)
                    val msg = App.getInstance().getString(R.string.error_service_forbidden_description)
                    ApiException(title, msg, false)
                }
                val responseClass: KClass<*> = TeleResponse::class
                when (responseClass) {
                    TeleResponse::class -> {
                        // The response carries success false, code NETWORK_ERROR and no data. Its
                        // message and messageTw both hold the exception's title, or its message
                        // when the title is null.
                        val responseIsError: TeleResponse<T> = TeleResponse()
                        responseIsError.setSuccess(false)
                        responseIsError.setCode("NETWORK_ERROR")
                        responseIsError.setMessage(
                            BaseMessage(
                                message = localApiException.title ?: localApiException.message,
                                messageTw = localApiException.title ?: localApiException.message
                            )
                        )
                        responseIsError.setData(null)
                        // Unlike the branches above, this exception may be the one getApiResult
                        // produced, so its third constructor argument is whatever that code set
                        // rather than false.
                        responseIsError.setApiException(localApiException)
                        responseIsError
                    }
                    PhrResponse::class -> {
                        val responseIsError: PhrResponse<T> = PhrResponse()
                        responseIsError.setSuccess(false)
                        responseIsError.setCode("NETWORK_ERROR")
                        responseIsError.setMessage(localApiException.title ?: localApiException.message)
                        responseIsError.setData(null)
                        responseIsError.setApiException(localApiException)
                        responseIsError as TeleResponse<T>
                    }
                    else -> null
                }
            }
        }
    }
}
