package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.RefreshTokenRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.RefreshTokenResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    // Token refresh call; every failure is turned into a PhrResponse carrying an ApiException.
    object Verification {

        /**
         * Never null on the failure paths; a null result comes only from a Success or parsed
         * result whose payload is null.
         */
        suspend fun refreshToken(request: RefreshTokenRequest): PhrResponse<RefreshTokenResponse>? {
            return when (val apiResultData =
                getApiResult(
                    { ApiClient.phrService.refreshToken(request) },
                    request
                )) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForLogin] Success")
                    // The generic argument is erased, so this cast checks only against
                    // PhrResponse; a wrong data type surfaces later, when data is read.
                    apiResultData.data as PhrResponse<RefreshTokenResponse>?
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForLogin] Failed")

                    val error = apiResultData.error
                    val userToken = apiResultData.userToken
                    // Only JSON bodies are parsed; anything else counts as a network error.
                    val apiResultCodeType = if (error.isNullOrBlank()) {
                        null
                    } else {
                        // Trimming first keeps leading whitespace or newlines from failing the
                        // brace check below.
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // Malformed JSON and any exception from handleResultData both end
                                // up as NetworkError instead of propagating.
                                handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }

                    when (apiResultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // These three branches return the server's parsed body as-is, with its
                            // own success flag and code.
                            apiResultCodeType.data as PhrResponse<RefreshTokenResponse>?
                        }

                        is ResultCodeType.NoToken -> {
                            apiResultCodeType.data as PhrResponse<RefreshTokenResponse>?
                        }

                        is ResultCodeType.NormalResult -> {
                            apiResultCodeType.data as PhrResponse<RefreshTokenResponse>?
                        }

                        is ResultCodeType.NetworkError -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            PhrResponse<RefreshTokenResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // Falls back to the exception message when the title is null.
                                message = exception.title ?: exception.message
                                data = null
                                this.apiException = exception
                            }
                        }

                        else -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            PhrResponse<RefreshTokenResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = exception.title ?: exception.message
                                data = null
                                this.apiException = exception
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResultData.apiException}")
                    // A supplied ApiException is kept; only when it is null is the generic
                    // forbidden error used.
                    val exception = apiResultData.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    PhrResponse<RefreshTokenResponse>().apply {
                        success = false
                        // All three fallback paths share this code, so callers cannot tell them
                        // apart by code alone.
                        code = "NETWORK_ERROR"
                        message = exception.title ?: exception.message
                        data = null
                        this.apiException = exception
                    }
                }
            }
        }
    }
}
