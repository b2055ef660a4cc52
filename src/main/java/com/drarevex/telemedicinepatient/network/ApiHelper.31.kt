package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetScheduleRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.GetScheduleResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {


    object OutpatientService {
        // Calls the schedule API, refreshes the token and retries once when needed,
        // and turns failures and errors into a NETWORK_ERROR response.
        suspend fun getScheduleGroupByTime(request: GetScheduleRequest): TeleResponse<List<GetScheduleResponse>?>? {
            // Wrapped in a suspend lambda so the same request can be sent again after a token
            // refresh.
            val apiFunction = suspend { RetrofitService.getPhrService().getScheduleGroupByTime(request) }
            fun createForbidden() = ApiException(
                App.getInstance().getString(
                    R.string.error_service_forbidden
                ), App.getInstance().getString(
                    R.string.error_service_forbidden_description
                ), false
            )

            fun failResponse(
                apiException: ApiException
            ) = TeleResponse<List<GetScheduleResponse>?>().apply {
                success = false
                // This code marks a response built on the device, not one returned by the server.
                code = "NETWORK_ERROR"
                // The title is used first, falling back to the message, and both message fields
                // get the same text.
                message = BaseMessage(
                    apiException.title ?: apiException.message,
                    apiException.title ?: apiException.message
                )
                data = null
                this.apiException = apiException
            }

            // Maps a failed call's error body to a result code; non-JSON or unparsable bodies count as network errors.
            fun toResultCodeType(failed: Result.Failed): ResultCodeType? {
                val error = failed.error
                val userToken = failed.userToken
                // A null or blank error body yields null, which the callers' else branches turn
                // into the forbidden failure response.
                if (error.isNullOrBlank()) {
                    return null
                }
                val trimmed = error.trim()
                // Bodies that are not JSON are rejected before they reach Gson, so plain-text or
                // HTML error pages count as network errors.
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    return ResultCodeType.NetworkError
                }
                return try {
                    handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                    ResultCodeType.NetworkError
                }
            }

            // Second call after a token refresh; a token error here forces the user to log out.
            suspend fun retryAfterRefresh(): TeleResponse<List<GetScheduleResponse>?>? {
                // The retry goes straight to getApiResult and never refreshes again, so a token
                // error causes at most one retry.
                val data = when (val responseV2 = getApiResult(apiFunction, null)) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        responseV2.data
                    }

                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        when (val subCodeType = toResultCodeType(responseV2)) {
                            is ResultCodeType.TokenError -> {
                                // The server message is preferred, and the raw error body is used
                                // when the parsed message is missing.
                                val messageStr = when (val errorData = subCodeType.data) {
                                    is TeleResponse<*> -> errorData.messageStr
                                    is PhrResponse<*> -> errorData.message
                                    else -> responseV2.error
                                } ?: responseV2.error
                                LoginManager.getInstance().onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                                null
                            }
                            is ResultCodeType.NoToken -> subCodeType.data
                            is ResultCodeType.NormalResult -> subCodeType.data
                            else -> failResponse(createForbidden())
                        }
                    }

                    is Result.Error -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${responseV2.apiException}")
                        // An Error result with no exception still yields a failure response, using
                        // the forbidden text.
                        failResponse(responseV2.apiException ?: createForbidden())
                    }
                }
                // The branches yield the raw success body, a parsed error body or a locally built
                // failure, and all of them are returned as the schedule response type.
                return data as TeleResponse<List<GetScheduleResponse>?>?
            }

            return when (val responseV1 = getApiResult(apiFunction, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // A successful call is still checked, because handleSuccessResultData can
                    // report a token error. Any code type not listed here returns null.
                    when (val codeType = handleSuccessResultData(responseV1.data, responseV1.userToken)) {
                        is ResultCodeType.NormalResult -> (codeType.data as TeleResponse<List<GetScheduleResponse>?>?)
                        is ResultCodeType.NoToken -> (codeType.data as TeleResponse<List<GetScheduleResponse>?>?)
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, null is returned without a forced logout. Only
                            // a token error on the retry logs the user out.
                            val refreshResult = LoginManager.getInstance().refreshToken()
                            if (refreshResult) {
                                retryAfterRefresh()
                            } else {
                                null
                            }
                        }
                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    when (val codeType = toResultCodeType(responseV1)) {
                        is ResultCodeType.NormalResult -> (codeType.data as TeleResponse<List<GetScheduleResponse>?>?)
                        is ResultCodeType.NoToken -> (codeType.data as TeleResponse<List<GetScheduleResponse>?>?)
                        is ResultCodeType.TokenError -> {
                            val refreshResult = LoginManager.getInstance().refreshToken()
                            if (refreshResult) {
                                retryAfterRefresh()
                            } else {
                                null
                            }
                        }
                        else -> {
                            failResponse(createForbidden())
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${responseV1.apiException}")
                    failResponse(responseV1.apiException ?: createForbidden())
                }
            }
        }

    }
}
