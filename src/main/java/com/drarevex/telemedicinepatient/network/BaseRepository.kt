package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.LogUtil
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import retrofit2.Response

open class BaseRepository {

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
        // With no exception given, this matches the network-failure error built in getApiResult.
        val error = exception
            ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
        // The title is preferred, and the message is used only when the title is null.
        val errorMessage = error.title ?: error.message

        // This compares exact classes, so a subclass of TeleResponse or PhrResponse falls through
        // to null. Matching T::class at runtime is why the function is inline with a reified T.
        return when (T::class) {
            TeleResponse::class -> TeleResponse<Any>().apply {
                success = false
                code = errorCode ?: "NETWORK_ERROR"
                message = BaseMessage(errorMessage, errorMessage)
                data = null
                apiException = error
            } as T

            PhrResponse::class -> PhrResponse<Any>().apply {
                success = false
                code = errorCode ?: "NETWORK_ERROR"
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
        // UnknownHostException and SocketTimeoutException are both IOException subclasses, so they
        // must come before the IOException catch to be matched.
        return try {
            // The token is read before the call suspends, so Success and Failed carry the token
            // the request started with, even if it changes during the call.
            val accessToken = AppProperty.accessToken
            call.invoke().let { response ->

                val url = response.raw().request.url.toString()
                LogUtil.i(TAG, "[getApiResult] [${response.code()}] $url}")

                // A 2xx response with a null body is treated as a failure. Its errorBody is
                // normally null, so the default message is used.
                if (response.isSuccessful && response.body() != null) {
                    LogUtil.d(TAG, "[getApiResult] Success")
                    return Result.Success(response.body()!!, url, accessToken)
                } else {
                    // The error body stream is read once here. A later read would find it already
                    // consumed.
                    val errorMessage =
                        response.errorBody()?.charStream()?.readText()
                            ?: App.instance.getString(R.string.error_default_content)
                    return Result.Failed(errorMessage, accessToken)
                }
            }
        } catch (e: CancellationException) {
            // 1. 捕獲協程因主動或生命週期事件而被取消所拋出的異常。
            // 注意：CancellationException 也是 Exception，因此必須放在 catch 鏈的最前面才能被單獨識別。
            LogUtil.e(TAG, "[getApiResult] Error --- cancel job: $e")

            var errorMessage = App.instance.getString(R.string.error_default_content)
            // A cancellation is returned as Result.Error with isCancellation = true, so callers
            // can tell it apart from real failures.
            Result.Error(ApiException(content = errorMessage, isCancellation = true))
        } catch (e: UnknownHostException) {
            // 2.1 捕獲 DNS 解析失敗等網路層級錯誤。
            LogUtil.e(TAG, "[FetHeader] DNS resolution failed: ${e.message}")
            // DNS failure, timeout and other I/O errors all produce the same user message. Only
            // the log text differs.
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
            val errorMsg = App.instance.getString(R.string.error_service_forbidden)
            val errorDescription = App.instance.getString(R.string.error_service_forbidden_description)
            Result.Error(ApiException(errorMsg, errorDescription, false))
        } catch (e: Exception) {
            // 3. 捕獲所有其他未預期的運行時錯誤或邏輯錯誤。
            LogUtil.e(TAG, "[getApiResult] Error --- other exception: $e")

            var errorMessage = App.instance.getString(R.string.error_default_content)
            Result.Error(ApiException(content = errorMessage, isCancellation = false))
        }
    }
}
