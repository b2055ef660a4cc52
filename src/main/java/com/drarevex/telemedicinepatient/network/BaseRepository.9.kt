/*
 * Wraps a suspending Retrofit call and turns each outcome into either a response object or null,
 * so callers never handle the raw Result. apiCallForV2 runs the call through getApiResult and
 * branches on the three Result cases. A success passes the body through. A failed body is parsed
 * and classified by handleResultData. A transport error becomes a failed response with code
 * "NETWORK_ERROR". A token error makes LoginManager refresh the token, and if that works the same
 * call is replayed once and its outcome is classified the same way. A second token error forces a
 * logout and leaves the result null, as does a failed refresh.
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
import kotlin.text.trim
import retrofit2.Response

/**
 * The class is open so repositories can extend it and call apiCallForV2 on their own calls,
 * reading the Any? result as the response type they expect.
 */
@Suppress("UNCHECKED_CAST")
open class BaseRepository {

    companion object {
        /**
         * Log tag used by every LogUtil call in apiCallForV2; it is BaseRepository's simple name,
         * so inlined call sites still log under this tag and not under the caller's class.
         */
        val TAG = BaseRepository::class.java.simpleName

        /**
         * 會造成 Token 異常的錯誤代碼，包含未授權、未登入等（V1）
         */
        val tokenErrorCodesV1: List<String> =
            arrayListOf(
                // No token.
                Constant.StateCode.ERROR_ENC_0002_NOT_LOGIN,
                Constant.StateCode.ERROR_ENC_0002_PERMISSION_DENIED,
            )

        /**
         * 會造成 Token 異常的錯誤代碼，包含未授權、未登入等
         */
        val tokenErrorCodes: List<String> =
            arrayListOf(
                Constant.ErrorCode.COMMON_0010,
                Constant.ErrorCode.COMMON_0011,
                Constant.ErrorCode.COMMON_0012,
            )
    }


    // api call for V2
    suspend inline fun <T> apiCallForV2(
        requestBody: Any? = null,
        noinline call: suspend () -> Response<T>
    ): Any? {
        // Starts as null and stays null on the paths that end without a response: a token refresh
        // that returns false, or a retry that again ends in a token error and forces logout.
        var responseData: Any? = null

        // getApiResult receives the lambda itself as a value, which is why call is marked
        // noinline. The request body is passed only on this first attempt; the retry after a token
        // refresh passes null.
        when (val apiResult: Result<T> = getApiResult(call, requestBody)) {

            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV2] Success")
                // This is a cast, not a conversion. A successful body that is not a PhrResponse
                // throws ClassCastException here, so T is expected to be a PhrResponse type, while
                // a null body passes through as null.
                responseData = apiResult.data as PhrResponse<*>?
            }

            is Result.Failed -> {
                LogUtil.d(TAG, "[apiCallForV2] Failed")

                val error = apiResult.error
                val userToken = apiResult.userToken
                // A null or blank error body skips parsing and leaves res null, which matches none
                // of the is-branches below. It lands in the final else and yields a NETWORK_ERROR
                // response; an error of "   " takes that path.
                val res: ResultCodeType<*>? = error?.takeIf { it.isNotBlank() }?.run {
                    val cleanJson = trim()
                    // Only text that opens with a brace or bracket is tried as JSON, so an HTML
                    // error page such as "<html>..." is classed as NetworkError without a parse
                    // attempt.
                    if (!cleanJson.startsWith("{") && !cleanJson.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $cleanJson")
                        ResultCodeType.NetworkError
                    } else {
                        var resultCodeType: ResultCodeType<*>?
                        try {
                            // The error JSON is parsed as a raw PhrResponse and classified by
                            // handleResultData together with userToken. Any exception thrown while
                            // parsing or classifying is caught below and also mapped to
                            // NetworkError.
                            resultCodeType = handleResultData(
                                GsonUtil.jsonToObject(cleanJson, PhrResponse::class.java),
                                userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            resultCodeType = ResultCodeType.NetworkError
                        }
                        resultCodeType
                    }
                }

                // NoToken and NormalResult hand the parsed data through and TokenError triggers a
                // refresh and retry. NetworkError and every other outcome, null included, become a
                // built failure response.
                when (res) {
                    is ResultCodeType.TokenError -> {
                        // refreshToken is awaited inside this suspend function. If it returns
                        // false, nothing else happens in this branch and the method returns null.
                        if (LoginManager.getInstance().refreshToken()) {

                            // refreshToken 成功後要讓原本的 api continue
                            when (val apiResultOK = getApiResult(call, null)) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // The retried success is stored without a cast here; the
                                    // PhrResponse cast happens once at the end of the TokenError
                                    // branch.
                                    responseData = apiResultOK.data
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")

                                    val apiErrorFailed = apiResultOK.error
                                    val userTokenFailed = apiResultOK.userToken
                                    // The retry's error body goes through the same blank check,
                                    // JSON-prefix check and handleResultData classification as the
                                    // first attempt, so both attempts are judged by one rule.
                                    val errorResFailed: ResultCodeType<*>? = apiErrorFailed?.takeIf { it.isNotBlank() }?.run {
                                        val cleanJson = trim()
                                        if (!cleanJson.startsWith("{") && !cleanJson.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $cleanJson")
                                            ResultCodeType.NetworkError
                                        } else {
                                            var resultCodeType: ResultCodeType<*>?
                                            try {
                                                resultCodeType = handleResultData(
                                                    GsonUtil.jsonToObject(cleanJson, PhrResponse::class.java),
                                                    userTokenFailed
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                resultCodeType = ResultCodeType.NetworkError
                                            }
                                            resultCodeType
                                        }
                                    }

                                    // Only the retry's outcome can lead to logout; a token error
                                    // on the first attempt leads to a refresh, never straight to
                                    // logout.
                                    when (errorResFailed) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message comes from the parsed response's
                                            // own message: getMessageStr for a TeleResponse,
                                            // getMessage for a PhrResponse. If that yields null,
                                            // or the data is some other type, the raw error body
                                            // text is shown instead.
                                            val msg =
                                                when (val data: Any? = errorResFailed.data) {
                                                    is TeleResponse<*> -> {
                                                        data.getMessageStr()
                                                    }
                                                    is PhrResponse<*> -> {
                                                        data.getMessage()
                                                    }
                                                    else -> {
                                                        apiErrorFailed
                                                    }

                                                } ?: apiErrorFailed

                                            // This branch leaves responseData null, so after a
                                            // forced logout the caller receives null, not a
                                            // response.
                                            LoginManager.getInstance().onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                msg
                                            )
                                        }
                                        is ResultCodeType.NoToken -> {
                                            // After a successful refresh, a NoToken result from
                                            // the retry is returned as-is, with no second refresh
                                            // attempt.
                                            responseData = errorResFailed.data
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            responseData = errorResFailed.data
                                        }
                                        is ResultCodeType.NetworkError -> {
                                            // The failure object uses the service-forbidden
                                            // strings from resources. Its message is the
                                            // exception's title, or its message when the title is
                                            // null, and its data is null.
                                            val apiExceptionTemp = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            // The TeleResponse form wraps the text in a
                                            // BaseMessage with the same string in both slots,
                                            // while the PhrResponse form takes the plain string.
                                            // Both carry code "NETWORK_ERROR" and the ApiException
                                            // built above.
                                            if (PhrResponse::class == TeleResponse::class) {
                                                val teleResponse = TeleResponse<Any>()
                                                teleResponse.setSuccess(false)
                                                teleResponse.setCode("NETWORK_ERROR")
                                                teleResponse.setMessage(
                                                    BaseMessage(
                                                        apiExceptionTemp.title
                                                            ?: apiExceptionTemp.message,
                                                        apiExceptionTemp.title
                                                            ?: apiExceptionTemp.message
                                                    )
                                                )
                                                teleResponse.setData(null)
                                                teleResponse.setApiException(apiExceptionTemp)
                                                responseData = teleResponse
                                            } else if (PhrResponse::class == PhrResponse::class) {
                                                val teleResponse = PhrResponse<Any>()
                                                teleResponse.setSuccess(false)
                                                teleResponse.setCode("NETWORK_ERROR")
                                                teleResponse.setMessage(
                                                    apiExceptionTemp.title ?: apiExceptionTemp.message
                                                )
                                                teleResponse.setData(null)
                                                teleResponse.setApiException(apiExceptionTemp)
                                                responseData = teleResponse
                                            }
                                        }
                                        else -> {
                                            // Any other classification of the retry, including
                                            // null from a blank error body, gets the same
                                            // NETWORK_ERROR response as a network error.
                                            val apiExceptionTemp = ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            if (PhrResponse::class == TeleResponse::class) {
                                                val teleResponse = TeleResponse<Any>()
                                                teleResponse.setSuccess(false)
                                                teleResponse.setCode("NETWORK_ERROR")
                                                teleResponse.setMessage(
                                                    BaseMessage(
                                                        apiExceptionTemp.title
                                                            ?: apiExceptionTemp.message,
                                                        apiExceptionTemp.title
                                                            ?: apiExceptionTemp.message
                                                    )
                                                )
                                                teleResponse.setData(null)
                                                teleResponse.setApiException(apiExceptionTemp)
                                                responseData = teleResponse
                                            } else if (PhrResponse::class == PhrResponse::class) {
                                                val teleResponse = PhrResponse<Any>()
                                                teleResponse.setSuccess(false)
                                                teleResponse.setCode("NETWORK_ERROR")
                                                teleResponse.setMessage(
                                                    apiExceptionTemp.title ?: apiExceptionTemp.message
                                                )
                                                teleResponse.setData(null)
                                                teleResponse.setApiException(apiExceptionTemp)
                                                responseData = teleResponse
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${apiResultOK.apiException}")

                                    // For a transport-level error on the retry, the exception
                                    // reported by getApiResult is kept when present. The
                                    // service-forbidden exception is used only when it is null,
                                    // and the title-or-message lookup is written null-safe because
                                    // the type is nullable.
                                    val apiExceptionTemp: ApiException? =
                                        apiResultOK.apiException
                                            ?: ApiException(
                                                App.getInstance().getString(R.string.error_service_forbidden),
                                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                    if (PhrResponse::class == TeleResponse::class) {
                                        val teleResponse = TeleResponse<Any>()
                                        teleResponse.setSuccess(false)
                                        teleResponse.setCode("NETWORK_ERROR")
                                        teleResponse.setMessage(
                                            BaseMessage(
                                                apiExceptionTemp?.title ?: apiExceptionTemp?.message,
                                                apiExceptionTemp?.title ?: apiExceptionTemp?.message
                                            )
                                        )
                                        teleResponse.setData(null)
                                        teleResponse.setApiException(apiExceptionTemp)
                                        responseData = teleResponse
                                    } else if (PhrResponse::class == PhrResponse::class) {
                                        val teleResponse = PhrResponse<Any>()
                                        teleResponse.setSuccess(false)
                                        teleResponse.setCode("NETWORK_ERROR")
                                        teleResponse.setMessage(
                                            apiExceptionTemp?.title ?: apiExceptionTemp?.message
                                        )
                                        teleResponse.setData(null)
                                        teleResponse.setApiException(apiExceptionTemp)
                                        responseData = teleResponse
                                    }
                                }
                            }

                            // Every value the retry produced passes this cast. A non-null result
                            // that is not a PhrResponse throws ClassCastException here, and null
                            // passes.
                            responseData = responseData as PhrResponse<*>?
                        }
                    }

                    is ResultCodeType.NoToken -> {
                        // NoToken returns the parsed error response unchanged so the caller can
                        // inspect its code; no refresh is attempted for it on the first attempt.
                        responseData = res.data as PhrResponse<*>?
                    }

                    is ResultCodeType.NormalResult -> {
                        responseData = res.data as PhrResponse<*>?
                    }

                    is ResultCodeType.NetworkError -> {
                        // Callers can recognise this path by the code "NETWORK_ERROR", a false
                        // success flag, null data and the attached ApiException, none of which
                        // come from the server body.
                        val apiExceptionTemp = ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false
                        )
                        if (PhrResponse::class == TeleResponse::class) {
                            val teleResponse = TeleResponse<Any>()
                            teleResponse.setSuccess(false)
                            teleResponse.setCode("NETWORK_ERROR")
                            teleResponse.setMessage(
                                BaseMessage(
                                    apiExceptionTemp.title ?: apiExceptionTemp.message,
                                    apiExceptionTemp.title ?: apiExceptionTemp.message
                                )
                            )
                            teleResponse.setData(null)
                            teleResponse.setApiException(apiExceptionTemp)
                            responseData = teleResponse
                        } else if (PhrResponse::class == PhrResponse::class) {
                            val teleResponse = PhrResponse<Any>()
                            teleResponse.setSuccess(false)
                            teleResponse.setCode("NETWORK_ERROR")
                            teleResponse.setMessage(apiExceptionTemp.title ?: apiExceptionTemp.message)
                            teleResponse.setData(null)
                            teleResponse.setApiException(apiExceptionTemp)
                            responseData = teleResponse
                        }
                    }

                    else -> {
                        // Reached when res is null or is a ResultCodeType case not listed above;
                        // the output matches the NetworkError branch exactly.
                        val apiExceptionTemp = ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false
                        )
                        if (PhrResponse::class == TeleResponse::class) {
                            val teleResponse = TeleResponse<Any>()
                            teleResponse.setSuccess(false)
                            teleResponse.setCode("NETWORK_ERROR")
                            teleResponse.setMessage(
                                BaseMessage(
                                    apiExceptionTemp.title ?: apiExceptionTemp.message,
                                    apiExceptionTemp.title ?: apiExceptionTemp.message
                                )
                            )
                            teleResponse.setData(null)
                            teleResponse.setApiException(apiExceptionTemp)
                            responseData = teleResponse
                        } else if (PhrResponse::class == PhrResponse::class) {
                            val teleResponse = PhrResponse<Any>()
                            teleResponse.setSuccess(false)
                            teleResponse.setCode("NETWORK_ERROR")
                            teleResponse.setMessage(apiExceptionTemp.title ?: apiExceptionTemp.message)
                            teleResponse.setData(null)
                            teleResponse.setApiException(apiExceptionTemp)
                            responseData = teleResponse
                        }
                    }
                }
            }

            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")

                // On a transport error from the first attempt, the exception from getApiResult is
                // kept when present, and the default service-forbidden exception is used only when
                // it is null. No token refresh is tried on this path.
                val apiExceptionTemp: ApiException? =
                    apiResult.apiException
                        ?: ApiException(
                            App.getInstance().getString(R.string.error_service_forbidden),
                            App.getInstance().getString(R.string.error_service_forbidden_description),
                            false
                        )
                if (PhrResponse::class == TeleResponse::class) {
                    val teleResponse = TeleResponse<Any>()
                    teleResponse.setSuccess(false)
                    teleResponse.setCode("NETWORK_ERROR")
                    teleResponse.setMessage(
                        BaseMessage(
                            apiExceptionTemp?.title ?: apiExceptionTemp?.message,
                            apiExceptionTemp?.title ?: apiExceptionTemp?.message
                        )
                    )
                    teleResponse.setData(null)
                    teleResponse.setApiException(apiExceptionTemp)
                    responseData = teleResponse
                } else if (PhrResponse::class == PhrResponse::class) {
                    val teleResponse = PhrResponse<Any>()
                    teleResponse.setSuccess(false)
                    teleResponse.setCode("NETWORK_ERROR")
                    teleResponse.setMessage(apiExceptionTemp?.title ?: apiExceptionTemp?.message)
                    teleResponse.setData(null)
                    teleResponse.setApiException(apiExceptionTemp)
                    responseData = teleResponse
                }
            }
        }
        // The result is either a response object (server body, classified failure or built
        // NETWORK_ERROR response) or null after a failed refresh or a forced logout, so callers
        // must handle null.
        return responseData
    }

}
