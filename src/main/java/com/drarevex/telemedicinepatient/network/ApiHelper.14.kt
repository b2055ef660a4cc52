package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanySuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {
    object CompanyService {

        // Calls the API, retries once after a token refresh, and maps every outcome to a response.
        suspend fun searchCompanySuggest(request: SearchSuggestRequest): TeleResponse<SearchCompanySuggestResponse>? {
            // Three outcomes come back from the first call: Success with a parsed body, Failed
            // with a raw error string, and Error with an optional ApiException. A token error can
            // show up in either Success or Failed, and both paths refresh and retry once. Callers
            // must handle null. It is returned when the refresh fails, when the retry still
            // reports a token error, or when a successful body maps to a code type other than
            // NoToken, NormalResult or TokenError.
            return when (val baseResult = getApiResult({ searchCompanySuggestCall(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // The body is mapped by its result code. NoToken and NormalResult hand the
                    // data back as is, and only TokenError leads to a refresh. The cast checks
                    // only the TeleResponse class, because the payload type argument is erased at
                    // runtime. A payload of another type therefore fails later, where it is read,
                    // not here.
                    when (val result = handleSuccessResultData(baseResult.data, baseResult.userToken)) {
                        is ResultCodeType.NoToken -> result.data as TeleResponse<SearchCompanySuggestResponse>?
                        is ResultCodeType.NormalResult -> result.data as TeleResponse<SearchCompanySuggestResponse>?
                        is ResultCodeType.TokenError -> {
                            // Refresh token in logged in state, invalid token
                            if (LoginManager.instance.refreshToken())
                                // Retry exactly once with the refreshed token. The handling below
                                // never refreshes again, so a second token error ends in a forced
                                // logout instead of a loop.
                                getApiResult({ searchCompanySuggestCall(request) }, null).let {
                                    when (it) {
                                        is Result.Success -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                            it.data as TeleResponse<SearchCompanySuggestResponse>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                            // Check for a token error
                                            val error = it.error
                                            // A null or blank error string gives a null result.
                                            // That null falls to the else branch below and becomes
                                            // a NETWORK_ERROR response.
                                            val _result = if (!error.isNullOrBlank()) {
                                                val trimmed = error.trim()
                                                // Only text that looks like JSON is handed to Gson.
                                                // For example, " {\"code\":...}" trims to "{..." and
                                                // is parsed, while "502 Bad Gateway" or an HTML page
                                                // maps straight to NetworkError without throwing.
                                                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        // Parsed without the payload type argument. The
                                                        // retry's own userToken is passed, not the one from
                                                        // the first call.
                                                        handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), it.userToken)
                                                    } catch (ex: Exception) {
                                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $ex")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }
                                            // Both null and NetworkError reach the else branch. In
                                            // the TokenError branch, the logout message is taken
                                            // from the parsed body: messageStr for a TeleResponse,
                                            // message for a PhrResponse. It falls back to the raw
                                            // error string when that value is null or the data is
                                            // of another type.
                                            when (_result) {
                                                is ResultCodeType.TokenError -> {
                                                    // Still a token error after refreshing: force logout.
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        when (val data = _result.data) {
                                                            is TeleResponse<*> -> data.messageStr
                                                            is PhrResponse<*> -> data.message
                                                            else -> it.error
                                                        } ?: it.error
                                                    )
                                                    // Once logout is forced, the caller receives null
                                                    // rather than an error response.
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> _result.data as TeleResponse<SearchCompanySuggestResponse>?
                                                is ResultCodeType.NormalResult -> _result.data as TeleResponse<SearchCompanySuggestResponse>?
                                                else -> {
                                                    // Any other failure is reported with the
                                                    // service-forbidden title and description, whatever
                                                    // the actual cause was.
                                                    val e = ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(R.string.error_service_forbidden_description),
                                                        false
                                                    )

                                                    when (TeleResponse::class) {
                                                        TeleResponse::class -> {
                                                            // Returned as a TeleResponse with success false and
                                                            // code NETWORK_ERROR. Both message fields carry the
                                                            // exception title, or its message when the title is
                                                            // null. The exception itself is attached so the
                                                            // caller can read its full details.
                                                            TeleResponse<SearchCompanySuggestResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                                data = null
                                                                apiException = e
                                                            }
                                                        }
                                                        PhrResponse::class -> {
                                                            PhrResponse<SearchCompanySuggestResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message = e.title ?: e.message
                                                                data = null
                                                                apiException = e
                                                            } as TeleResponse<SearchCompanySuggestResponse>
                                                        }
                                                        else -> {
                                                            null
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        is Result.Error -> {
                                            // An Error carries no body to inspect. A null
                                            // apiException is replaced with the same
                                            // service-forbidden exception used for unparseable
                                            // failures, so the response always has an exception
                                            // attached.
                                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${it.apiException}")
                                            it.apiException.let { _exception ->
                                                val e = _exception
                                                    ?: ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(R.string.error_service_forbidden_description),
                                                        false
                                                    )

                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<SearchCompanySuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                            data = null
                                                            apiException = e
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<SearchCompanySuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = e.title ?: e.message
                                                            data = null
                                                            apiException = e
                                                        } as TeleResponse<SearchCompanySuggestResponse>
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            else {
                                // Token refresh failed
                                null
                            }
                        }
                        else -> null
                    }
                }
                is Result.Failed -> {
                    // On this path the error string may itself describe a token error. It is
                    // checked and parsed the same way as the retry's error below.
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = baseResult.error
                    // Null or blank error strings map to null here and end up as a NETWORK_ERROR
                    // response through the else branch.
                    val response = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), baseResult.userToken)
                            } catch (ex: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $ex")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }

                    // Unlike the Success path, an unrecognised code type here is not returned as
                    // null. It is turned into a NETWORK_ERROR response.
                    when (response) {
                        is ResultCodeType.TokenError -> {
                            // Refresh token in logged in state, invalid token
                            if (LoginManager.instance.refreshToken())
                                // Same single retry as on the Success path. Its outcome is handled
                                // identically, including the forced logout on a repeated token
                                // error.
                                getApiResult({ searchCompanySuggestCall(request) }, null).let {
                                    when (it) {
                                        is Result.Success -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                            it.data as TeleResponse<SearchCompanySuggestResponse>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                            // Check for a token error
                                            val retryError = it.error
                                            val _result = if (!retryError.isNullOrBlank()) {
                                                val trimmed = retryError.trim()
                                                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        // As in the Success path, the retry's userToken is
                                                        // used to map the parsed error.
                                                        handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), it.userToken)
                                                    } catch (ex: Exception) {
                                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $ex")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }
                                            when (_result) {
                                                is ResultCodeType.TokenError -> {
                                                    // Still a token error after refreshing: force logout.
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        when (val data = _result.data) {
                                                            is TeleResponse<*> -> data.messageStr
                                                            is PhrResponse<*> -> data.message
                                                            else -> it.error
                                                        } ?: it.error
                                                    )
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> _result.data as TeleResponse<SearchCompanySuggestResponse>?
                                                is ResultCodeType.NormalResult -> _result.data as TeleResponse<SearchCompanySuggestResponse>?
                                                else -> {
                                                    val e = ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(R.string.error_service_forbidden_description),
                                                        false
                                                    )

                                                    when (TeleResponse::class) {
                                                        TeleResponse::class -> {
                                                            TeleResponse<SearchCompanySuggestResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                                data = null
                                                                apiException = e
                                                            }
                                                        }
                                                        PhrResponse::class -> {
                                                            PhrResponse<SearchCompanySuggestResponse>().apply {
                                                                success = false
                                                                code = "NETWORK_ERROR"
                                                                message = e.title ?: e.message
                                                                data = null
                                                                apiException = e
                                                            } as TeleResponse<SearchCompanySuggestResponse>
                                                        }
                                                        else -> {
                                                            null
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${it.apiException}")
                                            it.apiException.let { _exception ->
                                                val e = _exception
                                                    ?: ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(R.string.error_service_forbidden_description),
                                                        false
                                                    )

                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<SearchCompanySuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                            data = null
                                                            apiException = e
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<SearchCompanySuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = e.title ?: e.message
                                                            data = null
                                                            apiException = e
                                                        } as TeleResponse<SearchCompanySuggestResponse>
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            else {
                                // Token refresh failed
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> response.data as TeleResponse<SearchCompanySuggestResponse>?
                        is ResultCodeType.NormalResult -> response.data as TeleResponse<SearchCompanySuggestResponse>?
                        else -> {
                            // Reached for NetworkError and for a null result, so the caller gets a
                            // failure response instead of null.
                            val e = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )

                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<SearchCompanySuggestResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                        data = null
                                        apiException = e
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<SearchCompanySuggestResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = e.title ?: e.message
                                        data = null
                                        apiException = e
                                    } as TeleResponse<SearchCompanySuggestResponse>
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${baseResult.apiException}")
                    // A null apiException is replaced with the service-forbidden exception before
                    // the failure response is built.
                    val e = baseResult.apiException
                        ?: ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )

                    when (TeleResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<SearchCompanySuggestResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                data = null
                                apiException = e
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<SearchCompanySuggestResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = e.title ?: e.message
                                data = null
                                apiException = e
                            } as TeleResponse<SearchCompanySuggestResponse>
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
