/*
 * Turns the outcome of a Retrofit call into one PhrResponse for the caller, so API functions in
 * subclasses get either the parsed body or a failure object instead of handling errors themselves.
 * Each private helper runs the call through getApiResult with the request body and then switches
 * on the Result. Success passes the parsed body through. Failed hands its error text and user
 * token to handleFailResultData and maps the ResultCodeType it returns. Error becomes a response
 * with code NETWORK_ERROR that carries an ApiException. Both helpers read localized strings
 * through App.instance, so the application object must exist before either runs.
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
import retrofit2.Response

/**
 * 封裝已取得結果做的事
 * 用在某一個 API 的 function 中
 */
open class BaseRepository {

    // 因為是各自實作 findPrescriptions(passportNo: String) 之類的 function
    // 所以只能用 function 的 call back 來回應結果
    private suspend fun <T> apiCallForV2(
        requestBody: Any?,
        call: suspend () -> Response<PhrResponse<T>>
    ): PhrResponse<T?>? {
        // Set by whichever branch of the when below matches; if getApiResult returns a Result that
        // none of these branches handles, the method returns null.
        var returnData: PhrResponse<T?>? = null

        // 成功時 在 Result.Success
        // HTTPS success code == 200 ~ 299
        // 失敗時 在 Result.Failed --> 已經有解析 PhrResponse <---- 需要考慮能夠解析 TeleResponse 的 version
        // 失敗時 在 Result.Error --> 沒有解析加上 API FAIL、token 的數值
        when (val apiResult = getApiResult(call, requestBody)) {
            // -------------------------
            // API 結果成功
            // -------------------------
            is Result.Success<*> -> {
                LogUtil.d(TAG, "[apiCallForV2] Success")
                // The cast checks only that the body is a PhrResponse or null; T is erased at
                // runtime, so the element type is not verified here and a mismatch surfaces only
                // where the caller reads the data.
                returnData = apiResult.data as PhrResponse<T?>?
            }
            // -------------------------
            // API 結果失敗
            // -------------------------
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForV2] Failed")
                val errorString = apiResult.error
                val userToken = apiResult.userToken

                // The error text and token from the Failed result are passed on unchanged; with
                // Any as the type argument, the data carried by the returned ResultCodeType is
                // loosely typed, so each branch below narrows it again.
                val resultCodeType =
                    handleFailResultData<Any>(
                        errorString,
                        userToken
                    )

                when (resultCodeType) {
                    // ------------------------
                    // token 失敗原因 沒 token
                    // ------------------------
                    is ResultCodeType.NoToken<*> -> {
                        // Safe cast: if the NoToken data is not a PhrResponse, returnData becomes
                        // null instead of throwing.
                        returnData = resultCodeType.data as? PhrResponse<T?>?
                    }
                    // ------------------------
                    // token 失敗原因 expired/invalid/not yet expiry/null
                    // ------------------------
                    is ResultCodeType.TokenError<*> -> {
                        // Same safe cast as NoToken; a token failure arrives as whatever response
                        // handleFailResultData placed in the result.
                        returnData = resultCodeType.data as? PhrResponse<T?>?
                    }
                    // ------------------------
                    // 回應透過登入的檢測，改以 PhrResponse 回應
                    // ------------------------
                    is ResultCodeType.NormalResult<*> -> {
                        // The response passed the login checks and is returned as the parsed
                        // PhrResponse, or null if the safe cast does not match.
                        returnData = resultCodeType.data as? PhrResponse<T?>?
                    }

                    is ResultCodeType.NetworkError -> {
                        // Built from the two error_service_forbidden strings and false, the same
                        // fallback exception the Error branch uses when the result carries none.
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                        // 把 TeleResponse 回應當成失敗
                        // 這邊是希望 不要影響到 ex: 當 error code 是 login 但是想回應沒有 token
                        returnData = when (PhrResponse::class) {
                            // The branch is chosen by comparing PhrResponse::class against each
                            // class literal; this form puts the same text twice into a BaseMessage
                            // and is upcast to PhrResponse<T?>.
                            TeleResponse::class -> {
                                TeleResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    ),
                                    null
                                ).also {
                                    // Attaching the exception keeps both title and message
                                    // available to the caller, while the response's own message
                                    // slot holds only one string.
                                    it.apiException = apiException
                                } as PhrResponse<T?>
                            }
                            PhrResponse::class -> {
                                // Passes false, the NETWORK_ERROR code, the chosen text and three
                                // nulls, the same shape the else branch builds.
                                PhrResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    apiException.title ?: apiException.message,
                                    null,
                                    null,
                                    null
                                ).also {
                                    it.apiException = apiException
                                }
                            }
                            else -> {
                                // Duplicates the PhrResponse branch, so a class match that fits
                                // neither literal still yields a NETWORK_ERROR response rather
                                // than null.
                                PhrResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    apiException.title ?: apiException.message,
                                    null,
                                    null,
                                    null
                                ).also {
                                    it.apiException = apiException
                                }
                            }
                        }
                    }

                    else -> {
                        // Any other ResultCodeType is reported exactly like NetworkError, so the
                        // caller cannot tell the two apart from the returned response.
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                        // 把 TeleResponse 回應當成失敗
                        // 這邊是希望 不要影響到 ex: 當 error code 是 login 但是想回應沒有 token
                        returnData = when (PhrResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    ),
                                    null
                                ).also {
                                    it.apiException = apiException
                                } as PhrResponse<T?>
                            }
                            PhrResponse::class -> {
                                PhrResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    apiException.title ?: apiException.message,
                                    null,
                                    null,
                                    null
                                ).also {
                                    it.apiException = apiException
                                }
                            }
                            else -> {
                                PhrResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    apiException.title ?: apiException.message,
                                    null,
                                    null,
                                    null
                                ).also {
                                    it.apiException = apiException
                                }
                            }
                        }
                    }
                }
            }
            // -------------------------
            // API 連線失敗 / 網路問題 / 非 JSON response
            // -------------------------
            is Result.Error -> {
                // apiException may be null here; the elvis below then supplies the generic
                // forbidden-service exception.
                LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")


                // 一律指定 code = "NETWORK_ERROR" 讓 MainActivity 顯示通用錯誤訊息
                val error = apiResult.apiException ?: ApiException(
                    App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description),
                    false
                )
                // The text is the exception's title, falling back to its message: an exception
                // with a null title and the message "timeout" yields "timeout", while any non-null
                // title wins.
                returnData = when (PhrResponse::class) {
                    TeleResponse::class -> TeleResponse<T?>(
                        false,
                        "NETWORK_ERROR",
                        BaseMessage(
                            error.title ?: error.message, error.title ?: error.message,
                            ),null,
                    ).also {
                        it.apiException = error
                    } as PhrResponse<T?>
                    // The type argument is inferred from returnData's declared type, so this
                    // branch needs no cast, unlike the TeleResponse and else branches.
                    PhrResponse::class  -> PhrResponse(
                        false,
                        "NETWORK_ERROR",
                        error.title ?: error.message, null, null, null,
                    ).also {
                        it.apiException = error
                    }
                    else -> PhrResponse(
                        false,
                        "NETWORK_ERROR",
                        error.title ?: error.message, null, null, null,
                    ).also {
                        it.apiException = error
                    } as PhrResponse<T?>
                }
            }
        }
        // Null when Success carries a null body, when a safe cast in the Failed branch does not
        // match, or when no branch of the Result match applies.
        return returnData
    }

    /**
     * Shared by every instance and subclass: a log tag and two lists of token-failure codes, one
     * as literal v1 strings and one built from ResultResponse constants for v2.
     */
    companion object {
        /**
         * Uses BaseRepository explicitly rather than the runtime class, so log lines from
         * subclasses are tagged BaseRepository as well.
         */
        val TAG = BaseRepository::class.java.simpleName

        // 這個是 v1 api 定義的字串
        val tokenErrorCodesV1 = listOf(
            "drarevex token is null",
            "drarevex token is not yet expiry",
            "drarevex token is expired",
            "drarevex token is invalid",
        )

        // 這個是 v2 api 定義的字串
        val tokenErrorCodes = listOf(
            ResultResponse.LOGIN_ERROR_TOKEN_IS_NULL,
            ResultResponse.LOGIN_ERROR_TOKEN_IS_NOT_YET_EXPIRY,
            ResultResponse.LOGIN_ERROR_TOKEN_IS_EXPIRED,
            ResultResponse.LOGIN_ERROR_TOKEN_IS_INVALID
        )
    }

    // 因為是各自實作 findPrescriptions(passportNo: String) 之類的 function
    // 所以只能用 function 的 call back 來回應結果
    private suspend fun <T> apiCallForLogin(
        requestBody: Any?,
        call: suspend () -> Response<PhrResponse<T?>>
    ): PhrResponse<T?>? {
        // Differs from apiCallForV2 in that the call's body type is PhrResponse<T?>, and the
        // fallback branches of the class matches below can leave this null.
        var returnData: PhrResponse<T?>? = null

        // 成功時 在 Result.Success
        // HTTPS success code == 200 ~ 299
        // 失敗時 在 Result.Failed --> 已經有解析 PhrResponse
        // 失敗時 在 Result.Error --> 沒有解析加上 API FAIL、token 的數值
        when (val apiResult = getApiResult(call, requestBody)) {
            // -----------------------------------------------------------------------------------------------
            // API 結果成功
            // -----------------------------------------------------------------------------------------------
            is Result.Success<*> -> {
                LogUtil.d(TAG, "[apiCallForLogin] Success")
                // As in apiCallForV2, only the PhrResponse class is checked at runtime; T is not.
                returnData = apiResult.data as PhrResponse<T?>?
            }
            // -----------------------------------------------------------------------------------------------
            // API 結果失敗
            // -----------------------------------------------------------------------------------------------
            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForLogin] Failed")
                val errorString = apiResult.error
                val userToken = apiResult.userToken

                // The type argument here is PhrResponse<T?>, but the branches below still use safe
                // casts, so data of another class becomes null.
                val resultCodeType =
                    handleFailResultData<PhrResponse<T?>>(
                        errorString,
                        userToken
                    )

                when (resultCodeType) {
                    // ------------------------
                    // token 失敗原因 沒 token
                    // ------------------------
                    is ResultCodeType.NoToken<*> -> {
                        // Safe cast: a NoToken result whose data is not a PhrResponse leaves
                        // returnData null.
                        returnData = resultCodeType.data as? PhrResponse<T?>?
                    }
                    // ------------------------
                    // token 失敗原因 expired/invalid/not yet expiry/null
                    // ------------------------
                    is ResultCodeType.TokenError<*> -> {
                        // Token expired, invalid, not yet expired or null: returns the response
                        // handleFailResultData supplied for that case.
                        returnData = resultCodeType.data as? PhrResponse<T?>?
                    }
                    // ------------------------
                    // 回應透過登入的檢測，改以 PhrResponse 回應
                    // ------------------------
                    is ResultCodeType.NormalResult<*> -> {
                        // Normal result after the login checks; passed through as the caller's
                        // PhrResponse.
                        returnData = resultCodeType.data as? PhrResponse<T?>?
                    }

                    is ResultCodeType.NetworkError -> {
                        // The same generic forbidden-service exception used by the other failure
                        // paths, marked with false.
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )
                        // 把 TeleResponse 回應當成失敗
                        // 這邊是希望 不要影響到 ex: 當 error code 是 login 但是想回應沒有 token
                        returnData = when (PhrResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    ),
                                    null
                                ).also {
                                    it.apiException = apiException
                                } as PhrResponse<T?>
                            }
                            // When neither class literal matches PhrResponse::class, the else
                            // branch gives null, and this method returns null; apiCallForV2 builds
                            // a response in that position instead.
                            PhrResponse::class -> {
                                PhrResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    apiException.title ?: apiException.message,
                                    null,
                                    null,
                                    null
                                ).also {
                                    it.apiException = apiException
                                }
                            }
                            else -> null
                        }
                    }

                    else -> {
                        // Other ResultCodeType values get the same NETWORK_ERROR treatment as
                        // NetworkError, including the null from the else branch.
                        val apiException = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                        // 把 TeleResponse 回應當成失敗
                        // 這邊是希望 不要影響到 ex: 當 error code 是 login 但是想回應沒有 token
                        returnData = when (PhrResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    ),
                                    null
                                ).also {
                                    it.apiException = apiException
                                } as PhrResponse<T?>
                            }
                            PhrResponse::class -> {
                                PhrResponse<T?>(
                                    false,
                                    "NETWORK_ERROR",
                                    apiException.title ?: apiException.message,
                                    null,
                                    null,
                                    null
                                ).also {
                                    it.apiException = apiException
                                }
                            }
                            else -> null
                        }
                    }
                }

            }
            // -----------------------------------------------------------------------------------------------
            // API 連線失敗 / 網路問題 / 非 JSON response
            // -----------------------------------------------------------------------------------------------
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")

                // Falls back to the error_service_forbidden pair when the Error result holds no
                // exception, so the text below always comes from a non-null ApiException.
                val errorMessage = apiResult.apiException
                    ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )

                // 一律指定 code = "NETWORK_ERROR" 讓 MainActivity 顯示通用錯誤訊息
                returnData = when (PhrResponse::class) {
                    // The TeleResponse form repeats the text in both slots of the BaseMessage and
                    // carries the exception so the caller can read its title and message.
                    TeleResponse::class -> TeleResponse<T?>(
                        false,
                        "NETWORK_ERROR",
                        BaseMessage(
                            errorMessage.title ?: errorMessage.message,
                            errorMessage.title ?: errorMessage.message
                        ),
                        null
                    ).also { it.apiException = errorMessage } as PhrResponse<T?>

                    // Passes false, NETWORK_ERROR, the text and three nulls; the generic type is
                    // inferred from returnData.
                    PhrResponse::class -> PhrResponse(
                        false,
                        "NETWORK_ERROR",
                        errorMessage.title ?: errorMessage.message,
                        null, null, null
                    ).also { it.apiException = errorMessage }

                    else -> null
                }
            }
        }
        // Callers must handle a null result, from a null Success body, a failed safe cast or an
        // else branch in a class match, as well as responses coded NETWORK_ERROR.
        return returnData
    }
}
