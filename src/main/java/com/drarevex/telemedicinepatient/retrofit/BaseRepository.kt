/*
 * Wraps Retrofit calls so that callers get a parsed body or null instead of an exception.
 * safeApiResult runs the call and sorts the outcome into Success, Failed (a non-2xx reply with its
 * error body) or Error (a thrown exception), and each wrapper branches on that result. The login
 * and auth wrappers treat some BaseResponse codes specially. For those codes they disconnect XMPP,
 * log in again with the stored account, save the new tokens through setTokenData, start XMPP login
 * on a background thread and repeat the call once through safeApiCall. The shared state is
 * AppProperty and the preference stores: setTokenData writes them, and the re-login reads them.
 */
package com.drarevex.telemedicinepatient.retrofit

import android.content.Context
import android.util.Log
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.SPManager
import com.drarevex.telemedicinepatient.util.SharedPreferencesUtil
import com.drarevex.telemedicinepatient.xmpp.XMPP
import com.google.gson.GsonBuilder
import kotlinx.coroutines.delay
import retrofit2.Response

open class BaseRepository {
    companion object {
        val TAG = BaseRepository::class.java.simpleName
    }


    /**
     * Returns the body on success and null when the call throws. On a non-2xx reply it returns the
     * error body parsed as BaseResponse, cast to T without a check, so callers must expect T to be
     * compatible with BaseResponse. A missing or unparseable error body yields null.
     */
    suspend fun <T : Any> safeApiCall(
        call: suspend () -> Response<T>
    ): T? {
        val result = safeApiResult(call)
        var data: T? = null

        when (result) {
            is Result.Success -> data = result.data
            is Result.Error -> {
                data = null
                LogUtil.d(TAG, Log.getStackTraceString(result.exception))
            }
            is Result.Failed -> {
                // errorBody.string() consumes the response stream, so the error body can be read
                // only once and is parsed right here.
                if (result.errorBody != null) {
                    val gson = GsonBuilder().create()
                    try {
                        data = gson.fromJson(
                            result.errorBody!!.string(),
                            BaseResponse::class.java
                        ) as T
                    } catch (e: Exception) {
                        LogUtil.exception(TAG, e)
                    }
                }
            }
        }
        return data
    }

    /**
     * T must be a BaseResponse, because a successful body is cast to it. A body with success set
     * is returned as is. Code 10041 disconnects XMPP and repeats the call once through
     * safeApiCall, returning that second result. Any other code returns the unsuccessful body
     * unchanged.
     */
    suspend fun <T : Any> safeLoginApiCall(call: suspend () -> Response<T>): T? {
        val result = safeApiResult(call)

        when (result) {
            is Result.Success -> {
                return if ((result.data as BaseResponse<*>).success) {
                    LogUtil.d(TAG, "safeLoginApiCall result success")
                    result.data
                } else {
                    // 顯示重複登入
                    if ((result.data as BaseResponse<*>).code == "10041") {
                        LogUtil.d(TAG, "safeLoginApiCall repeatedlyLogin")
                        XMPP.getInstance().disconnect()
                        // 重新在進行一次動作
                        safeApiCall(call)
                    } else {
                        result.data
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, Log.getStackTraceString(result.exception))
                return null
            }
            is Result.Failed -> {
                if (result.errorBody != null) {
                    val gson = GsonBuilder().create()
                    try {
                        return gson.fromJson(
                            result.errorBody!!.string(),
                            BaseResponse::class.java
                        ) as T
                    } catch (e: Exception) {
                        LogUtil.exception(TAG, e)
                    }
                }
            }
        }
        // Reached only for a Failed result whose error body is missing or cannot be parsed.
        return null
    }


    /**
     * 這是要使用登入狀態才能執行的 api
     *
     * user token 無效/過期/被踢時，重新登入並重連 XMPP 後再呼叫一次
     */
    suspend fun <T : Any> safeAuthApiCall(
        call: suspend () -> Response<T>
    ): T? {
        // Codes 10010, 10011 and 10020 start a re-login, whether they come in a 2xx body or in a
        // parsed error body. Any other code in a 2xx body is returned, and every other failure
        // yields null.
        val result = safeApiResult(call)

        when (result) {
            is Result.Success -> {
                LogUtil.d(
                    TAG,
                    "safeAuthApiCall Result.Success"
                )

                when ((result.data as BaseResponse<*>).code) {
                    "10010", "10011", "10020" -> {
                        LogUtil.d(
                            TAG,
                            "safeAuthApiCall need to refresh token"
                        )
                        // Waits 500 ms, then disconnects XMPP and logs in again using the stored
                        // account and FCM token.
                        delay(500)

                        XMPP.getInstance().disconnect()
                        val password = FSecretKeyFactory.pbkdf2(
                            AppProperty.password,
                            AppProperty.account
                        )
                        // If key derivation returns null, no login is attempted and the method
                        // returns null.
                        password?: return null

                        val response: BaseResponse<LoginData>? = ApiHelper.Account.login(
                            AppProperty.account,
                            password,
                            AppProperty.fcmToken
                        )

                        return if (response != null && response.success) {
                            LogUtil.d(
                                TAG,
                                "safeAuthApiCall refresh token success"
                            )
                            setTokenData(response.data ?: LoginData())
                            // XMPP login runs on a separate thread that is not awaited, so the
                            // repeated call may finish before XMPP has reconnected.
                            Thread {
                                XMPP.getInstance().login()
                            }.start()
                            // The retry goes through safeApiCall rather than this method, so a
                            // second token error comes back as data instead of starting another
                            // re-login.
                            safeApiCall(call)
                        } else {
                            null
                        }
                    }
                    else -> {
                        return result.data
                    }
                }
            }
            is Result.Error -> {
                LogUtil.exception(
                    TAG,
                    result.exception
                )
                return null
            }
            is Result.Failed -> {
                if (result.errorBody != null) {
                    val gson = GsonBuilder().create()
                    try {
                        // Only the three token codes go on to the re-login below. Any other parsed
                        // code returns null, and an exception from parsing or from the login is
                        // caught and also returns null.
                        when (gson.fromJson(
                            result.errorBody!!.string(),
                            BaseResponse::class.java
                        ).code) {
                            "10010", "10020", "10011" -> {
                                delay(500)
                            }
                            else -> return null
                        }

                        XMPP.getInstance().disconnect()
                        val password = FSecretKeyFactory.pbkdf2(
                            AppProperty.password,
                            AppProperty.account
                        )
                        password?: return null

                        val response: BaseResponse<LoginData>? = ApiHelper.Account.login(
                            AppProperty.account,
                            password,
                            AppProperty.fcmToken
                        )

                        return if (response != null && response.success) {
                            setTokenData(response.data ?: LoginData())
                            Thread {
                                XMPP.getInstance().login()
                            }.start()
                            safeApiCall(call)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        LogUtil.exception(TAG, e)
                        return null
                    }
                }
            }
        }

        return null
    }



    /**
     * Works like safeAuthApiCall, except that a successful body is returned without checking its
     * code, so T need not be a BaseResponse. An error body with a non-token code is returned cast
     * to T instead of null.
     */
    suspend fun <T : Any> safeAuthApiDownloadCall(call: suspend () -> Response<T>): T? {
        val result = safeApiResult(call)

        when (result) {
            is Result.Success -> {
                LogUtil.d("DownloadFile", "result = ${result.data}")
                return result.data
            }
            is Result.Error -> {
                LogUtil.exception(TAG, result.exception)
                return null
            }
            is Result.Failed -> {
                LogUtil.d("DownloadFile", "Result.Failed")
                if (result.errorBody != null) {
                    val gson = GsonBuilder().create()
                    try {
                        val data = gson.fromJson(result.errorBody!!.string(), BaseResponse::class.java)
                        when (data.code) {
                            "10010", "10020", "10011" -> {
                                delay(500)
                            }
                            else -> {
                                return data as T
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.exception(TAG, e)
                        return null
                    }
                } else {
                    return null
                }
            }
        }

        // Reached only after a token-code error body. For example, an error body with code 10020
        // waits 500 ms, logs in again, saves the tokens and returns the result of repeating the
        // call.
        try {
            XMPP.getInstance().disconnect()
            val password = FSecretKeyFactory.pbkdf2(
                AppProperty.password,
                AppProperty.account
            )

            password?: return null

            val response: BaseResponse<LoginData>? =
                ApiHelper.Account.login(
                    AppProperty.account,
                    password,
                    AppProperty.fcmToken
                )
            if (response != null && response.success) {
                setTokenData(response.data ?: LoginData())
                Thread {
                    XMPP.getInstance().login()
                }.start()
                return safeApiCall(call)
            } else {
                return null
            }
        } catch (e: Exception) {
            LogUtil.exception(TAG, e)
            return null
        }
    }

    /**
     * If a 2xx response has a null body, the !! throws inside the try, so the call is reported as
     * Result.Error rather than Success.
     */
    suspend fun <T> safeApiResult(
        call: suspend () -> Response<T>
    ): Result<T> {
        return try {
            val response = call()

            // 判斷回應是否成功
            if (response.isSuccessful) {
                Result.Success(response.body()!!)
            } else {
                Result.Failed(response.errorBody())
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }


    /**
     * Copies the login reply into AppProperty first and then persists the same values through
     * SPManager by reading them back from AppProperty, so the two groups must stay in this order.
     * The meeting system type is stored in shared preferences under Const.VIDEO_SDK_TYPE. Callers
     * pass an empty LoginData() when the reply carries no data.
     */
    private fun setTokenData(loginData: LoginData) {
        LogUtil.d(TAG, "setTokenData")
        AppProperty.userToken = loginData.token
        AppProperty.refreshToken = loginData.refreshToken
        AppProperty.name = loginData.user.name
        AppProperty.userId = loginData.user._id
        SharedPreferencesUtil.putValue(App.getInstance() as Context, Const.VIDEO_SDK_TYPE, loginData.meetingSystem)
        SPManager.setToken(AppProperty.userToken)
        SPManager.setRefreshToken(AppProperty.refreshToken)
        SPManager.setName(AppProperty.name)
        SPManager.setId(AppProperty.userId)
    }
}
