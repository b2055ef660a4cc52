/*
 * Runs Retrofit calls and turns each outcome into a response object or null, handling expired
 * sessions along the way. getApiResult reads AppProperty.accessToken, invokes the call and sorts
 * the outcome into Success (2xx with a body), Failed (raw error text) or Error (an ApiException
 * built from a thrown exception). The wrappers parse a Failed body that starts with "{" or "[" and
 * pass it to handleResultData, which checks the response code against the token error lists and
 * checks whether a token was present. apiCallForV1, apiCallForFile and apiCallForV2 answer a token
 * error by refreshing the token and repeating the call once, and force a logout if the repeat
 * reports a token error again.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlin.text.isBlank
import kotlin.text.startsWith
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Base for repositories. apiCallForV2 turns each call outcome into a PhrResponse, or into null
 * when the session cannot be restored.
 */
// This file is one slice of the BaseRepository class. It holds the login API call wrapper,
// which turns the raw API result into a PhrResponse, and the logic for failed results.
// Members used here but declared in other slices:
//   companion object val TAG: String
//   suspend fun <T> getApiResult(call: suspend () -> Response<T>, requestBody: Any?): Result<T>
//   fun <T> handleResultData(data: T, userToken: String?): ResultCodeType<T>
@Suppress("UNCHECKED_CAST")
open class BaseRepository {


    /**
     * handleResultData compares a PhrResponse code with tokenErrorCodes and a TeleResponse code
     * with tokenErrorCodesV1. The codes are plain strings, so a code counts as a token error only
     * when it equals one entry exactly; a code with a different case or with extra spaces does not
     * match. Adding a code to either list makes every wrapper below treat that code as an expired
     * session, which can trigger a refresh, a retry or a logout.
     */
    companion object {
        val TAG = "BaseRepository"

        // v1 版 token 錯誤代碼
        val tokenErrorCodesV1 = listOf("10010", "10020", "10011")

        // token 錯誤代碼
        val tokenErrorCodes = listOf("16005", "16006")
    }

    /**
     * 將錯誤轉換為回應物件
     *
     * 支援 TeleResponse 與 PhrResponse，其他類型回傳 null。
     *
     * @param errorCode 錯誤代碼，未提供時為 "NETWORK_ERROR"
     * @param exception 包含錯誤訊息的異常物件，未提供時使用服務無法使用的預設訊息
     * @return 包含錯誤資訊的回應物件，如 TeleResponse、PhrResponse
     */
    inline fun <reified T> wrapErrorAsResponse(
        errorCode: String? = null,
        exception: ApiException? = null
    ): T? {
        // When no exception is passed, a fallback is built from the service-forbidden title and
        // description resources with false as the third argument. Every field of the returned
        // response is taken from this one object, and it is also stored whole in apiException so
        // that callers can read both texts.
        val error = exception
            ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
        // The title wins when it is non-null, and the message is used only as a fallback. With the
        // default exception above, errorMessage is the service-forbidden title, not its
        // description.
        val errorMessage = error.title ?: error.message

        // T is reified, so its class is known at run time, but generic arguments are erased:
        // wrapErrorAsResponse<PhrResponse<Foo>>() matches PhrResponse::class whatever Foo is. Any
        // other T, such as ResponseBody or String, takes the else branch and gets null, so callers
        // must expect a null result.
        return when (T::class) {
            TeleResponse::class -> TeleResponse<Any>().apply {
                success = false
                // The caller's error code is kept when one is given; otherwise the fixed
                // "NETWORK_ERROR" marks a failure that was produced locally rather than parsed
                // from a server body.
                code = errorCode ?: "NETWORK_ERROR"
                // TeleResponse carries a BaseMessage, and the same text goes into both of its
                // fields, so the failure reads the same whichever language field the UI picks.
                message = BaseMessage(errorMessage, errorMessage)
                data = null
                apiException = error
            } as T

            PhrResponse::class -> PhrResponse<Any>().apply {
                success = false
                code = errorCode ?: "NETWORK_ERROR"
                // PhrResponse holds its message as a plain string, so only the single text is
                // stored here.
                message = errorMessage
                data = null
                apiException = error
            } as T

            else -> null
        }
    }

    /**
     * 執行網路請求並將回應轉換為統一的 Result 類型
     *
     * 此函數作為網路層和業務層的橋接，將原始 HTTP Response
     * 轉換為結構化的 Result 類型，讓業務邏輯層可以使用
     * when 表達式統一處理成功和失敗情況。
     *
     * @param call 網路請求函數，回傳 Retrofit Response
     * @param requestBody 原始請求內容 (可選)
     * @return Result<T> 包含成功回應或失敗/錯誤訊息的統一封裝
     *
     * @see Result 統一回應格式定義
     */
    suspend fun <T> getApiResult(
        call: suspend () -> Response<T>,
        requestBody: Any? = null
    ): Result<T> {
        // The try covers both the call itself and the reading of the error body, so an I/O failure
        // while reading the error text also lands in the IOException catch below instead of
        // escaping to the caller.
        return try {
            // The token is read before the call starts and is carried into Success and Failed.
            // handleResultData later uses it to tell a token error (a token was held) from a
            // missing token (the value is null or blank).
            val accessToken = AppProperty.accessToken
            // let is inline, so the return statements inside this block leave getApiResult
            // directly instead of only the lambda.
            call.invoke().let { response ->

                val url = response.raw().request.url.toString()
                // Only the status code and the request URL are logged at info level here; bodies
                // are not logged at this point.
                LogUtil.i(TAG, "[getApiResult] [${response.code()}] $url}")

                // Both conditions are needed. A 2xx response with no body, for example a 204 for
                // which Retrofit gives a null body, fails the second test and is reported as
                // Failed. Its errorBody is null in that case, so it carries the default content
                // text.
                if (response.isSuccessful && response.body() != null) {
                    LogUtil.d(TAG, "[getApiResult] Success")
                    // The body was checked for null on the line above, so the !! cannot throw
                    // here. The URL is passed along with the data and the token.
                    return Result.Success(response.body()!!, url, accessToken)
                } else {
                    // The whole error body is read into one string through
                    // charStream().readText(). When there is no error body, the default content
                    // resource is used instead. The wrappers test this raw text for a leading "{"
                    // or "[" before they try to parse it, so an HTML error page stays unparsed.
                    val errorMessage =
                        response.errorBody()?.charStream()?.readText()
                            ?: App.instance.getString(R.string.error_default_content)
                    // Failed keeps the raw text together with the token that was held when the
                    // call started; the HTTP status code itself is not passed on.
                    return Result.Failed(errorMessage, accessToken)
                }
            }
        } catch (e: CancellationException) {
            // 1. 捕獲協程因主動或生命週期事件而被取消所拋出的異常。
            // 注意：CancellationException 也是 Exception，因此必須放在 catch 鏈的最前面才能被單獨識別。
            LogUtil.e(TAG, "[getApiResult] Error --- cancel job: $e")

            // A cancelled coroutine does not rethrow here; it becomes an Error whose ApiException
            // is built with isSkip = true, unlike the other catches. Callers can use that flag to
            // tell a cancellation apart from a real failure.
            var errorMessage = App.instance.getString(R.string.error_default_content)
            Result.Error(ApiException(message = errorMessage, isSkip = true))
        } catch (e: UnknownHostException) {
            // 2.1 捕獲 DNS 解析失敗等網路層級錯誤。
            LogUtil.e(TAG, "[FetHeader] DNS resolution failed: ${e.message}")
            // UnknownHostException and SocketTimeoutException are both subclasses of IOException,
            // so their catches must stay above the IOException catch. If they were moved below it,
            // that handler would take them and only the log line would change. All three catches
            // build the same service-forbidden ApiException with false as the third argument.
            val errorMsg = App.instance.getString(R.string.error_service_forbidden)
            val errorDescription = App.instance.getString(R.string.error_service_forbidden_description)
            Result.Error(ApiException(errorMsg, errorDescription, false))
        } catch (e: SocketTimeoutException) {
            // 2.2 捕獲請求逾時錯誤。
            LogUtil.e(TAG, "[FetHeader] Connection timeout: ${e.message}")
            val errorMsg = App.instance.getString(R.string.error_service_forbidden)
            val errorDescription = App.instance.getString(R.string.error_service_forbidden_description)
            Result.Error(ApiException(errorMsg, errorDescription, false))
        } catch (e: IOException) {
            // 2.3 捕獲一般的輸入/輸出錯誤 (如網路中斷)。
            LogUtil.e(TAG, "[FetHeader] Network error: ${e.message}")
            // This catch takes every other IOException, for example a dropped connection or a
            // failure while reading the error body on the lines above, and returns the same
            // exception as the DNS and timeout cases.
            val errorMsg = App.instance.getString(R.string.error_service_forbidden)
            val errorDescription = App.instance.getString(R.string.error_service_forbidden_description)
            Result.Error(ApiException(errorMsg, errorDescription, false))
        } catch (e: Exception) {
            // 3. 捕獲所有其他未預期的運行時錯誤或邏輯錯誤。
            LogUtil.e(TAG, "[getApiResult] Error --- other exception: $e")

            // Anything else that was thrown, such as a runtime exception raised inside call, ends
            // here with the default content text and isSkip = false. getApiResult therefore
            // returns a Result for every exception it catches.
            var errorMessage = App.instance.getString(R.string.error_default_content)
            Result.Error(ApiException(message = errorMessage, isSkip = false))
        }
    }

    /**
     * Calls the API and maps the result to a TeleResponse. On a token error the token
     * is refreshed and the call is repeated once without the request body.
     */
    suspend fun <T> apiCallForV1(
        requestBody: Any? = null,
        call: suspend () -> Response<TeleResponse<T>>
    ): TeleResponse<T>? {
        // The outcome takes one of three paths. Success is still passed to
        // handleSuccessResultData, because a 2xx body can carry a token error code. Failed text is
        // parsed only when it looks like JSON. Error becomes a failed TeleResponse built in place.
        // Worked case: a 2xx body with code "10010" while a token is held gives TokenError, so the
        // token is refreshed and the call runs once more.
        when (val apiResult = getApiResult(call = call, requestBody = requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                // handleSuccessResultData only delegates to handleResultData, which returns
                // NoToken, TokenError or NormalResult and never NetworkError.
                val result = handleSuccessResultData(apiResult.data, apiResult.userToken)

                when (result) {
                    is ResultCodeType.TokenError -> {
                        // refreshToken runs before any retry. When it returns false, this branch
                        // returns nothing, and control falls through to the final return null at
                        // the end of the method.
                        if (LoginManager.getInstance().refreshToken()) {
                            // The retry happens only once. Its successful body is checked again
                            // through handleSuccessResultData; a token error there forces a
                            // logout and the caller gets null.
                            return when (val resultNoAuth = getApiResult(call = call, requestBody = null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // The retried body is classified again with the token held at
                                    // the time of the retry. A token error at this point ends in a
                                    // logout and null instead of a second refresh, which keeps the
                                    // loop to one retry.
                                    if (handleSuccessResultData(resultNoAuth.data, resultNoAuth.userToken) is ResultCodeType.TokenError) {
                                        // The logout carries the server's messageStr, so the
                                        // reason shown to the user is the text the server sent
                                        // back.
                                        LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, resultNoAuth.data.messageStr)
                                        null
                                    } else {
                                        // Any other classification returns the retried body as it
                                        // is. A NoToken body arrives with the apiException that
                                        // handleResultData stored on it.
                                        resultNoAuth.data
                                    }
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val error = resultNoAuth.error
                                    // Only a JSON error body is parsed; anything else counts as a network error
                                    val resultData = if (!error.isNullOrBlank()) {
                                        // Trimming first lets a body with leading whitespace or a
                                        // newline still be recognised. For example, "  {...}"
                                        // starts with "{" after trimming and is parsed, while
                                        // "<html>..." becomes NetworkError without any parse being
                                        // attempted.
                                        val trimmed = error.trim()
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                // The text is parsed into the raw TeleResponse class
                                                // and cast unchecked to TeleResponse<T>. The catch
                                                // below turns any exception thrown by the parse or
                                                // by handleResultData into NetworkError, so
                                                // malformed JSON never reaches the caller.
                                                handleResultData(
                                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java) as TeleResponse<T>?,
                                                    resultNoAuth.userToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        // A null or blank error text leaves resultData null, and
                                        // null falls into the else branch below, which returns the
                                        // same local failure as NetworkError.
                                        null
                                    }
                                    // This classifies the retry's failure. A token error here logs
                                    // the user out, NoToken and NormalResult return the parsed
                                    // server body, and the other cases return a locally built
                                    // failure.
                                    when (resultData) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message is taken from whichever response
                                            // type was parsed: messageStr for TeleResponse and
                                            // message for PhrResponse. Any other type falls back
                                            // to the raw error text.
                                            val msg = when(resultData.data)
                                            {
                                                is TeleResponse<*> -> (resultData.data as? TeleResponse<*>)?.messageStr
                                                is PhrResponse<*> -> (resultData.data as? PhrResponse<*>)?.message
                                                else -> resultNoAuth.error
                                            }
                                            // If the chosen message is null, the raw error text is
                                            // used instead, so the logout always gets some text
                                            // when the body was not blank.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                msg ?: resultNoAuth.error,
                                            )
                                            // After a forced logout the caller receives null
                                            // rather than a response object.
                                            null
                                        }
                                        is ResultCodeType.NoToken -> resultData.data
                                        is ResultCodeType.NormalResult -> resultData.data
                                        is ResultCodeType.NetworkError -> {
                                            // The ApiException is rebuilt from the string
                                            // resources every time. The server text that could not
                                            // be parsed is not kept in it.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            // The first condition compares TeleResponse::class
                                            // with itself, so it always holds and this block
                                            // yields a failed TeleResponse.
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                        else -> {
                                            // The else branch is reached when resultData is null,
                                            // which means the retry failed with a blank error
                                            // body, and it returns the same network-error
                                            // TeleResponse as the branch above.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    // The retry threw an exception. Its ApiException, which may
                                    // carry the cancellation flag from getApiResult, is reused so
                                    // that callers see the real cause.
                                    LogUtil.d(
                                        TAG,
                                        "[apiCallNoAuth] Error: ${resultNoAuth.apiException}"
                                    )
                                    // The fallback is used only when the Error carries no
                                    // exception at all.
                                    val errorMessage = resultNoAuth.apiException ?: ApiException(
                                        App.getInstance().getString(R.string.error_service_forbidden),
                                        App.getInstance().getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    // As above, the self-comparison always holds, so the caller
                                    // gets a TeleResponse with code NETWORK_ERROR, data null and
                                    // the exception attached.
                                    when {
                                        TeleResponse::class == TeleResponse::class -> {
                                            TeleResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = BaseMessage(
                                                    errorMessage.title ?: errorMessage.message,
                                                    errorMessage.title ?: errorMessage.message
                                                )
                                                this.data = null
                                                this.apiException = errorMessage
                                            }
                                        }
                                        TeleResponse::class == PhrResponse::class -> {
                                            PhrResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = errorMessage.title ?: errorMessage.message
                                                this.data = null
                                                this.apiException = errorMessage
                                            } as TeleResponse<T>
                                        }
                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                    is ResultCodeType.NoToken -> return result.data
                    is ResultCodeType.NormalResult -> return result.data
                    else -> {}
                }
            }
            is Result.Failed -> {
                // The first attempt failed: it ended with a non-2xx status, or it was a 2xx
                // response without a body.
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                val error = apiResult.error
                // Only a JSON error body is parsed; anything else counts as a network error
                val resultData = if (!error.isNullOrBlank()) {
                    // The JSON check works the same way as for the retry above. Leading whitespace
                    // is ignored, and anything that does not start with "{" or "[" is treated as
                    // NetworkError.
                    val trimmed = error.trim()
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // The first attempt's token is passed along, so a token error code
                            // found in an error body while no token was held gives NoToken instead
                            // of triggering a refresh.
                            handleResultData(
                                GsonUtil.jsonToObject(trimmed, TeleResponse::class.java) as TeleResponse<T>?,
                                apiResult.userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                } else {
                    null
                }
                // TokenError refreshes the token and retries once. NoToken and NormalResult return
                // the parsed server body to the caller. NetworkError and null (a blank body)
                // return a locally built failure.
                when (resultData) {
                    is ResultCodeType.TokenError -> {
                        // When refreshToken returns false, nothing is returned inside this branch,
                        // and the method ends at the final return null.
                        if (LoginManager.getInstance().refreshToken()) {
                            // The retry reuses the same call lambda without a request body and
                            // returns whatever the nested when produces.
                            return when (val resultNoAuth = getApiResult(call = call, requestBody = null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // A token error in a 2xx body on the retry is final: it forces
                                    // a logout and returns null.
                                    if (handleSuccessResultData(resultNoAuth.data, resultNoAuth.userToken) is ResultCodeType.TokenError) {
                                        LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, resultNoAuth.data.messageStr)
                                        null
                                    } else {
                                        resultNoAuth.data
                                    }
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    // The retry's error text is checked exactly as the first
                                    // attempt's was, using the token held at the time of the
                                    // retry.
                                    val errorNoAuth = resultNoAuth.error
                                    val resultDataNoAuth = if (!errorNoAuth.isNullOrBlank()) {
                                        val trimmed = errorNoAuth.trim()
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                handleResultData(
                                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java) as TeleResponse<T>?,
                                                    resultNoAuth.userToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        // A blank retry body gives null, which ends in the
                                        // fallback else branch below.
                                        null
                                    }
                                    // The outcome of the retry: a token error logs the user out,
                                    // NoToken and NormalResult hand back the server body, and the
                                    // rest become a NETWORK_ERROR TeleResponse.
                                    when (resultDataNoAuth) {
                                        is ResultCodeType.TokenError -> {
                                            // messageStr is used for a TeleResponse; otherwise the
                                            // raw error text is used, which is also the fallback
                                            // at the logout call when the chosen value is null.
                                            val msg = when(resultDataNoAuth.data)
                                            {
                                                is TeleResponse<*> -> (resultDataNoAuth.data as? TeleResponse<*>)?.messageStr
                                                is PhrResponse<*> -> (resultDataNoAuth.data as? PhrResponse<*>)?.message
                                                else -> resultNoAuth.error
                                            }
                                            // The logout uses REFRESH_TOKEN_ERROR because the
                                            // refresh succeeded but the server still rejected the
                                            // retried call.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                msg ?: resultNoAuth.error,
                                            )
                                            // The caller receives null after the logout.
                                            null
                                        }
                                        is ResultCodeType.NoToken -> resultDataNoAuth.data
                                        is ResultCodeType.NormalResult -> resultDataNoAuth.data
                                        is ResultCodeType.NetworkError -> {
                                            // An unparsable or non-JSON retry body gets the
                                            // resource texts, and the body itself is dropped.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            // TeleResponse::class == TeleResponse::class is always
                                            // true, so a failed TeleResponse is returned.
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                        else -> {
                                            // This covers a null classification, meaning a blank
                                            // retry error body, and returns the same shape of
                                            // failure.
                                            val errorMessage = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            when {
                                                TeleResponse::class == TeleResponse::class -> {
                                                    TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            errorMessage.title ?: errorMessage.message,
                                                            errorMessage.title ?: errorMessage.message
                                                        )
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    }
                                                }
                                                TeleResponse::class == PhrResponse::class -> {
                                                    PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = errorMessage.title ?: errorMessage.message
                                                        this.data = null
                                                        this.apiException = errorMessage
                                                    } as TeleResponse<T>
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    // The retry threw, so the exception from getApiResult is
                                    // carried into the response.
                                    LogUtil.d(
                                        TAG,
                                        "[apiCallNoAuth] Error: ${resultNoAuth.apiException}"
                                    )
                                    // This fallback applies only when the Error result holds no
                                    // ApiException.
                                    val errorMessage = resultNoAuth.apiException ?: ApiException(
                                        App.getInstance().getString(R.string.error_service_forbidden),
                                        App.getInstance().getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    // The self-comparison selects the TeleResponse branch, so the
                                    // failure is returned as a TeleResponse with apiException set.
                                    when {
                                        TeleResponse::class == TeleResponse::class -> {
                                            TeleResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = BaseMessage(
                                                    errorMessage.title ?: errorMessage.message,
                                                    errorMessage.title ?: errorMessage.message
                                                )
                                                this.data = null
                                                this.apiException = errorMessage
                                            }
                                        }
                                        TeleResponse::class == PhrResponse::class -> {
                                            PhrResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = errorMessage.title ?: errorMessage.message
                                                this.data = null
                                                this.apiException = errorMessage
                                            } as TeleResponse<T>
                                        }
                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                    is ResultCodeType.NoToken -> return resultData.data
                    is ResultCodeType.NormalResult -> return resultData.data
                    is ResultCodeType.NetworkError -> {
                        // The first attempt's body was not JSON or could not be parsed. No refresh
                        // is tried, and a network failure is returned straight away.
                        val errorMessage = ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false
                        )
                        when {
                            // This condition always holds, so the method returns here with a
                            // failed TeleResponse.
                            TeleResponse::class == TeleResponse::class -> {
                                return TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        errorMessage.title ?: errorMessage.message,
                                        errorMessage.title ?: errorMessage.message
                                    )
                                    this.data = null
                                    this.apiException = errorMessage
                                }
                            }
                            TeleResponse::class == PhrResponse::class -> {
                                return PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = errorMessage.title ?: errorMessage.message
                                    this.data = null
                                    this.apiException = errorMessage
                                } as TeleResponse<T>
                            }
                            else -> {
                                return null
                            }
                        }
                    }
                    else -> {
                        // resultData is null here because the error text was null or blank, and
                        // the method returns the same service-forbidden failure.
                        val errorMessage = ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false
                        )
                        when {
                            TeleResponse::class == TeleResponse::class -> {
                                // The method returns here, so the final return null is never
                                // reached on this path.
                                return TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        errorMessage.title ?: errorMessage.message,
                                        errorMessage.title ?: errorMessage.message
                                    )
                                    this.data = null
                                    this.apiException = errorMessage
                                }
                            }
                            TeleResponse::class == PhrResponse::class -> {
                                return PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = errorMessage.title ?: errorMessage.message
                                    this.data = null
                                    this.apiException = errorMessage
                                } as TeleResponse<T>
                            }
                            else -> {
                                return null
                            }
                        }
                    }
                }
            }
            is Result.Error -> {
                // The first attempt threw an exception. No retry or refresh is done for
                // exceptions, and the failure is reported once.
                LogUtil.d(TAG, "[apiCallForV1] Error: ${apiResult.apiException}")
                // The Error's own exception is kept when present, so a cancellation keeps the
                // isSkip flag that getApiResult set on it.
                val errorMessage = apiResult.apiException ?: ApiException(
                    App.getInstance().getString(R.string.error_service_forbidden),
                    App.getInstance().getString(R.string.error_service_forbidden_description),
                    false
                )
                when {
                    TeleResponse::class == TeleResponse::class -> {
                        // The self-comparison picks this branch, which returns a TeleResponse
                        // whose BaseMessage holds the exception's title, or its message when the
                        // title is null.
                        return TeleResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            this.message = BaseMessage(
                                errorMessage.title ?: errorMessage.message,
                                errorMessage.title ?: errorMessage.message
                            )
                            this.data = null
                            this.apiException = errorMessage
                        }
                    }
                    TeleResponse::class == PhrResponse::class -> {
                        return PhrResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            this.message = errorMessage.title ?: errorMessage.message
                            this.data = null
                            this.apiException = errorMessage
                        } as TeleResponse<T>
                    }
                    else -> {
                        return null
                    }
                }
            }
        }
        // This is reached when refreshToken returned false on either path, or when a success
        // classification matched none of the branches that return.
        return null
    }

    // Turns an API result into its data, handles token errors and builds
    // fallback error responses for TeleResponse and PhrResponse types.
    suspend inline fun <reified ResponseType> apiCallWithoutRefreshToken(
        noinline call: suspend () -> Response<ResponseType>,
        ignoreTokenError: Boolean = false,
    ): ResponseType? {
        // response starts as null and stays null for a token error, so callers get null after a
        // logout or when ignoreTokenError is true.
        var response: ResponseType? = null

        // No token refresh happens in this method; the call is made once only.
        when (val result = getApiResult(call = call, requestBody = null)) {
            is Result.Success -> {
                LogUtil.d(
                    tag = TAG,
                    msg = "[apiCallNoAuth] Success"
                )
                // A 2xx body is returned without going through handleResultData, so a token error
                // code inside a successful body is not acted on here.
                response = result.data
            }

            is Result.Error -> {
                LogUtil.d(
                    tag = TAG,
                    msg = "[apiCallNoAuth] Error: ${result.apiException}"
                )

                // The exception from getApiResult is kept when present; otherwise a
                // service-forbidden exception is built.
                val apiException = result.apiException ?: ApiException(
                    App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description),
                    false
                )

                // ResponseType is reified, so the check runs against its erased class: a call
                // typed Response<PhrResponse<X>> gets the PhrResponse failure. Any type other than
                // the two response classes gets null.
                response = if (ResponseType::class == TeleResponse::class) {
                    TeleResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(
                            enUS = apiException.title ?: apiException.message,
                            zhTW = apiException.title ?: apiException.message
                        )
                        data = null
                        this.apiException = apiException
                    } as ResponseType
                } else if (ResponseType::class == PhrResponse::class) {
                    PhrResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = apiException.title ?: apiException.message
                        data = null
                        this.apiException = apiException
                    } as ResponseType
                } else {
                    null
                }

            }

            is Result.Failed -> {
                LogUtil.e(
                    tag = TAG,
                    msg = "[apiCallNoAuth] Failed"
                )

                // The error text and the token held when the call started are both needed for the
                // classification below.
                val errMsg = result.error
                val userToken = result.userToken
                // A null or blank body gives null, which takes the else branch and returns a
                // network failure.
                val resultData: ResultCodeType<*>? = if (errMsg.isNullOrBlank()) {
                    null
                } else {
                    // Only JSON bodies are parsed; anything else counts as a network error
                    val trimmedMsg = errMsg.trim()
                    // Only text starting with "{" or "[" is parsed; anything else, such as an HTML
                    // error page, becomes NetworkError.
                    if (!trimmedMsg.startsWith("{") && !trimmedMsg.startsWith("[")) {
                        LogUtil.e(
                            tag = TAG,
                            msg = "[handleFailResultData] Non-JSON error: $trimmedMsg"
                        )
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // The body is parsed into ResponseType itself, so a TeleResponse is
                            // checked against the V1 codes and a PhrResponse against the V2 codes.
                            // Any other type is never treated as a token error and comes back as
                            // NormalResult.
                            handleResultData(
                                GsonUtil.jsonToObject(trimmedMsg, ResponseType::class.java),
                                userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(
                                tag = TAG,
                                msg = "[$TAG] --onApiCallFailed-- Exception = $e"
                            )
                            // A parse or classification exception is logged and turned into
                            // NetworkError instead of propagating to the caller.
                            ResultCodeType.NetworkError
                        }
                    }
                }

                // NetworkError and null build a local failure, NormalResult and NoToken return the
                // parsed body, and TokenError logs the user out unless the caller chose to ignore
                // it.
                when (resultData) {
                    is ResultCodeType.NetworkError -> {
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                        // The same reified class check as in the Error branch picks the failure
                        // shape; other types get null.
                        response = if (ResponseType::class == TeleResponse::class) {
                            TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    enUS = apiException.title ?: apiException.message,
                                    zhTW = apiException.title ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else if (ResponseType::class == PhrResponse::class) {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else {
                            null
                        }
                    }

                    is ResultCodeType.NormalResult -> {
                        // The data was parsed as ResponseType, so this hands the server's error
                        // body back to the caller as a normal response.
                        response = resultData.data as ResponseType
                    }

                    is ResultCodeType.TokenError -> {
                        // The message comes from messageStr for a TeleResponse and from message
                        // for a PhrResponse; other types use the raw error text.
                        val tokenErrMsg: String? = when (val data = resultData.data) {
                            is TeleResponse<*> -> {
                                data.messageStr
                            }

                            is PhrResponse<*> -> {
                                data.message
                            }

                            else -> {
                                result.error
                            }
                        }
                        var showMsg = tokenErrMsg

                        // A null message falls back to the raw error text, so the logout has text
                        // whenever the body was not blank.
                        if (showMsg == null) {
                            showMsg = result.error
                        }

                        // When ignoreTokenError is true the session is left alone. In both cases
                        // response stays null, so the caller cannot tell an ignored token error
                        // from a logout by the return value.
                        if (!ignoreTokenError) {
                            LoginManager.instance.onForceToLogout(
                                type = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                message = showMsg
                            )
                        }
                    }

                    is ResultCodeType.NoToken -> {
                        // NoToken means a token error code arrived while no token was held. The
                        // body returns with the token-expired apiException that handleResultData
                        // put on it.
                        response = resultData.data as ResponseType
                    }

                    else -> {
                        // Only a null classification reaches this branch, which happens when the
                        // error text was blank, and it builds the same failure as NetworkError.
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                        response = if (ResponseType::class == TeleResponse::class) {
                            TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    enUS = apiException.title ?: apiException.message,
                                    zhTW = apiException.title ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else if (ResponseType::class == PhrResponse::class) {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            } as ResponseType
                        } else {
                            null
                        }
                    }
                }
            }
        }

        // A single exit point. The value is either the server body, a local failure object, or
        // null for token errors and for types other than TeleResponse and PhrResponse.
        return response
    }

    /**
     * Runs a file request. When the token has expired, the token is refreshed
     * and the request is retried once.
     */
    suspend inline fun apiCallForFile(
        requestBody: Any?,
        noinline call: suspend () -> Response<ResponseBody>
    ): ResponseBody? {

        // File downloads return the raw body. Error bodies are still parsed as TeleResponse, so
        // only the V1 token error codes can trigger a refresh here.
        return when (val apiResult = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForFile] Success")
                // The body is returned without being read, so the caller consumes it and must
                // close it as OkHttp requires.
                apiResult.data
            }
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForFile] Failed")
                // Error bodies that are not JSON count as network errors
                val errorResultData = apiResult.error?.let { error ->
                    if (error.isBlank()) return@let null
                    val json = error.trim()
                    if (!json.startsWith("{") && !json.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $json")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // The JSON error text is classified with the token that was held when
                            // the call started.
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
                // On the first attempt, NoToken and NormalResult give null because a parsed error
                // body is not file content. NetworkError and null also give null. Only TokenError
                // goes on to the refresh.
                when (errorResultData) {
                    is ResultCodeType.NoToken, is ResultCodeType.NormalResult -> null
                    is ResultCodeType.TokenError -> {
                        // The refresh runs first; the retry happens only when refreshToken returns
                        // true, and otherwise the result is null.
                        if (LoginManager.getInstance().refreshToken()) getApiResult(call, null)
                            .let { loginTokenError ->
                                when (loginTokenError) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // The retry succeeded, so the file body is returned to the
                                        // caller.
                                        loginTokenError.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        // The retry's error text is classified exactly as on the
                                        // first attempt, using the token held at the time of the
                                        // retry.
                                        val data = loginTokenError.error?.let {
                                            if (it.isBlank()) return@let null
                                            val json = it.trim()
                                            if (!json.startsWith("{") && !json.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $json")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(json, TeleResponse::class.java),
                                                        loginTokenError.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // On the retry, NoToken and NormalResult return the object
                                        // carried by the result type when it is a ResponseBody and
                                        // null otherwise, whereas the same outcomes on the first
                                        // attempt return null.
                                        when (data) {
                                            is ResultCodeType.NoToken -> data.data as? ResponseBody
                                            is ResultCodeType.TokenError -> {
                                                // The logout message is messageStr or message
                                                // depending on the parsed type, and falls back to
                                                // the raw error text when that is null.
                                                data.data.let {
                                                    val message = when (it) {
                                                        is TeleResponse<*> -> it.messageStr
                                                        is PhrResponse<*> -> it.message
                                                        else -> loginTokenError.error
                                                    } ?: loginTokenError.error
                                                    LoginManager.getInstance()
                                                        .onForceToLogout(
                                                            LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, message
                                                        )
                                                }
                                                // After the forced logout the caller receives null.
                                                null
                                            }
                                            is ResultCodeType.NormalResult -> data.data as? ResponseBody
                                            is ResultCodeType.NetworkError -> {
                                                // The when below compares ResponseBody::class with
                                                // TeleResponse::class and PhrResponse::class.
                                                // Neither matches, so this branch yields null, and
                                                // the ApiException built here is not returned.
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
                                                                this.data = null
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
                                                                this.data = null
                                                                this.apiException = apiException
                                                            }
                                                        errorPhrResponse as ResponseBody
                                                    }
                                                    else -> null
                                                }
                                            }
                                            else -> {
                                                // This covers a null classification, meaning a blank
                                                // retry body. The same comparison of classes again
                                                // ends in null.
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
                                                                this.data = null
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
                                                                this.data = null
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
                                        // The retry threw, and its exception is used when present;
                                        // otherwise a service-forbidden exception is built.
                                        val apiException = loginTokenError.apiException ?: run {
                                            val title = App.getInstance()
                                                .getString(R.string.error_service_forbidden)
                                            val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                            val errorMessage = description
                                            ApiException(
                                                title, description, false
                                            )
                                        }
                                        // ResponseBody::class equals neither response class, so
                                        // this also ends in null, and a failed retry gives the
                                        // caller no body.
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
                        // A non-JSON or unparsable first error, or a blank one, gives null with no
                        // retry.
                        null
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForFile] Error: ${apiResult.apiException}")
                // An exception on the first attempt is only logged, and the caller receives null.
                null
            }
        }
    }

    /**
     * This follows the same path as apiCallForV1 for PhrResponse calls, except that a 2xx body is
     * returned without a token check. A Failed JSON body is classified, and a token error
     * refreshes the token and retries once. The result is collected in finalResponse rather than
     * returned from inside the branches.
     */
    suspend inline fun <T> apiCallForV2(
        requestBody: Any?,
        noinline call: suspend () -> Response<PhrResponse<T>>
    ): PhrResponse<T>? {
        // finalResponse stays null when refreshToken returns false or when the retry ends in a
        // token error that logs the user out.
        var finalResponse: PhrResponse<T>? = null

        when (val apiResult = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV2] Success")
                // A successful body is taken as it is, without handleResultData, so token error
                // codes in a 2xx body are not acted on here.
                finalResponse = apiResult.data
            }
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForV2] Failed")
                val error = apiResult.error
                // Only JSON error bodies are parsed; any other text counts as a network error
                val resultCodeType: ResultCodeType<PhrResponse<T>?>? =
                    if (error != null && !error.isBlank()) {
                        // Leading whitespace is trimmed, so a body like " [..." is still treated
                        // as JSON, while any other first character means NetworkError.
                        val trimmedError = error.trim()
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The body is parsed into the raw PhrResponse class, so the V2
                                // token error codes apply. A parse failure is caught and becomes
                                // NetworkError.
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java) as PhrResponse<T>?,
                                    apiResult.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }

                // TokenError leads to a refresh and a retry. NoToken and NormalResult keep the
                // server body. NetworkError, and null through the else branch, build a local
                // failure.
                when (resultCodeType) {
                    is ResultCodeType.TokenError -> {
                        // Only when refreshToken returns true is the call repeated; otherwise
                        // nothing is assigned and null is returned.
                        if (LoginManager.instance.refreshToken()) {
                            // The retry passes no request body and reuses the same call lambda.
                            val apiResultAfterRefresh = getApiResult(call, null)

                            when (apiResultAfterRefresh) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // The retry's 2xx body becomes the result without a further
                                    // token check.
                                    finalResponse = apiResultAfterRefresh.data
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val errorAfterRefresh = apiResultAfterRefresh.error
                                    // The retry's error text goes through the same JSON test and
                                    // classification, using the token held at the time of the
                                    // retry.
                                    val resultAfterRefresh: ResultCodeType<PhrResponse<T>?>? =
                                        if (errorAfterRefresh != null && !errorAfterRefresh.isBlank()) {
                                            val trimmedError = errorAfterRefresh.trim()
                                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java) as PhrResponse<T>?,
                                                        apiResultAfterRefresh.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                    // A second token error logs the user out, NoToken and
                                    // NormalResult keep the body, and everything else becomes a
                                    // local failure.
                                    when (resultAfterRefresh) {
                                        is ResultCodeType.TokenError -> {
                                            // The message is taken from the parsed type, falling
                                            // back to the raw error text when the type is unknown
                                            // or its message is null.
                                            val message =
                                                when (val resultData = resultAfterRefresh.data) {
                                                    is TeleResponse<*> -> resultData.messageStr
                                                    is PhrResponse<*> -> resultData.message
                                                    else -> apiResultAfterRefresh.error
                                                } ?: apiResultAfterRefresh.error
                                            // finalResponse is left null, so the caller receives
                                            // null after the logout.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                        }
                                        is ResultCodeType.NoToken -> {
                                            // NoToken returns the body with the token-expired
                                            // apiException attached by handleResultData.
                                            finalResponse = resultAfterRefresh.data
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            finalResponse = resultAfterRefresh.data
                                        }
                                        else -> {
                                            // This branch takes NetworkError and the null case of
                                            // a blank retry body, and fills finalResponse with the
                                            // service-forbidden failure.
                                            val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                                            val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                                            val defaultApiException = ApiException(errorTitle, defaultErrorMessage, false)
                                            // The subject is the constant PhrResponse::class, so
                                            // the PhrResponse branch is always the one taken.
                                            when (PhrResponse::class) {
                                                TeleResponse::class -> {
                                                    finalResponse = TeleResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            defaultApiException.title ?: defaultApiException.message,
                                                            defaultApiException.title ?: defaultApiException.message
                                                        )
                                                        this.data = null
                                                        this.apiException = defaultApiException
                                                    } as PhrResponse<T>
                                                }
                                                PhrResponse::class -> {
                                                    // finalResponse receives a failed PhrResponse with
                                                    // code NETWORK_ERROR, data null and the exception
                                                    // attached.
                                                    finalResponse = PhrResponse<T>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = defaultApiException.title ?: defaultApiException.message
                                                        this.data = null
                                                        this.apiException = defaultApiException
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    // The retry threw, and its ApiException is kept when present.
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${apiResultAfterRefresh.apiException}")
                                    val apiException = apiResultAfterRefresh.apiException
                                        ?: let {
                                            val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                                            val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                                            ApiException(errorTitle, defaultErrorMessage, false)
                                        }
                                    // The constant subject again selects the PhrResponse branch.
                                    when (PhrResponse::class) {
                                        TeleResponse::class -> {
                                            finalResponse = TeleResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                this.data = null
                                                this.apiException = apiException
                                            } as PhrResponse<T>
                                        }
                                        PhrResponse::class -> {
                                            finalResponse = PhrResponse<T>().apply {
                                                this.success = false
                                                this.code = "NETWORK_ERROR"
                                                this.message = apiException.title ?: apiException.message
                                                this.data = null
                                                this.apiException = apiException
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is ResultCodeType.NoToken -> {
                        // The server body is passed on, carrying the token-expired apiException
                        // set by handleResultData.
                        finalResponse = resultCodeType.data
                    }
                    is ResultCodeType.NormalResult -> {
                        finalResponse = resultCodeType.data
                    }
                    // NetworkError is matched by equality because it is a single object and has no
                    // data of its own.
                    ResultCodeType.NetworkError -> {
                        val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                        val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                        val defaultApiException = ApiException(errorTitle, defaultErrorMessage, false)
                        // With PhrResponse::class as the subject, the PhrResponse branch sets
                        // finalResponse.
                        when (PhrResponse::class) {
                            TeleResponse::class -> {
                                finalResponse = TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        defaultApiException.title ?: defaultApiException.message,
                                        defaultApiException.title ?: defaultApiException.message
                                    )
                                    this.data = null
                                    this.apiException = defaultApiException
                                } as PhrResponse<T>
                            }
                            PhrResponse::class -> {
                                finalResponse = PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = defaultApiException.title ?: defaultApiException.message
                                    this.data = null
                                    this.apiException = defaultApiException
                                }
                            }
                        }
                    }
                    else -> {
                        // This is reached when the error text was null or blank, and it gives the
                        // same service-forbidden PhrResponse.
                        val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                        val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                        val defaultApiException = ApiException(errorTitle, defaultErrorMessage, false)
                        when (PhrResponse::class) {
                            TeleResponse::class -> {
                                finalResponse = TeleResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = BaseMessage(
                                        defaultApiException.title ?: defaultApiException.message,
                                        defaultApiException.title ?: defaultApiException.message
                                    )
                                    this.data = null
                                    this.apiException = defaultApiException
                                } as PhrResponse<T>
                            }
                            PhrResponse::class -> {
                                finalResponse = PhrResponse<T>().apply {
                                    this.success = false
                                    this.code = "NETWORK_ERROR"
                                    this.message = defaultApiException.title ?: defaultApiException.message
                                    this.data = null
                                    this.apiException = defaultApiException
                                }
                            }
                        }
                    }
                }
            }
            is Result.Error -> {
                // The first attempt threw, so no refresh is done and the exception is reported.
                LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                // The exception from getApiResult is kept, so a cancellation still carries its
                // isSkip flag.
                val apiException = apiResult.apiException
                    ?: let {
                        val errorTitle = App.instance.getString(R.string.error_service_forbidden)
                        val defaultErrorMessage = App.instance.getString(R.string.error_service_forbidden_description)
                        ApiException(errorTitle, defaultErrorMessage, false)
                    }
                // The PhrResponse branch is chosen, and its message is the exception's title, or
                // its message when the title is null.
                when (PhrResponse::class) {
                    TeleResponse::class -> {
                        finalResponse = TeleResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            this.message = BaseMessage(
                                apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message
                            )
                            this.data = null
                            this.apiException = apiException
                        } as PhrResponse<T>
                    }
                    PhrResponse::class -> {
                        finalResponse = PhrResponse<T>().apply {
                            this.success = false
                            this.code = "NETWORK_ERROR"
                            this.message = apiException.title ?: apiException.message
                            this.data = null
                            this.apiException = apiException
                        }
                    }
                }
            }
        }
        // The method returns the body, a local failure, or null after a failed refresh or a
        // logout.
        return finalResponse
    }

    /**
     *  發送登入API，處理Success、Failed、Error
     */
    suspend fun <T : Any> apiCallForLogin(requestBody: Any? = null,
                                          call: suspend () -> Response<PhrResponse<T>>): PhrResponse<T>? {
        // There is no refresh, retry or logout here. A token error body is returned to the caller
        // like any other parsed error, since the user is not signed in yet.
        return when (val result = getApiResult(call, requestBody)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForLogin] Success")
                result.data
            }

            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForLogin] Failed")
                val errorMsg = result.error
                val token = result.userToken

                // A JSON error body is mapped to a result code type; other non-blank bodies
                // and unparsable JSON count as network errors, a blank body gives null
                val type: ResultCodeType<PhrResponse<T>>? = if (!errorMsg.isNullOrBlank()) {
                    // The trimmed text is tested for a leading "{" or "[". Other text is logged
                    // and becomes NetworkError.
                    val originalString: String = errorMsg.trim()
                    if (!originalString.startsWith("{") && !originalString.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $originalString")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // If jsonToObject yields null, the cast to a non-null PhrResponse<T>
                            // throws, and the catch below turns that into NetworkError.
                            val msgResponse: PhrResponse<T> = GsonUtil.jsonToObject(originalString, PhrResponse::class.java) as PhrResponse<T>
                            // handleResultData still sets the token-expired apiException on a
                            // NoToken body, and the caller receives it in that case.
                            handleResultData(msgResponse, token)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                } else {
                    null
                }

                // NoToken, TokenError and NormalResult all return the parsed server body.
                // NetworkError and null return a local failure.
                when (type) {
                    is ResultCodeType.NoToken -> {
                        type.data
                    }

                    is ResultCodeType.TokenError -> {
                        // A token error reaches the caller as the server's own response and does
                        // not trigger a logout.
                        type.data
                    }

                    is ResultCodeType.NormalResult -> {
                        type.data
                    }

                    is ResultCodeType.NetworkError -> {
                        // The failure is built from the resource texts, and the unparsable server
                        // text is dropped.
                        val failedTitle: String = App.instance.getString(R.string.error_service_forbidden)
                        val failedDescription: String = App.instance.getString(R.string.error_service_forbidden_description)
                        val exc = ApiException(failedTitle, failedDescription, false)

                        // The subject is PhrResponse::class, so the PhrResponse branch provides
                        // the result.
                        when(PhrResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        zhTW = exc.title ?: exc.message,
                                        enUS = exc.title ?: exc.message
                                    )
                                    data = null
                                    apiException = exc
                                } as PhrResponse<T>
                            }

                            PhrResponse::class -> {
                                PhrResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = exc.title ?: exc.message
                                    data = null
                                    apiException = exc
                                }
                            }

                            else -> null
                        }
                    }

                    else -> {
                        // This is reached for a null or blank error body and returns the same
                        // failure as NetworkError.
                        val failedTitle: String = App.instance.getString(R.string.error_service_forbidden)
                        val failedDescription: String = App.instance.getString(R.string.error_service_forbidden_description)
                        val exc = ApiException(failedTitle, failedDescription, false)

                        when(PhrResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        zhTW = exc.title ?: exc.message,
                                        enUS = exc.title ?: exc.message
                                    )
                                    data = null
                                    apiException = exc
                                } as PhrResponse<T>
                            }

                            PhrResponse::class -> {
                                PhrResponse<T>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = exc.title ?: exc.message
                                    data = null
                                    apiException = exc
                                }
                            }

                            else -> null
                        }
                    }
                }
            }

            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                // The exception from getApiResult is kept when present, including a cancellation's
                // isSkip flag.
                val apiException = result.apiException ?: run {
                    val failedTitle: String = App.instance.getString(R.string.error_service_forbidden)
                    val failedDescription: String = App.instance.getString(R.string.error_service_forbidden_description)
                    ApiException(failedTitle, failedDescription, false)
                }

                // The PhrResponse branch is taken, giving a failed PhrResponse that carries the
                // exception.
                when (PhrResponse::class) {
                    TeleResponse::class -> {
                        TeleResponse<T>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = BaseMessage(
                                zhTW = apiException.title ?: apiException.message,
                                enUS = apiException.title ?: apiException.message
                            )
                            data = null
                            this.apiException = apiException
                        } as PhrResponse<T>
                    }

                    PhrResponse::class -> {
                        PhrResponse<T>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = apiException.title ?: apiException.message
                            data = null
                            this.apiException = apiException
                        }
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * 這個是取得錯誤回應用的
     * 如果 http response 回應 200, 則會進到 onSuccess
     * 如果 http response 回應不是 200 ~ 299, 則會解析 400, 401, 403, 500 錯誤的字串
     */
    inline fun <reified T> handleFailResultData(
        errorString: String?,
        userToken: String
    ): ResultCodeType<T>? {
        // A null or blank text returns null, and the callers treat null as a network failure.
        return if (!errorString.isNullOrBlank() && errorString.isNotBlank()) {
            val trimmed = errorString.trim()
            // Text that does not start with "{" or "[" after trimming is logged and becomes
            // NetworkError without being parsed.
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                ResultCodeType.NetworkError
            } else try {
                // T is reified, but the class passed to the parser is erased, so the parsed object
                // carries no generic type argument.
                val errorObject = GsonUtil.jsonToObject(trimmed, T::class.java) as T

                // The parsed body is classified with the caller's token. Any exception thrown by
                // the parse or the cast is caught below as NetworkError.
                handleResultData(
                    errorObject,
                    userToken
                )
            } catch (e: Exception) {
                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                ResultCodeType.NetworkError
            }
        } else {
            null
        }
    }

    /**
     * Success bodies go through the same classification as parsed error bodies, so a token error
     * code in a 2xx body is detected the same way.
     */
    fun <T> handleSuccessResultData(
        resultData: T,
        userToken: String?
    ): ResultCodeType<T> {
        return handleResultData(
            resultData,
            userToken
        )
    }

    /**
     * The result is one of three cases: NormalResult when the code is not a token error,
     * TokenError when it is one and a token was held, and NoToken when it is one and no token was
     * held.
     */
    fun <T> handleResultData(
        data: T,
        userToken: String?
    ): ResultCodeType<T> {
        LogUtil.d(TAG, "[handleResultData] Start")
        // The list used depends on the runtime type of data, so a body parsed as the wrong
        // response class is checked against the other API version's codes.
        val isTokenError: Boolean =
            if (data is PhrResponse<*>) {
                LogUtil.e(
                    TAG,
                    "[$TAG] --handleResultData-- [V2]errorObject = code: ${data.code} message: ${data.message}"
                )
                // For example, a PhrResponse with code "16005" is a token error, while the same
                // code in a TeleResponse is not, because TeleResponse is checked against the V1
                // list.
                tokenErrorCodes.contains(data.code)
            } else if (data is TeleResponse<*>) {
                LogUtil.e(
                    TAG,
                    "[$TAG] --handleResultData-- [V1]errorObject = code: ${data.code} message: ${data.message.zhTW}"
                )
                // 透過 response code 來判斷是否是 token error (V1 API)
                tokenErrorCodesV1.contains(data.code)
            } else {
                LogUtil.e(TAG, "[$TAG] --handleResultData-- [else]")
                // Any other type, such as a ResponseBody, is never treated as a token error and
                // comes back as NormalResult.
                false
            }

        return if (isTokenError) {
            // A null or blank token means the request went out without a session. Example: code
            // "16006" with a token of "" gives NoToken, while the same code with a non-blank token
            // gives TokenError.
            if (userToken.isNullOrBlank()) {
                LogUtil.d(TAG, "💚[handleResultData] Fail --- no token")
                // The exception has no title, uses LoginManager's default token-expired text as
                // its message, and takes true as the third argument.
                val apiException = ApiException(
                    null,
                    LoginManager.instance.defaultTokenExpiredError,
                    true
                )
                // The apiException is written onto the same object that is then wrapped, so a
                // caller that returns this body sees the token-expired exception on it.
                if (data is TeleResponse<*>) {
                    data.apiException = apiException
                    ResultCodeType.NoToken(data)
                } else if (data is PhrResponse<*>) {
                    data.apiException = apiException
                    ResultCodeType.NoToken(data)
                } else {
                    // Only TeleResponse and PhrResponse are checked for token errors, so this
                    // branch is never reached. It wraps data without setting an exception.
                    ResultCodeType.NoToken(data)
                }
            } else {
                LogUtil.d(TAG, "💚[handleResultData] Fail --- token error")
                // The data is wrapped unchanged, and the wrappers decide whether to refresh the
                // token, log the user out or return the body.
                ResultCodeType.TokenError(data)
            }
        } else {
            // The code is not in the list that applies to this type, so data is passed on as a
            // normal result, whether its success flag is true or false.
            ResultCodeType.NormalResult(data)
        }.also { LogUtil.d(TAG, "[onResultSuccess] End: $it") }
    }
}
