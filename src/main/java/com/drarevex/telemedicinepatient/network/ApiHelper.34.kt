package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.GetMeasureCategoryResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object ApiHelper : BaseRepository() {

    object Phr {

        // 自測量類別列表
        @Suppress("UNCHECKED_CAST")
        suspend fun getMeasureCategory(): PhrResponse<List<GetMeasureCategoryResponse>>? {
            // 認證 API
            return when (val result = ApiHelper.getApiResult({ apiService.getMeasureCategory() }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    // This cast is unchecked. Generic arguments are erased, so a wrong element
                    // type only fails when the list is read.
                    result.data as PhrResponse<List<GetMeasureCategoryResponse>>?
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")

                    when (val type = handleFailResultData(result)) {
                        // 若 token 無效，更新 token 後重新發送
                        is ResultCodeType.TokenError -> {
                            // The token is refreshed only once. The retry goes to processNoAuth,
                            // which never refreshes again, so a second token error ends in a
                            // forced logout instead of a loop.
                            if (LoginManager.getInstance().refreshToken()) {
                                processNoAuth(ApiHelper.getApiResult({ apiService.getMeasureCategory() }, null))
                            } else {
                                // If the refresh fails, this returns null without logging out;
                                // callers must handle a null response.
                                null
                            }
                        }
                        is ResultCodeType.NoToken ->
                            type.data as PhrResponse<List<GetMeasureCategoryResponse>>?
                        // 若成功，回傳資料
                        is ResultCodeType.NormalResult ->
                            type.data as PhrResponse<List<GetMeasureCategoryResponse>>?
                        // 若為失敗結果，回傳帶有 ApiException 的回應
                        is ResultCodeType.NetworkError -> networkErrorResponse(serviceForbiddenException())
                        else -> networkErrorResponse(serviceForbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // A missing exception still produces a usable error response.
                    networkErrorResponse(result.apiException ?: serviceForbiddenException())
                }
            }
        }

        // 更新 token 後重新呼叫的結果處理
        @Suppress("UNCHECKED_CAST")
        private fun processNoAuth(result: Result): PhrResponse<List<GetMeasureCategoryResponse>>? {
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    result.data as PhrResponse<List<GetMeasureCategoryResponse>>?
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val type = handleFailResultData(result)) {
                        // token 仍無效，強制登出
                        is ResultCodeType.TokenError -> {
                            // The logout message prefers the parsed response's own text and falls
                            // back to the raw error body when that text is null.
                            val messageStr = when (val data = type.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> result.error
                            } ?: result.error
                            LoginManager.getInstance()
                                .onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, messageStr)
                            // Null after a forced logout tells the caller no data is coming.
                            null
                        }
                        is ResultCodeType.NoToken ->
                            type.data as PhrResponse<List<GetMeasureCategoryResponse>>?
                        is ResultCodeType.NormalResult ->
                            type.data as PhrResponse<List<GetMeasureCategoryResponse>>?
                        is ResultCodeType.NetworkError -> networkErrorResponse(serviceForbiddenException())
                        else -> networkErrorResponse(serviceForbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    networkErrorResponse(result.apiException ?: serviceForbiddenException())
                }
            }
        }

        // 解析失敗回應內容；非 JSON 或解析失敗時視為網路錯誤
        private fun handleFailResultData(failed: Result.Failed): ResultCodeType? {
            val error = failed.error
            val userToken = failed.userToken
            // A null or blank body returns null, which falls to the else branch and yields the
            // service-forbidden error response.
            if (error.isNullOrBlank()) return null
            val s = error.trim()
            // Only bodies that start like a JSON object or array are parsed. Anything else, such
            // as an HTML error page, is reported as a network error without trying Gson.
            return if (!s.startsWith("{") && !s.startsWith("[")) {
                LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $s")
                ResultCodeType.NetworkError
            } else {
                try {
                    // The body is always read as a PhrResponse. Parse exceptions become
                    // NetworkError rather than propagating.
                    ApiHelper.handleResultData(GsonUtil.jsonToObject(s, PhrResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(
                        BaseRepository.TAG,
                        "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                    )
                    ResultCodeType.NetworkError
                }
            }
        }

        private fun serviceForbiddenException(): ApiException {
            return ApiException(
                App.getInstance().getString(R.string.error_service_forbidden),
                App.getInstance().getString(R.string.error_service_forbidden_description),
                false
            )
        }

        private fun networkErrorResponse(apiException: ApiException): PhrResponse<List<GetMeasureCategoryResponse>> {
            return PhrResponse<List<GetMeasureCategoryResponse>>().apply {
                this.success = false
                this.code = "NETWORK_ERROR"
                // The title is preferred; the message is used only when the title is null.
                this.message = apiException.title ?: apiException.message
                this.data = null
                this.apiException = apiException
            }
        }
    }

}
