package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceJoinedResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

/**
 * Holds the API call helpers and inherits getApiResult and handleResultData from BaseRepository.
 */
object ApiHelper: BaseRepository() {
    object User {
        // Lists the forward services; on a token error the token is refreshed and the call is retried once.
        suspend fun listForwardService(): PhrResponse<List<GetForwardServiceJoinedResponse>>? {
            // The same lambda is handed to both getApiResult calls, so the retry after a token
            // refresh sends the same forward-service request again rather than a new one.
            val request = suspend { forwardServiceRequest() }
            // Chooses which failure wrapper is built in every error branch below. TeleResponse
            // gets a BaseMessage, PhrResponse gets a plain string message, and any other class
            // gives a null result.
            val responseClass: KClass<*> = PhrResponse::class
            return when (val result = ApiHelper.getApiResult(request, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val errorText = result.error
                    // A null or blank error body leaves failType null. That falls through to the
                    // else branch, which returns a synthesized NETWORK_ERROR response instead of
                    // throwing.
                    val failType = if (!errorText.isNullOrBlank()) {
                        val trimmed = errorText.trim()
                        // Only text that starts with "{" or "[" after trimming is parsed as JSON.
                        // A plain-text or HTML error body is mapped straight to NetworkError, so
                        // Gson never sees it.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The body is parsed as a raw PhrResponse, so the type of its data
                                // is not checked here. The userToken from this failed result goes
                                // to handleResultData along with it. Any parse or classification
                                // exception is caught and treated as NetworkError.
                                ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when(failType) {
                        is ResultCodeType.TokenError -> {
                            // A failed refresh returns null with no retry. The forced logout below
                            // happens only when the retried call still reports a token error.
                            when(LoginManager.instance.refreshToken()) {
                                true -> {
                                    // This retry is not itself retried. A second TokenError leads
                                    // to logout, not to another refresh, so the call runs at most
                                    // twice.
                                    when(val getApiResult = ApiHelper.getApiResult(request, null)) {
                                        is Result.Success -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                            getApiResult.data
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                            val retryErrorText = getApiResult.error
                                            // Repeats the classification of the first attempt:
                                            // blank body gives null, non-JSON gives NetworkError,
                                            // and a parse failure gives NetworkError.
                                            val retryType = if (!retryErrorText.isNullOrBlank()) {
                                                val trimmed = retryErrorText.trim()
                                                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), getApiResult.userToken)
                                                    } catch (e: Exception) {
                                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }
                                            // Same mapping as the first attempt, except that
                                            // TokenError now forces a logout instead of refreshing
                                            // again.
                                            when (val error = retryType) {
                                                is ResultCodeType.TokenError -> {
                                                    // The logout reason text comes from the parsed
                                                    // body's message (messageStr for TeleResponse,
                                                    // message for PhrResponse). The raw error text is
                                                    // used when data is null, when that message is null,
                                                    // or when data is some other type.
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        error.data?.let {
                                                            when (it) {
                                                                is TeleResponse<*> -> {
                                                                    it.messageStr
                                                                }
                                                                is PhrResponse<*> -> {
                                                                    it.message
                                                                }
                                                                else -> {
                                                                    getApiResult.error
                                                                }
                                                            }
                                                        } ?: getApiResult.error
                                                    )
                                                    // After a forced logout the caller gets null, not a
                                                    // failure wrapper.
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> {
                                                    // Returns the server's parsed response unchanged.
                                                    // data must be a PhrResponse or null, or the cast
                                                    // throws ClassCastException. The generic list type
                                                    // is erased, so element types are only checked when
                                                    // the list items are read.
                                                    @Suppress("UNCHECKED_CAST")
                                                    error.data as PhrResponse<List<GetForwardServiceJoinedResponse>>?
                                                }
                                                is ResultCodeType.NormalResult -> {
                                                    @Suppress("UNCHECKED_CAST")
                                                    error.data as PhrResponse<List<GetForwardServiceJoinedResponse>>?
                                                }
                                                is ResultCodeType.NetworkError -> {
                                                    // A server error body that could not be understood
                                                    // is reported with the generic service-forbidden
                                                    // strings, not the server's own text.
                                                    val apiException = ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(R.string.error_service_forbidden_description),
                                                        false
                                                    )
                                                    when (responseClass) {
                                                        TeleResponse::class -> {
                                                            TeleResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                                                this.success = false
                                                                this.code = "NETWORK_ERROR"
                                                                // TeleResponse takes a BaseMessage, and both of its
                                                                // fields are given the same title-or-message text.
                                                                this.message = BaseMessage(
                                                                    apiException.title ?: apiException.message,
                                                                    apiException.title ?: apiException.message
                                                                )
                                                                this.data = null
                                                                this.apiException = apiException
                                                            } as PhrResponse<List<GetForwardServiceJoinedResponse>>
                                                        }
                                                        PhrResponse::class -> {
                                                            PhrResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                                                this.success = false
                                                                this.code = "NETWORK_ERROR"
                                                                // The title is used as the message. It falls back to
                                                                // the exception's message only when the title is
                                                                // null.
                                                                this.message = apiException.title ?: apiException.message
                                                                this.data = null
                                                                this.apiException = apiException
                                                            }
                                                        }
                                                        else -> {
                                                            null
                                                        }
                                                    }
                                                }
                                                else -> {
                                                    // Any other retry classification, including null
                                                    // from a blank body, gets the same generic
                                                    // NETWORK_ERROR wrapper as NetworkError.
                                                    val apiException = ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(R.string.error_service_forbidden_description),
                                                        false
                                                    )
                                                    when (responseClass) {
                                                        TeleResponse::class -> {
                                                            TeleResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                                                this.success = false
                                                                this.code = "NETWORK_ERROR"
                                                                this.message = BaseMessage(
                                                                    apiException.title ?: apiException.message,
                                                                    apiException.title ?: apiException.message
                                                                )
                                                                this.data = null
                                                                this.apiException = apiException
                                                            } as PhrResponse<List<GetForwardServiceJoinedResponse>>
                                                        }
                                                        PhrResponse::class -> {
                                                            PhrResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                                                this.success = false
                                                                this.code = "NETWORK_ERROR"
                                                                this.message = apiException.title ?: apiException.message
                                                                this.data = null
                                                                this.apiException = apiException
                                                            }
                                                        }
                                                        else -> {
                                                            null
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${getApiResult.apiException}")
                                            // An exception that came with the result keeps its own
                                            // title and message. Only a missing exception is
                                            // replaced by the generic service-forbidden one.
                                            val apiException = getApiResult.apiException ?: ApiException(
                                                App.instance.getString(R.string.error_service_forbidden),
                                                App.instance.getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            when (responseClass) {
                                                TeleResponse::class -> {
                                                    TeleResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = BaseMessage(
                                                            apiException.title ?: apiException.message,
                                                            apiException.title ?: apiException.message
                                                        )
                                                        this.data = null
                                                        this.apiException = apiException
                                                    } as PhrResponse<List<GetForwardServiceJoinedResponse>>
                                                }
                                                PhrResponse::class -> {
                                                    PhrResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                                        this.success = false
                                                        this.code = "NETWORK_ERROR"
                                                        this.message = apiException.title ?: apiException.message
                                                        this.data = null
                                                        this.apiException = apiException
                                                    }
                                                }
                                                else -> {
                                                    null
                                                }
                                            }
                                        }
                                    }
                                }
                                // A failed refresh yields null, so callers must handle null as
                                // well as a failure wrapper.
                                false -> {
                                    null
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // Returns the first attempt's parsed body as is. No refresh or retry
                            // is tried for NoToken, and the same cast rule as on the retry path
                            // applies.
                            @Suppress("UNCHECKED_CAST")
                            failType.data as PhrResponse<List<GetForwardServiceJoinedResponse>>?
                        }
                        is ResultCodeType.NormalResult -> {
                            @Suppress("UNCHECKED_CAST")
                            failType.data as PhrResponse<List<GetForwardServiceJoinedResponse>>?
                        }
                        is ResultCodeType.NetworkError -> {
                            // A NetworkError on the first attempt is not retried. It is turned
                            // straight into a failure wrapper with success = false and data =
                            // null.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (responseClass) {
                                TeleResponse::class -> {
                                    TeleResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<List<GetForwardServiceJoinedResponse>>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                        else -> {
                            // A null failType (blank or missing error body) ends here and is
                            // reported as a network error.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (responseClass) {
                                TeleResponse::class -> {
                                    TeleResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<List<GetForwardServiceJoinedResponse>>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Result.Error on the first attempt is not retried even if its cause is token
                    // related. Only a Result.Failed classified as TokenError starts a refresh.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    when (responseClass) {
                        TeleResponse::class -> {
                            TeleResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                this.data = null
                                this.apiException = apiException
                            } as PhrResponse<List<GetForwardServiceJoinedResponse>>
                        }
                        PhrResponse::class -> {
                            PhrResponse<List<GetForwardServiceJoinedResponse>>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                // The code is the fixed string "NETWORK_ERROR" on every
                                // synthesized failure, so callers can tell these apart from
                                // responses the server sent.
                                this.message = apiException.title ?: apiException.message
                                this.data = null
                                this.apiException = apiException
                            }
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        }
    }
}
