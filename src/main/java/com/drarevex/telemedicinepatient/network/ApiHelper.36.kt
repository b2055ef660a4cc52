package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadDataResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import retrofit2.Response

@Suppress("TooManyFunctions", "NestedBlockDepth", "CyclomaticComplexMethod")
object ApiHelper : BaseRepository() {

    object Phr {
        suspend fun uploadAppDeviceData(
            uploadAppDeviceDataRequest: UploadAppDeviceDataRequest
        ): PhrResponse<UploadDataResponse>? {
            // The request is passed both inside the lambda and as requestData. The retry after a
            // token refresh relies only on the lambda.
            return apiCallForV2(
                { uploadAppDeviceDataCall(uploadAppDeviceDataRequest) },
                uploadAppDeviceDataRequest
            )
        }
    }

    /**
     * Invokes API call, handles the token expired logic and response
     *
     * @param apiCall function object that will be invoked, try to call this to do a request
     * @param requestData the input data of [apiCall].
     *
     * @Notice: If the [apiCall] does not need the input data,
     *          input a null value to fulfill the parameter for the input type.
     *
     * @return an object of [S],
     *         depending on the type of k that has already declared previously.
     *         Possible return(s):
     *           - [PhrResponse]
     *           - [TeleResponse]
     */
    private suspend inline fun <T : Any?, reified S : MainResponse<in T>> apiCallForV2(
        noinline apiCall: suspend () -> Response<S>,
        requestData: Any?,
    ): S? {
        when (val result = getApiResult(apiCall, requestData)) {
            is Result.Success -> {
                LogUtil.d(
                    tag = TAG,
                    msg = "[apiCallForV2] Success")
                return result.data
            }
            is Result.Failed -> {
                LogUtil.d(
                    tag = TAG,
                    msg = "[apiCallForV2] Failed")

                val errorMessage = result.error
                // Codes parsed from the error body decide whether the data is returned, the token
                // is refreshed, or a generic failure is built.
                when (val resultData = handleFailResultData<T, S>(
                    errorMessage,
                    result.userToken
                )) {
                    is ResultCodeType.NoToken -> {
                        return resultData.data
                    }
                    is ResultCodeType.NormalResult -> {
                        return resultData.data
                    }
                    is ResultCodeType.TokenError -> {
                        /**
                         * Refresh the token
                         *   > If refreshing fails: Return null
                         *   > If it succeeds: re-call the target API, handle the result code
                         *     >>> if token is error: force to logout current user
                         *     >>>
                         *     >>> if it is no token: return the data to the caller
                         *     >>>
                         *     >>> if normal result: return the data to the caller
                         *     >>>
                         *     >>> other error: return an error response to the caller
                         */
                        if (LoginManager.instance.refreshToken().not()) {
                            // A failed refresh returns null rather than an error response, so
                            // callers of apiCallForV2 must treat null as a possible result.
                            return null
                        }

                        // The retry invokes the same apiCall lambda. That lambda captures its own
                        // arguments, so the original request is sent again even though null is
                        // passed as requestData here.
                        when (val reResult = getApiResult(apiCall, null)) {
                            is Result.Success -> {
                                LogUtil.d(
                                    tag = TAG,
                                    msg = "[apiCallNoAuth] Success")
                                return reResult.data
                            }
                            is Result.Failed -> {
                                LogUtil.e(
                                    tag = TAG,
                                    msg = "[apiCallNoAuth] Failed")

                                val errorMsg = reResult.error

                                when (val reData = handleFailResultData<T, S>(
                                    errorMsg,
                                    reResult.userToken)) {
                                    is ResultCodeType.TokenError -> {
                                        with(reData.data) {
                                            LoginManager.instance
                                                .onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    when (this) {
                                                        is TeleResponse<*> -> this.getMessageStr()
                                                        is PhrResponse<*> -> this.message
                                                        else -> errorMsg
                                                    } ?: errorMsg)
                                            return null
                                        }
                                    }
                                    is ResultCodeType.NoToken -> {
                                        return reData.data
                                    }
                                    is ResultCodeType.NormalResult -> {
                                        return reData.data
                                    }
                                    is ResultCodeType.NetworkError -> {
                                        return serviceForbiddenException().getErrorResponse<T, S>()
                                    }
                                    // Null means the error body of the retry was blank. With no
                                    // code to act on, it is reported as a service-forbidden
                                    // failure.
                                    null -> {
                                        return serviceForbiddenException().getErrorResponse<T, S>()
                                    }
                                }
                            }
                            is Result.Error -> {
                                LogUtil.d(
                                    tag = TAG,
                                    msg = "[apiCallNoAuth] Error: ${reResult.apiException}")

                                // A Result.Error without an exception still yields a typed failure
                                // response instead of null.
                                return (reResult.apiException ?: serviceForbiddenException())
                                    .getErrorResponse<T, S>()
                            }
                        }
                    }
                    is ResultCodeType.NetworkError -> {
                        return serviceForbiddenException().getErrorResponse<T, S>()
                    }
                    // Null here means the error body was blank.
                    null -> {
                        return serviceForbiddenException().getErrorResponse<T, S>()
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(
                    tag = TAG,
                    msg = "[apiCallForV2] Error: ${result.apiException}")

                return (result.apiException ?: serviceForbiddenException()).getErrorResponse<T, S>()
            }
        }
    }

    /**
     * Parses the error body of a failed call into a result code.
     * A blank body gives null, a body that is not JSON or can't be parsed gives a network error.
     */
    private inline fun <T : Any?, reified S : MainResponse<in T>> handleFailResultData(
        error: String?,
        userToken: String?,
    ): ResultCodeType<S>? {
        if (error.isNullOrBlank()) {
            return null
        }
        val errorJson = error.trim()
        // A body that is not JSON, such as an HTML error page, is sent straight to NetworkError
        // and never reaches Gson.
        if (!errorJson.startsWith("{") && !errorJson.startsWith("[")) {
            LogUtil.e(
                tag = TAG,
                msg = "[handleFailResultData] Non-JSON error: $errorJson")
            return ResultCodeType.NetworkError
        }
        return try {
            // The parse uses the erased class of S, so the type argument T takes no part in it.
            // Any Gson failure becomes NetworkError instead of propagating.
            handleResultData(GsonUtil.jsonToObject(errorJson, S::class.java), userToken)
        } catch (e: Exception) {
            LogUtil.e(
                tag = TAG,
                msg = "[$TAG] --onApiCallFailed-- Exception = $e")
            ResultCodeType.NetworkError
        }
    }

    /**
     * A new exception is built on each call, with its strings read from the app resources at that
     * time.
     */
    private fun serviceForbiddenException(): ApiException = ApiException(
        App.instance.getString(R.string.error_service_forbidden),
        App.instance.getString(R.string.error_service_forbidden_description),
        false
    )

    /**
     * Wraps this exception in a failed response of type [S],
     * or returns null when [S] is neither [TeleResponse] nor [PhrResponse].
     */
    private inline fun <T : Any?, reified S : MainResponse<in T>> ApiException.getErrorResponse(): S? {
        val exception = this
        // The check is on the exact class, so any S other than TeleResponse or PhrResponse,
        // including a subclass, gives null.
        return when (S::class) {
            TeleResponse::class -> TeleResponse<T>().apply {
                success = false
                // Every failure built locally carries "NETWORK_ERROR". This includes failures that
                // wrap an exception from Result.Error.
                code = "NETWORK_ERROR"
                // Both message fields get the same text, with the title preferred over the
                // message.
                message = BaseMessage(
                    exception.title ?: exception.message,
                    exception.title ?: exception.message
                )
                data = null
                apiException = exception
            } as S
            PhrResponse::class -> PhrResponse<T>().apply {
                success = false
                code = "NETWORK_ERROR"
                message = exception.title ?: exception.message
                data = null
                apiException = exception
            } as S
            else -> null
        }
    }

}
