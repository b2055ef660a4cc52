package com.drarevex.telemedicinepatient.network

import android.annotation.SuppressLint
import com.drarevex.telemedicinepatient.BuildConfig
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.addAccountIdentity as addAccountIdentityCall
import com.drarevex.telemedicinepatient.network.addAuthorizationCode as addAuthorizationCodeCall
import com.drarevex.telemedicinepatient.network.announcementList as announcementListCall
import com.drarevex.telemedicinepatient.network.bindBleDevice as bindBleDeviceCall
import com.drarevex.telemedicinepatient.network.bindForaDevice as bindForaDeviceCall
import com.drarevex.telemedicinepatient.network.bindIoTDevice as bindIoTDeviceCall
import com.drarevex.telemedicinepatient.network.cancelAppointment as cancelAppointmentCall
import com.drarevex.telemedicinepatient.network.changeAccountPassword as changeAccountPasswordCall
import com.drarevex.telemedicinepatient.network.checkAppVersion as checkAppVersionCall
import com.drarevex.telemedicinepatient.network.checkNoRepeatAppointment as checkNoRepeatAppointmentCall
import com.drarevex.telemedicinepatient.network.companySearchCompanySuggest as searchCompanySuggestCall
import com.drarevex.telemedicinepatient.network.createFeedback as createFeedbackCall
import com.drarevex.telemedicinepatient.network.createRecord as createRecordCall
import com.drarevex.telemedicinepatient.network.deleteFamilyCard as deleteFamilyCardCall
import com.drarevex.telemedicinepatient.network.deleteFile as deleteFileCall
import com.drarevex.telemedicinepatient.network.downloadFile as downloadFileCall
import com.drarevex.telemedicinepatient.network.foraUnbind as foraUnbindCall
import com.drarevex.telemedicinepatient.network.getAppointment as getAppointmentCall
import com.drarevex.telemedicinepatient.network.getAppointmentHistory as appointmentHistory
import com.drarevex.telemedicinepatient.network.getCityList as getCityListCall
import com.drarevex.telemedicinepatient.network.getCountryCodeList as getCountryCodeListCall
import com.drarevex.telemedicinepatient.network.getDeviceList as getDeviceListCall
import com.drarevex.telemedicinepatient.network.getFileList as getFileListCall
import com.drarevex.telemedicinepatient.network.getForaDeviceList as getForaDeviceListCall
import com.drarevex.telemedicinepatient.network.getForwardService as getForwardServiceCall
import com.drarevex.telemedicinepatient.network.getGuideline as getGuidelineCall
import com.drarevex.telemedicinepatient.network.getLoginLog as getLoginLogCall
import com.drarevex.telemedicinepatient.network.getOTP as getOTPCall
import com.drarevex.telemedicinepatient.network.getRecentAppointmentHistory as getRecentAppointmentHistoryCall
import com.drarevex.telemedicinepatient.network.insertFamilyCard as insertFamilyCardCall
import com.drarevex.telemedicinepatient.network.joinForwardService as joinForwardServiceCall
import com.drarevex.telemedicinepatient.network.login as loginCall
import com.drarevex.telemedicinepatient.network.loginDrareVexSSOAccount as loginDrareVexSSOAccountCall
import com.drarevex.telemedicinepatient.network.logoutPatientAccount as logoutPatientAccountCall
import com.drarevex.telemedicinepatient.network.model.request.AddAccountIdentityRequest
import com.drarevex.telemedicinepatient.network.model.request.AddAuthorizationCodeRequest
import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.network.model.request.AnnouncementListRequest
import com.drarevex.telemedicinepatient.network.model.request.BleDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.request.ChangeAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.request.CreateFeedbackRequest
import com.drarevex.telemedicinepatient.network.model.request.CreateRecordRequest
import com.drarevex.telemedicinepatient.network.model.request.CreateUserAppInfoLogRequest
import com.drarevex.telemedicinepatient.network.model.request.DeleteFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.DeviceUnbindRequest
import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.request.GetConsultingPlanResult
import com.drarevex.telemedicinepatient.network.model.request.GetFileListRequest
import com.drarevex.telemedicinepatient.network.model.request.GetForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.request.GetLoginLogRequest
import com.drarevex.telemedicinepatient.network.model.request.GetRecentAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.request.GetScheduleRequest
import com.drarevex.telemedicinepatient.network.model.request.GetTopicRequest
import com.drarevex.telemedicinepatient.network.model.request.GetXMPPSecretKeyRequest
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.IoTDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.request.JoinForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.request.ReadMessageRequest
import com.drarevex.telemedicinepatient.network.model.request.RefreshTokenRequest
import com.drarevex.telemedicinepatient.network.model.request.ReplyInviteRequest
import com.drarevex.telemedicinepatient.network.model.request.ResetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchDepartmentRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchRequest
import com.drarevex.telemedicinepatient.network.model.request.SearchSuggestRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.request.SignupRequest
import com.drarevex.telemedicinepatient.network.model.request.SubmitSurveyRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateMeasureRecordRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.network.model.request.UploadAppManualDataRequest
import com.drarevex.telemedicinepatient.network.model.request.UploadCloudHealthDataRequest
import com.drarevex.telemedicinepatient.network.model.response.AddAuthorizationCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.AnnouncementResponse
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.CancelAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.ChangeAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.CheckAppVersionResponse
import com.drarevex.telemedicinepatient.network.model.response.DeviceBindResponse
import com.drarevex.telemedicinepatient.network.model.response.DeviceListResponse
import com.drarevex.telemedicinepatient.network.model.response.DeviceUnbindResponse
import com.drarevex.telemedicinepatient.network.model.response.ForgetAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentHistoryResponse
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.GetCityListResponse
import com.drarevex.telemedicinepatient.network.model.response.GetConsultingPlanRequest
import com.drarevex.telemedicinepatient.network.model.response.GetCountryCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentInfoResponse
import com.drarevex.telemedicinepatient.network.model.response.GetDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.GetDoctorInfoResponse
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceJoinedResponse
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceResponse
import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.network.model.response.GetLoginLogResponse
import com.drarevex.telemedicinepatient.network.model.response.GetMeasureCategoryResponse
import com.drarevex.telemedicinepatient.network.model.response.GetNHIDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.GetPrescriptionGuidelineResponse
import com.drarevex.telemedicinepatient.network.model.response.GetReservationResponse
import com.drarevex.telemedicinepatient.network.model.response.GetScheduleGroupByDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.GetScheduleResponse
import com.drarevex.telemedicinepatient.network.model.response.GetTopicsResponse
import com.drarevex.telemedicinepatient.network.model.response.GetUserListResponse
import com.drarevex.telemedicinepatient.network.model.response.GetXMPPSecretKeyResponse
import com.drarevex.telemedicinepatient.network.model.response.LoginResponse
import com.drarevex.telemedicinepatient.network.model.response.LoginSSOResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.ReadMessageResponse
import com.drarevex.telemedicinepatient.network.model.response.RefreshTokenResponse
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.RetrieveOutpatientResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanyResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchCompanySuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDepartmentResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.SearchDoctorSuggestResponse
import com.drarevex.telemedicinepatient.network.model.response.SetUpAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.SurveyDetailResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.UpdateUserForSelfResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadDataResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadFileResponse
import com.drarevex.telemedicinepatient.network.model.response.VerifyAuthorizationCodeResponse
import com.drarevex.telemedicinepatient.network.queryFamilyCard as queryFamilyCardCall
import com.drarevex.telemedicinepatient.network.resetAccountPassword as resetAccountPasswordCall
import com.drarevex.telemedicinepatient.network.searchDepartment as searchDepartmentCall
import com.drarevex.telemedicinepatient.network.setUpAppointment as setUpAppointmentCall
import com.drarevex.telemedicinepatient.network.signup as signupCall
import com.drarevex.telemedicinepatient.network.unbind as unbindCall
import com.drarevex.telemedicinepatient.network.updateFamilyCard as updateFamilyCardCall
import com.drarevex.telemedicinepatient.network.uploadAppDeviceData as uploadAppDeviceDataCall
import com.drarevex.telemedicinepatient.network.uploadAppManualData as uploadAppManualDataCall
import com.drarevex.telemedicinepatient.network.uploadCloudHealthData as uploadCloudHealthDataCall
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Each method wraps one API call. Success, server-side failure and transport error are all turned
 * into a single nullable wrapper response.
 */
// The nested Account object and its suspending SSO login call, which sends the login request
// and turns the outcome into a response.
// changeAccountPassword runs the request, refreshes the token once on a token error,
// retries, and maps every failure to an error response.
/**
 * Device-list call: returns the response on success, a locally built failure response on errors,
 * and null when the session cannot be renewed.
 */
// HealthConsultingService.setUpAppointment runs the request, refreshes the
// token when needed, retries once and turns every outcome into a response.
/**
 * Holds the API entry points. Each call funnels through getApiResult and handleResultData so token
 * handling and error mapping stay in one place.
 */
/**
 * The Phr calls below pass this object as their BaseRepository, so getApiResult and
 * handleResultData run with the shared repository behaviour.
 */
/**
 * Singleton repository. Each service object maps raw results from getApiResult into typed
 * responses and handles one token refresh per call.
 */
/**
 * Inheriting BaseRepository gives the nested Service access to teleApi, getApiResult and
 * handleResultData through this object.
 */
/**
 * ApiHelper is a singleton built on BaseRepository. The nested Survey object calls back into
 * ApiHelper's getApiResult and handleResultData rather than repeating that logic.
 */
/**
 * ApiHelper builds endpoint calls on BaseRepository's result handling. Each call returns either
 * null or a TeleResponse, and failures come back as a TeleResponse with success false rather than
 * as exceptions.
 */
/**
 * API 呼叫時，無論成功或是失敗，都不要將 error 或 exception 往下丟，
 * 改回傳 NETWORK_ERROR 的回應。
 * */
/**
 * Holds the API call helpers and inherits getApiResult and handleResultData from BaseRepository.
 */
@SuppressLint("StaticFieldLeak")
@Suppress("TooManyFunctions", "NestedBlockDepth", "CyclomaticComplexMethod", "UNUSED_EXPRESSION")
object ApiHelper : BaseRepository() {

    /**
     * Must stay inline with reified T so paserErrorTemplate can branch on the response class.
     * Returns null when a token refresh fails or a success result is not classified.
     */
    private suspend inline fun <reified T : Any> apiCallForV1(
        noinline call: suspend () -> Response<TeleResponse<T>>,
    ): TeleResponse<T>? {
        return when (val apiResult = getApiResult(call, null)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                return handleSuccessResultData(apiResult.data, apiResult.userToken).run {
                    when (this) {
                        is ResultCodeType.TokenError -> {
                            // The retry goes through apiCallNoAuth, which on a second token error
                            // forces logout instead of refreshing again. That limits each call to
                            // one refresh.
                            val reReq = LoginManager.instance.refreshToken()
                            if (reReq) {
                                // Retry once with the refreshed token
                                apiCallNoAuth(call)
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // The cast is unchecked, because generics are erased. The payload type
                            // inside data is not verified here.
                            this.data as TeleResponse<T>?
                        }
                        is ResultCodeType.NormalResult -> {
                            this.data as TeleResponse<T>?
                        }
                        else -> null
                    }
                }
            }
            is Result.Failed -> {
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                val error = apiResult.error
                // A null result, from a blank error body, matches no branch below and ends in the
                // forbidden-service error template.
                val resultCodeType: ResultCodeType<*>? = if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // Only JSON bodies are parsed; anything else counts as a network error
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // The body is parsed into a raw TeleResponse, so its data is untyped
                            // until the cast below.
                            handleResultData(
                                GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                apiResult.userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                return resultCodeType.run {
                    when (this) {
                        is ResultCodeType.TokenError -> {
                            val reReq = LoginManager.instance.refreshToken()
                            if (reReq) {
                                // Retry once with the refreshed token
                                apiCallNoAuth(call)
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            this.data as TeleResponse<T>?
                        }
                        is ResultCodeType.NormalResult -> {
                            this.data as TeleResponse<T>?
                        }
                        else -> {
                            // Every classification other than the token cases, including
                            // NetworkError and null, surfaces as the same forbidden-service
                            // message.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            paserErrorTemplate<TeleResponse<T>>(apiException)
                        }
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallForV1] Error: ${apiResult.apiException}")
                // When the failure carries no ApiException, a default one with the
                // forbidden-service strings is used so callers still get a response object.
                val apiException = apiResult.apiException ?: ApiException(
                    App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description),
                    false
                )
                return paserErrorTemplate<TeleResponse<T>>(apiException)
            }
        }
    }


    private suspend inline fun <reified T : Any> apiCallNoAuth(
        noinline call: suspend () -> Response<T>,
    ): T? {
        return when (val apiResult = getApiResult(call, null)) {
            is Result.Success -> {
                LogUtil.d(TAG, "[apiCallNoAuth] Success")
                return apiResult.data
            }
            is Result.Failed -> {
                LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                val error = apiResult.error
                val resultCodeType: ResultCodeType<*>? = if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // Only JSON bodies are parsed; anything else counts as a network error
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            // T here is the full response type, such as TeleResponse<X>. After
                            // erasure, T::class is TeleResponse.
                            handleResultData(
                                GsonUtil.jsonToObject(trimmed, T::class.java),
                                apiResult.userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                // The value of run is discarded, so every branch must return explicitly.
                resultCodeType.run {
                    when (this) {
                        is ResultCodeType.TokenError -> {
                            this.data.let {
                                // The server's message is preferred for the logout description.
                                // The raw error body is used when the type is unknown or the
                                // message is null.
                                val errorDescription = when (it) {
                                    is TeleResponse<*> -> it.messageStr
                                    is PhrResponse<*> -> it.message
                                    else -> null
                                } ?: apiResult.error
                                var isLoggoutProcessing = false
                                if (!isLoggoutProcessing) {
                                    // A token error here means the refresh already happened or
                                    // this call needs no auth, so the session is ended rather than
                                    // retried.
                                    LoginManager.instance.onForceToLogout(
                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                        errorDescription
                                    )
                                }
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            return this.data as T?
                        }
                        is ResultCodeType.NormalResult -> {
                            return this.data as T?
                        }
                        else -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return paserErrorTemplate<T>(apiException)
                        }
                    }
                }
            }
            is Result.Error -> {
                LogUtil.d(TAG, "[apiCallNoAuth] Error: ${apiResult.apiException}")
                val apiException = apiResult.apiException ?: ApiException(
                    App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description),
                    false
                )
                return paserErrorTemplate<T>(apiException)
            }
        }
    }

    private inline fun <reified T> paserErrorTemplate(apiException: ApiException): T? {
        // Matches the exact class only. TeleResponse<Foo> matches TeleResponse::class through
        // erasure, while any other type, including subclasses, returns null.
        when(T::class) {
            TeleResponse::class -> {
                // The code is always NETWORK_ERROR, whatever the real cause, such as a
                // forbidden-service failure.
                val code = "NETWORK_ERROR"
                // The title is preferred over the message for both fields. With title "Timeout"
                // and message "Read timed out", message and description are both "Timeout".
                val description = apiException.title ?: apiException.message
                val message = apiException.title ?: apiException.message
                val response = TeleResponse<Any>()
                response.apply {
                    this.success = false
                    this.code = code
                    this.message = BaseMessage(message, description)
                    this.data = null
                    this.apiException = apiException
                }
                return response as T
            }
            PhrResponse::class -> {
                val code = "NETWORK_ERROR"
                val message = apiException.title ?: apiException.message
                val response = PhrResponse<Any>()
                response.apply {
                    this.success = false
                    this.code = code
                    this.message = message
                    this.data = null
                    this.apiException = apiException
                }
                return response as T
            }
            else -> {
                return null
            }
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
    private suspend inline fun <T : Any?, reified S : Any> apiCallForV2(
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
    @JvmName("handleFailResultDataOfResponse")
    private inline fun <T : Any?, reified S : Any> handleFailResultData(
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
            handleResultData(GsonUtil.jsonToObject(errorJson, S::class.java) as S, userToken)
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
    private inline fun <T : Any?, reified S : Any> ApiException.getErrorResponse(): S? {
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

// endregion

    object Account {
        /**
         * Callers get a non-null response with success = false and code "NETWORK_ERROR" for every
         * failure except a token error. That way a failed check can be shown without a separate
         * null path.
         */
        suspend fun checkAppVersion(appName: String = "patientAPP", version: String, buildNumber: String, platform: String = "android"): TeleResponse<CheckAppVersionResponse>? {
            // Wrapper type of this call's response; decides how a fallback error response is built
            val responseClass: KClass<*> = TeleResponse::class
            // This flag is always false here, so every token error below triggers the forced
            // logout.
            val isLogoutForced = false
            when (val result = getApiResult({ checkAppVersionCall(appName, version, buildNumber, platform) }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    return result.data
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val errorBody = result.error
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val failedResult: ResultCodeType<*>? = if (errorBody.isNullOrBlank()) {
                        // A null result here does not return null. It falls into the else branch
                        // of the mapping below.
                        null
                    } else {
                        val trimmedError = errorBody.trim()
                        // A body that starts with neither "{" nor "[", such as plain text, is
                        // never handed to Gson. It maps straight to NetworkError.
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // Any exception thrown while parsing or classifying the body is
                                // turned into NetworkError instead of reaching the caller.
                                // result.userToken goes along so handleResultData can tell NoToken
                                // from TokenError.
                                handleResultData(GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    // Each classification maps to what the caller receives: the parsed body, a
                    // synthesized NETWORK_ERROR response, or null after a forced logout.
                    return when (failedResult) {
                        is ResultCodeType.TokenError -> {
                            // The message shown on logout prefers the parsed wrapper's own text
                            // (messageStr for TeleResponse, message for PhrResponse). If that is
                            // missing or null, it falls back to the raw error body.
                            val errorMsg = when (failedResult.data) {
                                is TeleResponse<*> -> failedResult.data.messageStr
                                is PhrResponse<*> -> failedResult.data.message
                                else -> result.error
                            } ?: result.error
                            // A token error while checking the app version forces a logout with
                            // the reason REFRESH_TOKEN_ERROR, then returns null. This is the only
                            // path in this method that returns null to the caller.
                            if (!isLogoutForced) LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMsg)
                            null
                        }
                        is ResultCodeType.NoToken -> failedResult.data as TeleResponse<CheckAppVersionResponse>?
                        is ResultCodeType.NormalResult -> failedResult.data as TeleResponse<CheckAppVersionResponse>?
                        is ResultCodeType.NetworkError -> {
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<CheckAppVersionResponse?>()
                                // The fallback always uses the service-forbidden title and
                                // description, whatever the actual cause of the failure was.
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                // TeleResponse carries a BaseMessage. Both its message and its
                                // code get the exception title, or the exception message when the
                                // title is null.
                                responseTeleType.message = BaseMessage(enUS = apiException.title ?: apiException.message, zhTW = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                // The nullable type argument differs only at compile time.
                                // Generics are erased, so this cast performs no runtime check on
                                // the payload type.
                                responseTeleType as TeleResponse<CheckAppVersionResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                val responsePhrType = PhrResponse<CheckAppVersionResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as TeleResponse<CheckAppVersionResponse>?
                            } else null
                        }
                        else -> {
                            // This also covers a null or blank error body, where failedResult is
                            // null. That case gets the same NETWORK_ERROR response as a non-JSON
                            // or unparseable body.
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<CheckAppVersionResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                responseTeleType.message = BaseMessage(enUS = apiException.title ?: apiException.message, zhTW = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                responseTeleType as TeleResponse<CheckAppVersionResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                val responsePhrType = PhrResponse<CheckAppVersionResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as TeleResponse<CheckAppVersionResponse>?
                            } else null
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    // Unlike the Failed branch, this keeps the exception carried by the result
                    // when there is one. It falls back to the generic service-forbidden texts only
                    // when that exception is null.
                    val apiException = result.apiException ?: ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                    if (responseClass == TeleResponse::class) {
                        val responseTeleType = TeleResponse<CheckAppVersionResponse?>()
                        responseTeleType.success = false
                        responseTeleType.code = "NETWORK_ERROR"
                        responseTeleType.message = BaseMessage(enUS = apiException.title ?: apiException.message, zhTW = apiException.title ?: apiException.message)
                        responseTeleType.data = null
                        responseTeleType.apiException = apiException
                        // The Error branch returns from inside the if, so reaching the final line
                        // means no fallback wrapper was built.
                        return responseTeleType as TeleResponse<CheckAppVersionResponse>?
                    } else if (responseClass == PhrResponse::class) {
                        val responsePhrType = PhrResponse<CheckAppVersionResponse?>()
                        responsePhrType.success = false
                        responsePhrType.code = "NETWORK_ERROR"
                        responsePhrType.message = apiException.title ?: apiException.message
                        responsePhrType.data = null
                        responsePhrType.apiException = apiException
                        return responsePhrType as TeleResponse<CheckAppVersionResponse>?
                    }
                    return null
                }
            }
        }

        /**
         * 登入
         */
        suspend fun login(loginRequest: LoginRequest): PhrResponse<LoginResponse>? {
            // Wrapper type of this call's response; decides how a fallback error response is built
            val responseClass: KClass<*> = PhrResponse::class
            // Unlike checkAppVersion, the request object is passed along with the call.
            when (val result = getApiResult({ loginCall(loginRequest) }, loginRequest)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForLogin] Success")
                    return result.data as PhrResponse<LoginResponse>?
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForLogin] Failed")
                    val errorBody = result.error
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val failedResult: ResultCodeType<*>? = if (errorBody.isNullOrBlank()) {
                        null
                    } else {
                        val trimmedError = errorBody.trim()
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // Login errors are parsed as PhrResponse, while the version check
                                // parses TeleResponse. The wrapper type must match the one the
                                // endpoint actually returns.
                                handleResultData(GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    return when (failedResult) {
                        is ResultCodeType.TokenError -> failedResult.data as PhrResponse<LoginResponse>?
                        is ResultCodeType.NoToken -> failedResult.data as PhrResponse<LoginResponse>?
                        is ResultCodeType.NormalResult -> failedResult.data as PhrResponse<LoginResponse>?
                        is ResultCodeType.NetworkError -> {
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                responseTeleType.message = BaseMessage(enUS = apiException.title ?: apiException.message, zhTW = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                responseTeleType as PhrResponse<LoginResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                // PhrResponse keeps its message as a plain string rather than a
                                // BaseMessage, so only the title (or the message) is stored.
                                val responsePhrType = PhrResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as PhrResponse<LoginResponse>?
                            } else null
                        }
                        else -> {
                            if (responseClass == TeleResponse::class) {
                                val responseTeleType = TeleResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responseTeleType.success = false
                                responseTeleType.code = "NETWORK_ERROR"
                                responseTeleType.message = BaseMessage(enUS = apiException.title ?: apiException.message, zhTW = apiException.title ?: apiException.message)
                                responseTeleType.data = null
                                responseTeleType.apiException = apiException
                                responseTeleType as PhrResponse<LoginResponse>?
                            } else if (responseClass == PhrResponse::class) {
                                val responsePhrType = PhrResponse<LoginResponse?>()
                                val apiException = ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                                responsePhrType.success = false
                                responsePhrType.code = "NETWORK_ERROR"
                                responsePhrType.message = apiException.title ?: apiException.message
                                responsePhrType.data = null
                                responsePhrType.apiException = apiException
                                responsePhrType as PhrResponse<LoginResponse>?
                            } else null
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${result.apiException}")
                    val apiException = result.apiException ?: ApiException(title = App.instance.getString(R.string.error_service_forbidden), message = App.instance.getString(R.string.error_service_forbidden_description), isSkip = false)
                    if (responseClass == TeleResponse::class) {
                        val responseTeleType = TeleResponse<LoginResponse?>()
                        responseTeleType.success = false
                        responseTeleType.code = "NETWORK_ERROR"
                        responseTeleType.message = BaseMessage(enUS = apiException.title ?: apiException.message, zhTW = apiException.title ?: apiException.message)
                        responseTeleType.data = null
                        responseTeleType.apiException = apiException
                        return responseTeleType as PhrResponse<LoginResponse>?
                    } else if (responseClass == PhrResponse::class) {
                        val responsePhrType = PhrResponse<LoginResponse?>()
                        responsePhrType.success = false
                        responsePhrType.code = "NETWORK_ERROR"
                        responsePhrType.message = apiException.title ?: apiException.message
                        responsePhrType.data = null
                        responsePhrType.apiException = apiException
                        return responsePhrType as PhrResponse<LoginResponse>?
                    }
                    return null
                }
            }
        }

    

        //忘記密碼
        suspend fun forgotAccountPassword(forgetAccountPasswordRequest: ForgetAccountPasswordRequest) : PhrResponse<ForgetAccountPasswordResponse>? {
            // Response type the error fallbacks are built as
            val responseClass: KClass<*> = PhrResponse::class
            // The when yields Any?, so the cast after its closing brace requires every branch to
            // produce a PhrResponse or null. A branch that returned another response type would
            // throw ClassCastException at that cast. A successful call returns the parsed body as
            // it came back.
            return when (val result = getApiResult({ forgotAccountPasswordCall(forgetAccountPasswordRequest) } , forgetAccountPasswordRequest)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }
                is Result.Failed -> {
                    // The error text and user token are read from the failed result before
                    // parsing, so both are available to handleResultData.
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = result.error
                    val tempUserToken = result.userToken
                    // A null or blank error body gives a null result code. Null matches none of
                    // the is branches and lands in else, so the caller still gets the
                    // service-forbidden failure response rather than null.
                    when (val resultCode: ResultCodeType<*>? = if (error.isNullOrBlank())
                        null
                    else {
                        val trimError = error.trim()
                        // Only text starting with { or [ is handed to Gson. Any other text is
                        // treated as NetworkError, and so is any exception thrown while parsing or
                        // handling it.
                        if (trimError.startsWith("{") || trimError.startsWith("[")) {
                            try {
                                val phrResponse = GsonUtil.jsonToObject(trimError, com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class.java)
                                // The parsed body and the token carried by the failed result
                                // decide which ResultCodeType branch below runs.
                                handleResultData(phrResponse, tempUserToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[" + TAG + "] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        } else {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimError")
                            ResultCodeType.NetworkError
                        }
                    }
                    ) {
                        is ResultCodeType.NetworkError -> {
                            //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                            val apiException = ApiException(
                                title = App.getInstance().getString(R.string.error_service_forbidden),
                                message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                isSkip = false
                            )

                            // responseClass is set to PhrResponse::class above, so the PhrResponse
                            // branch is the one built here. That matches the cast on the whole
                            // expression; changing one without the other breaks at that cast.
                            when (responseClass) {
                                com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    tempResponse.code = "NETWORK_ERROR"
                                    // TeleResponse wraps the text in a BaseMessage whose title and
                                    // content are both set to the title-or-message value.
                                    tempResponse.message = BaseMessage(
                                        enUS = apiException.title ?: apiException.message,
                                        zhTW = apiException.title ?: apiException.message
                                    )
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    // Every locally built failure uses code NETWORK_ERROR. That
                                    // includes unparsable or blank error bodies and unmatched
                                    // result codes, so the code alone does not show that the
                                    // network failed.
                                    tempResponse.code = "NETWORK_ERROR"
                                    // PhrResponse holds the message as a plain string. The title
                                    // is used, and the message only when the title is null. For
                                    // example, a null title with message "X" stores "X".
                                    tempResponse.message = apiException.title ?: apiException.message
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // A NoToken result passes the data carried by the result code back
                            // unchanged.
                            resultCode.data
                        }
                        is ResultCodeType.TokenError -> {
                            // On a token error the token is refreshed once and the call is sent
                            // once more. If the refresh reports failure, the caller gets null, not
                            // a built failure response.
                            val isSuccess = LoginManager.getInstance().refreshToken()
                            if (isSuccess) {
                                // This retry passes null as the second argument where the first
                                // call passed the request.
                                val resultApi  = getApiResult({ forgotAccountPasswordCall(forgetAccountPasswordRequest) } , null)
                                when(resultApi){
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultApi.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = resultApi.error
                                        val tempUserToken = resultApi.userToken
                                        // The retry's failure body is parsed by the same rules as
                                        // the first call's. Only the TokenError handling differs:
                                        // it logs out instead of refreshing again.
                                        when (val resultCode: ResultCodeType<*>? = if (error.isNullOrBlank())
                                            null
                                        else {
                                            val trimError = error.trim()
                                            if (trimError.startsWith("{") || trimError.startsWith("[")) {
                                                try {
                                                    val phrResponse = GsonUtil.jsonToObject(trimError, com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class.java)
                                                    handleResultData(phrResponse, tempUserToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[" + TAG + "] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            } else {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimError")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                        ) {
                                            is ResultCodeType.NetworkError -> {
                                                //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                                                val apiException = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isSkip = false
                                                )

                                                when (responseClass) {
                                                    com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message = BaseMessage(
                                                            enUS = apiException.title
                                                                ?: apiException.message,
                                                            zhTW = apiException.title
                                                                ?: apiException.message
                                                        )
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message =
                                                            apiException.title ?: apiException.message
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                            is ResultCodeType.NoToken -> {
                                                // Same pass-through as on the first call.
                                                resultCode.data
                                            }
                                            is ResultCodeType.TokenError -> {
                                                // A second token error, after a refresh that
                                                // succeeded, is not retried again. It forces a
                                                // logout and returns null, so refresh and retry
                                                // happen at most once per call. The message comes
                                                // from the body: getMessageStr() for a TeleResponse,
                                                // message for a PhrResponse, otherwise the raw error
                                                // text. A null message also falls back to the raw
                                                // error text.
                                                val message =
                                                    when (val resultData = resultCode.data) {
                                                        is com.drarevex.telemedicinepatient.network.model.response.TeleResponse<*> -> {
                                                            resultData.getMessageStr()
                                                        }
                                                        is com.drarevex.telemedicinepatient.network.model.response.PhrResponse<*> -> {
                                                            resultData.message
                                                        }
                                                        else -> {
                                                            error
                                                        }
                                                    } ?: error

                                                // The logout is tagged REFRESH_TOKEN_ERROR and shows
                                                // the message chosen above. Afterwards the caller
                                                // receives null.
                                                LoginManager.getInstance()
                                                    .onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        message
                                                    )
                                                null
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                // A normal result from the retry passes its data
                                                // through unchanged.
                                                resultCode.data
                                            }
                                            else -> {
                                                //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                                                val apiException = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isSkip = false
                                                )

                                                // Same fallback as on the first call, reached for a
                                                // null or blank retry error body or an unmatched
                                                // result code.
                                                when (responseClass) {
                                                    com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message = BaseMessage(
                                                            enUS = apiException.title
                                                                ?: apiException.message,
                                                            zhTW = apiException.title
                                                                ?: apiException.message
                                                        )
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                                        val tempResponse =
                                                            com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                                        tempResponse.success = false
                                                        tempResponse.code = "NETWORK_ERROR"
                                                        tempResponse.message =
                                                            apiException.title ?: apiException.message
                                                        tempResponse.data = null
                                                        tempResponse.apiException = apiException
                                                        tempResponse
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        // As on the first call, the exception carried by the retry
                                        // result is preferred over the service-forbidden strings.
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultApi.apiException}")
                                        //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                                        val apiException = resultApi.apiException ?: ApiException(
                                            title = App.getInstance().getString(R.string.error_service_forbidden),
                                            message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                            isSkip = false
                                        )

                                        when (responseClass) {
                                            com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                                val tempResponse =
                                                    com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                                tempResponse.success = false
                                                tempResponse.code = "NETWORK_ERROR"
                                                tempResponse.message = BaseMessage(
                                                    enUS = apiException.title ?: apiException.message,
                                                    zhTW = apiException.title ?: apiException.message
                                                )
                                                tempResponse.data = null
                                                tempResponse.apiException = apiException
                                                tempResponse
                                            }
                                            com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                                val tempResponse =
                                                    com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                                tempResponse.success = false
                                                tempResponse.code = "NETWORK_ERROR"
                                                tempResponse.message = apiException.title ?: apiException.message
                                                tempResponse.data = null
                                                tempResponse.apiException = apiException
                                                tempResponse
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed, so no retry is sent and no logout is
                                // triggered on this path.
                                null
                            }
                        }
                        is ResultCodeType.NormalResult -> {
                            // A normal result passes the data carried by the result code through
                            // unchanged.
                            resultCode.data
                        }
                        else -> {
                            //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                            val apiException = ApiException(
                                title = App.getInstance().getString(R.string.error_service_forbidden),
                                message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                isSkip = false
                            )

                            // Reached when the result code is null, meaning a null or blank error
                            // body, or when it is a ResultCodeType not matched above. It builds
                            // the same service-forbidden response as NetworkError.
                            when (responseClass) {
                                com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    tempResponse.code = "NETWORK_ERROR"
                                    tempResponse.message = BaseMessage(
                                        enUS = apiException.title ?: apiException.message,
                                        zhTW = apiException.title ?: apiException.message
                                    )
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                                    val tempResponse =
                                        com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                                    tempResponse.success = false
                                    tempResponse.code = "NETWORK_ERROR"
                                    tempResponse.message = apiException.title ?: apiException.message
                                    tempResponse.data = null
                                    tempResponse.apiException = apiException
                                    tempResponse
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // The exception carried by the result is preferred. The service-forbidden
                    // strings are used only when it is null.
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    //錯誤訊息 (ERROR_SERVICE_FORBIDDEN)
                    val apiException = result.apiException ?: ApiException(
                        title = App.getInstance().getString(R.string.error_service_forbidden),
                        message = App.getInstance().getString(R.string.error_service_forbidden_description),
                        isSkip = false
                    )

                    when (responseClass) {
                        com.drarevex.telemedicinepatient.network.model.response.TeleResponse::class -> {
                            val tempResponse =
                                com.drarevex.telemedicinepatient.network.model.response.TeleResponse<ForgetAccountPasswordResponse>()
                            tempResponse.success = false
                            tempResponse.code = "NETWORK_ERROR"
                            tempResponse.message = BaseMessage(
                                enUS = apiException.title ?: apiException.message,
                                zhTW = apiException.title ?: apiException.message
                            )
                            tempResponse.data = null
                            tempResponse.apiException = apiException
                            tempResponse
                        }
                        com.drarevex.telemedicinepatient.network.model.response.PhrResponse::class -> {
                            val tempResponse =
                                com.drarevex.telemedicinepatient.network.model.response.PhrResponse<ForgetAccountPasswordResponse>()
                            tempResponse.success = false
                            tempResponse.code = "NETWORK_ERROR"
                            tempResponse.message = apiException.title ?: apiException.message
                            tempResponse.data = null
                            tempResponse.apiException = apiException
                            tempResponse
                        }
                        else -> {
                            null
                        }
                    }
                }
            }as PhrResponse<ForgetAccountPasswordResponse>?
        }

        /**
         * Each call site wraps this in a lambda, so the same request can be sent again after a
         * token refresh. It returns the raw Retrofit Response, and unwrapping it is left to
         * getApiResult.
         */
        private suspend fun forgotAccountPasswordCall(forgotAccountPasswordRequest: ForgetAccountPasswordRequest) : Response<PhrResponse<ForgetAccountPasswordResponse>> {
            return ServiceFactory.createAccountPhrService().forgotAccountPassword(forgotAccountPasswordRequest)
        }
    

        // sso登入
        suspend fun loginDrareVexSSOAccount(loginRequest: LoginSSORequest): PhrResponse<LoginSSOResponse>? {
            // The request is passed along with the call lambda, which lets getApiResult wrap the
            // call with the request data. Its result picks one of three branches: Success, Failed
            // or Error.
            return when (val apiResult: Result<*> = ApiHelper.getApiResult({ loginDrareVexSSOAccountCall(loginRequest) }, loginRequest)) {
                is Result.Success -> { // 進入Success 表示接口已通
                    LogUtil.d(TAG, "[apiCallForLogin] Success")
                    // A successful call can still carry a null body. That null is returned as is,
                    // not as an error response.
                    apiResult.data as PhrResponse<LoginSSOResponse>?
                }
                is Result.Failed -> { // 進入Failed 表示接口回傳失敗，會帶error的相關資訊，其分為body做異常狀況、網路狀況
                    LogUtil.d(TAG, "[apiCallForLogin] Failed")
                    var resultCodeType: ResultCodeType<*>? = null
                    val errorString = apiResult.error
                    val userToken = apiResult.userToken
                    if (!errorString.isNullOrBlank()) {
                        // Any exception from parsing or classifying the body becomes NetworkError.
                        // This keeps the login call from throwing on a malformed error body.
                        resultCodeType = try {
                            // 驗證是否為可解析的JSON格式
                            val trimmed = errorString.trim()
                            // Only a body that starts with "{" or "[" after trimming is parsed.
                            // Any other text, such as a plain proxy or gateway message, is treated
                            // as a network error without being parsed.
                            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                                // The body is parsed as a raw PhrResponse. handleResultData then
                                // uses the user token to decide which ResultCodeType it is. The
                                // parsed response comes back as that type's data.
                                ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } else {
                                // 如果不是JSON格式，直接返回網路錯誤
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                ResultCodeType.NetworkError
                            }
                        } catch (ex: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $ex")
                            // 如果解析失敗，返回網路錯誤
                            ResultCodeType.NetworkError
                        }
                    }
                    // A null type means the error body was null or blank; null falls to the else
                    // branch, so it gets the same generic failed response as NetworkError.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Generics are erased, so this cast only checks that data is a
                            // PhrResponse. The LoginSSOResponse argument is not checked, and a
                            // null data stays null.
                            resultCodeType.data as PhrResponse<LoginSSOResponse>?
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as PhrResponse<LoginSSOResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as PhrResponse<LoginSSOResponse>?
                        }
                        is ResultCodeType.NetworkError -> {
                            // 等同Error情境
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            // The subject is fixed to PhrResponse::class, so this builds a failed
                            // PhrResponse. Its code is NETWORK_ERROR, its data is null, and it
                            // carries the exception. The message is the exception title, or its
                            // message when the title is null.
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            apiException.title
                                                ?: apiException.message,
                                            apiException.title
                                                ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            } as PhrResponse<LoginSSOResponse>?
                        }
                        else -> {
                            // 等同Error情境
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            apiException.title
                                                ?: apiException.message,
                                            apiException.title
                                                ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            } as PhrResponse<LoginSSOResponse>?
                        }
                    }
                }
                is Result.Error -> { //進入Error時，表示連線error
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // A connection error may come without an exception. In that case the same
                    // generic forbidden-service exception is built, so the caller always gets a
                    // non-null apiException.
                    val apiException = apiResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    // This is the same fallback construction as the Failed branch, so all three
                    // failure paths return a response shaped the same way.
                    when (PhrResponse::class as KClass<*>) {
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    apiException.title
                                        ?: apiException.message,
                                    apiException.title
                                        ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                        }
                        else -> null
                    } as PhrResponse<LoginSSOResponse>?
                }
            }
        }
    

        suspend fun changeAccountPassword(request: ChangeAccountPasswordRequest): PhrResponse<ChangeAccountPasswordResponse>? {
            // Builds a failed response of the given type carrying the exception
            fun createEmptyErrorResponse(responseClass: KClass<*>, apiException: ApiException): Any? {
                // Only TeleResponse and PhrResponse are supported; any other class yields null.
                // Both carry code "NETWORK_ERROR" even for non-network failures.
                return when (responseClass) {
                    TeleResponse::class -> {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        // The title is preferred over the message, and the same text fills both
                        // fields of the BaseMessage.
                        response.message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        response.data = null
                        response.apiException = apiException
                        response
                    }
                    PhrResponse::class -> {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = apiException.title ?: apiException.message
                        response.data = null
                        response.apiException = apiException
                        response
                    }
                    else -> null
                }
            }

            // Parses a failed call's error body; non-JSON bodies count as network errors
            fun handleFailResultData(error: String?, userToken: String?): ResultCodeType<*>? {
                // Null or blank bodies return null. The caller's else branch then turns that into
                // the generic forbidden error response.
                if (error.isNullOrBlank()) {
                    return null
                }
                val trimmed = error.trim()
                // A body that doesn't open with "{" or "[" is treated as a network error without
                // being parsed. Leading and trailing whitespace is ignored.
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    return ResultCodeType.NetworkError
                }
                return try {
                    // Every error body is parsed as a PhrResponse. Any parse or mapping exception
                    // is reported as a network error.
                    handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                    ResultCodeType.NetworkError
                }
            }

            val response2 = getApiResult({ changeAccountPasswordCall(request) }, request)
            when (response2) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    return response2.data as PhrResponse<ChangeAccountPasswordResponse>?
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: " + response2.apiException)
                    // A Result.Error without an exception still gets one, built from the
                    // service-forbidden strings, so the response is never left without an
                    // apiException.
                    val exception = response2.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    return createEmptyErrorResponse(PhrResponse::class, exception) as PhrResponse<ChangeAccountPasswordResponse>?
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val resultCode = handleFailResultData(response2.error, response2.userToken)
                    when (resultCode) {
                        is ResultCodeType.TokenError -> {
                            // A false result ends the call with null. A true result leaves the
                            // when block and falls through to the single retry below.
                            val canRetry = LoginManager.instance.refreshToken()
                            if (!canRetry) {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken and NormalResult hand back the parsed body unchanged.
                            return resultCode.data as PhrResponse<ChangeAccountPasswordResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            return resultCode.data as PhrResponse<ChangeAccountPasswordResponse>?
                        }
                        else -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return createEmptyErrorResponse(PhrResponse::class, exception) as PhrResponse<ChangeAccountPasswordResponse>?
                        }
                    }
                }
            }

            // Reached only when a token error was followed by a successful refreshToken(), so the
            // call is retried exactly once. This time null is passed in place of the request, and
            // a token error here forces a logout instead of another refresh.
            val response3 = getApiResult({ changeAccountPasswordCall(request) }, null)
            val data: Any? = when (response3) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    response3.data
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: " + response3.apiException)
                    val exception = response3.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    createEmptyErrorResponse(PhrResponse::class, exception)
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val resultCode = handleFailResultData(response3.error, response3.userToken)
                    when (resultCode) {
                        is ResultCodeType.TokenError -> {
                            val tokenErrorData = resultCode.data
                            // Falls back to the raw error body when the parsed data is neither
                            // response type or carries no message.
                            val errorMessage = when (tokenErrorData) {
                                is TeleResponse<*> -> tokenErrorData.messageStr
                                is PhrResponse<*> -> tokenErrorData.message
                                else -> response3.error
                            } ?: response3.error
                            // The user is logged out and the call returns null, so callers must
                            // handle null as well as error responses.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                errorMessage
                            )
                            null
                        }
                        is ResultCodeType.NoToken -> {
                            resultCode.data
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCode.data
                        }
                        else -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            createEmptyErrorResponse(PhrResponse::class, exception)
                        }
                    }
                }
            }
            // Unchecked cast. A null from the logout branch or from createEmptyErrorResponse
            // passes through as null.
            return data as PhrResponse<ChangeAccountPasswordResponse>?
        }
    

        /**
         * Maps every outcome to a PhrResponse: the success data, a response parsed from the error
         * body, or a locally built failure with code "NETWORK_ERROR". Null comes back only from
         * null data or the unmatched class branch.
         */
        suspend fun addAccountIdentity(request: AddAccountIdentityRequest): PhrResponse<Any>? {
            // The request is passed alongside the call lambda; if accountService is null, the
            // lambda yields null instead of a response.
            when (val result = ApiHelper.getApiResult(
                { addAccountIdentityCall(request) },
                request
            )) {
                is Result.Success -> {
                    // 成功，返回對應的資料模型
                    LogUtil.d(TAG, "[apiCallForLogin] Success")
                    // Unchecked generic cast; only the PhrResponse class itself is checked at
                    // runtime, not the type of its data.
                    return result.data as PhrResponse<Any>?
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Without an exception on the Error result, the generic service-forbidden
                    // strings are used, so the caller always gets text to show.
                    val apiException = result.apiException ?: com.drarevex.telemedicinepatient.network.model.response.ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    // The branch is picked by the class literal, not by the runtime type of any
                    // received response.
                    return when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.data = null
                                // Title and description get the same text: the exception title,
                                // else its message.
                                this.message = BaseMessage(
                                    enUS = apiException.title ?: apiException.message,
                                    zhTW = apiException.title ?: apiException.message,
                                )
                                this.apiException = apiException
                            } as PhrResponse<Any>
                        }

                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.data = null
                                this.message = apiException.title ?: apiException.message
                                this.apiException = apiException
                            }
                        }

                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForLogin] Failed")

                    // After trimming, only bodies starting with "{" or "[" are parsed as JSON. Any
                    // other non-blank body is treated as a network error.
                    val resultCodeType = when {
                        !result.error.isNullOrBlank() -> {
                            if (!result.error.trim().startsWith("{") && !result.error.trim().startsWith("[")) {
                                // Non-JSON error response
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: ${result.error.trim()}")
                                ResultCodeType.NetworkError
                            } else {
                                // A parse failure or an exception thrown inside handleResultData
                                // becomes NetworkError instead of escaping the suspend call.
                                try {
                                    ApiHelper.handleResultData(
                                        GsonUtil.jsonToObject(result.error.trim(), PhrResponse::class.java),
                                        result.userToken
                                    )
                                } catch (e: Exception) {
                                    LogUtil.e(TAG,"[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        }

                        else -> {
                            // A null or blank error body gives a null code type. The else branch
                            // below still turns it into a NETWORK_ERROR response.
                            null
                        }
                    }

                    // These three cases return whatever data handleResultData attached to the code
                    // type.
                    return when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // tokenError
                            resultCodeType.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NetworkError -> {
                            // Unlike the Error branch, no exception from the server is kept here;
                            // the generic strings are always used.
                            val apiException = com.drarevex.telemedicinepatient.network.model.response.ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = BaseMessage(
                                            enUS = apiException.title ?: apiException.message,
                                            zhTW = apiException.title ?: apiException.message,
                                        )
                                        this.apiException = apiException
                                    } as PhrResponse<Any>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = apiException.title ?: apiException.message
                                        this.apiException = apiException
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }

                        else -> {
                            // Reached for a null code type (blank body) and any other code type,
                            // with the same NETWORK_ERROR result as a network error.
                            val apiException = com.drarevex.telemedicinepatient.network.model.response.ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = BaseMessage(
                                            enUS = apiException.title ?: apiException.message,
                                            zhTW = apiException.title ?: apiException.message,
                                        )
                                        this.apiException = apiException
                                    } as PhrResponse<Any>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.data = null
                                        this.message = apiException.title ?: apiException.message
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

    

        /** 登入紀錄 */
        suspend fun getLoginLog(request: GetLoginLogRequest): PhrResponse<GetLoginLogResponse>? =
            apiCallForV2(request) { getLoginLogCall(request) }

        /** 註冊前取得 OTP；回應代碼 16003 表示 OTP 已寄出 */
        suspend fun getOTP(request: SignupRequest): PhrResponse<Any>? =
            apiCallForLogin(request) { getOTPCall(request) }

        /** 註冊 */
        suspend fun signup(request: SignupRequest): PhrResponse<Any>? =
            apiCallForLogin(request) { signupCall(request) }

        /** 重設密碼；回應代碼 16002 表示 OTP 驗證失敗 */
        suspend fun resetAccountPassword(request: ResetAccountPasswordRequest): PhrResponse<ResetAccountPasswordResponse>? =
            apiCallForLogin(request) { resetAccountPasswordCall(request) }

        /** 登出；token 錯誤不再強制登出 */
        suspend fun logoutPatientAccount(): PhrResponse<Any>? =
            apiCallWithoutRefreshToken({ logoutPatientAccountCall() }, ignoreTokenError = true)
    }

    object AgreementService {
    // 同意書服務
        suspend fun createRecord(request: CreateRecordRequest): TeleResponse<Any>? {
            // ApiHelper itself serves as the repository, which gives this nested object the
            // BaseRepository helpers.
            val repository: BaseRepository = ApiHelper
            val call = suspend {
                createRecordCall(request)
            }

            // 預設錯誤
            fun defaultApiException() = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            // 建立網路錯誤回應
            fun networkErrorResponse(apiException: ApiException): TeleResponse<Any> {
                val response = TeleResponse<Any>()
                response.success = false
                response.code = "NETWORK_ERROR"
                // The title is preferred, and the same text fills both BaseMessage fields.
                val message = apiException.title ?: apiException.message
                response.message = BaseMessage(message, message)
                response.data = null
                response.apiException = apiException
                return response
            }

            // 解析失敗結果：非 JSON 或解析失敗時視為網路錯誤
            fun handleFailResult(error: String?, userToken: String?) =
                if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // Bodies that do not start with an object or array bracket are never handed to
                    // Gson and count as a network error.
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            repository.handleResultData(
                                GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                userToken
                            )
                        } catch (e: Exception) {
                            LogUtil.e(
                                BaseRepository.TAG,
                                "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                            )
                            ResultCodeType.NetworkError
                        }
                    }
                }

            // A TokenError here leaves the when without returning, so control falls through to the
            // token refresh and a single retry below. Every other outcome returns directly.
            when (val result = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // On success, result types other than the three listed give null, unlike the
                    // failed branch, which builds a network error response.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Any>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Any>?
                        else -> return null
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    // A blank error body makes handleFailResult return null, which lands in the
                    // else branch and becomes the default network error response.
                    when (val type = handleFailResult(result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Any>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Any>?
                        else -> return networkErrorResponse(defaultApiException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    return networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }

            // 權杖錯誤：更新權杖後重新呼叫
            if (!LoginManager.instance.refreshToken()) {
                return null
            }

            // Only one retry is made. A second TokenError forces logout instead of refreshing
            // again.
            val data: Any? = when (val recallResult = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    recallResult.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val type = handleFailResult(recallResult.error, recallResult.userToken)) {
                        is ResultCodeType.TokenError -> {
                            val tokenErrorData = type.data
                            // Prefer the parsed response message, and fall back to the raw error
                            // body when the type is neither response class or its message is null.
                            val messageStr = when (tokenErrorData) {
                                is TeleResponse<*> -> tokenErrorData.messageStr
                                is PhrResponse<*> -> tokenErrorData.message
                                else -> recallResult.error
                            } ?: recallResult.error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            // After a forced logout the caller gets null rather than an error
                            // response.
                            null
                        }

                        is ResultCodeType.NoToken -> type.data
                        is ResultCodeType.NormalResult -> type.data
                        else -> networkErrorResponse(defaultApiException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${recallResult.apiException}")
                    networkErrorResponse(recallResult.apiException ?: defaultApiException())
                }
            }
            return data as TeleResponse<Any>?
        }
    
    }

    object Announcement {
        /**
         * Returns the server response on success, the parsed error body for NoToken or
         * NormalResult, or a NETWORK_ERROR response built from string resources for any other
         * failure. Null is returned only when the token refresh fails or when the retried call
         * still reports a token error.
         */
        suspend fun announcementList(request: AnnouncementListRequest): PhrResponse<List<AnnouncementResponse>>? {
            // Wrapped in a lambda so the same call, with the same request, can be issued a second
            // time after the token refresh.
            val func = suspend { announcementListCall(request) }
            return when (val result = getApiResult(func, request)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    // The cast is checked only against PhrResponse. The List element type is
                    // erased at runtime, so a mismatch shows up later, when the items are read.
                    result.data as PhrResponse<List<AnnouncementResponse>>
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    // Only a JSON error body is parsed into a result code; other text counts as a network error
                    val error = result.error
                    val codeType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                        val s = error.trim()
                        // JSON is detected only by its first character after trimming. An error
                        // body such as an HTML page or plain text is not parsed and counts as a
                        // network error.
                        if (!s.startsWith("{") && !s.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $s")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The user token carried by the failed result is handed on with
                                // the parsed body, so the result-code mapping can take it into
                                // account.
                                handleResultData(GsonUtil.jsonToObject(s, PhrResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // A blank or null error body leaves codeType null, which matches none of the
                    // "is" branches, so it lands in else and is reported as NETWORK_ERROR rather
                    // than returning null.
                    when (codeType) {
                        is ResultCodeType.TokenError -> {
                            // Token expired: refresh it and call the API once more
                            val refreshSuccess = LoginManager.instance.refreshToken()
                            // When the refresh fails, null is returned with no logout triggered
                            // from this method.
                            if (refreshSuccess) {

                                // This second attempt is the last one; a token error here forces
                                // logout instead of refreshing again, so a server that keeps
                                // rejecting the token cannot cause an endless refresh loop.
                                return when (val resultForV2 = getApiResult(func, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultForV2.data as PhrResponse<List<AnnouncementResponse>>
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")

                                        val errorForNoAuth = resultForV2.error
                                        // Same classification as the first attempt, applied to the
                                        // retry's error body. Keep the two blocks in step when
                                        // either one changes.
                                        val codeTypeForNoAuth: ResultCodeType<*>? = if (!errorForNoAuth.isNullOrBlank()) {
                                            val s = errorForNoAuth.trim()
                                            if (!s.startsWith("{") && !s.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $s")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(GsonUtil.jsonToObject(s, PhrResponse::class.java), resultForV2.userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }

                                        when (codeTypeForNoAuth) {
                                            is ResultCodeType.TokenError -> {
                                                // Picks the server text by response shape:
                                                // messageStr for TeleResponse, message for
                                                // PhrResponse, otherwise the raw error body. If the
                                                // chosen text is null, the raw body is passed
                                                // instead.
                                                val message =
                                                    if (codeTypeForNoAuth.data is TeleResponse<*>) {
                                                        codeTypeForNoAuth.data.messageStr
                                                    } else if (codeTypeForNoAuth.data is PhrResponse<*>) {
                                                        codeTypeForNoAuth.data.message
                                                    } else {
                                                        resultForV2.error
                                                    }
                                                // The refresh itself succeeded yet the server still
                                                // rejects the token, so the user is logged out with
                                                // the REFRESH_TOKEN_ERROR situation.
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message ?: resultForV2.error
                                                )
                                                // The logout is already under way, so the caller
                                                // gets no response object.
                                                null
                                            }
                                            is ResultCodeType.NoToken -> codeTypeForNoAuth.data as PhrResponse<List<AnnouncementResponse>>

                                            is ResultCodeType.NormalResult -> codeTypeForNoAuth.data as PhrResponse<List<AnnouncementResponse>>

                                            is ResultCodeType.NetworkError -> {
                                                // A response object is built here rather than
                                                // returning null, so the caller can show the error
                                                // title and description from string resources.
                                                val apiException = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(
                                                                enUS = apiException.title ?: apiException.message,
                                                                zhTW = apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    // Gives a PhrResponse with success false, code
                                                    // NETWORK_ERROR and no data. The message is the
                                                    // exception title, or the exception message when the
                                                    // title is null.
                                                    PhrResponse::class -> {
                                                        PhrResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    else -> null
                                                }
                                            }
                                            else -> {
                                                // Reached for a null code type (blank error body)
                                                // and for any result type not matched above. It is
                                                // answered the same way as a network error.
                                                val apiException = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(
                                                                enUS = apiException.title ?: apiException.message,
                                                                zhTW = apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    PhrResponse::class -> {
                                                        PhrResponse<List<AnnouncementResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultForV2.apiException}")
                                        // Keeps the exception produced by the failed call when
                                        // there is one. The generic forbidden-service text is used
                                        // only when that exception is null.
                                        val apiException = resultForV2.apiException ?: ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<List<AnnouncementResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        enUS = apiException.title ?: apiException.message,
                                                        zhTW = apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            PhrResponse::class -> {
                                                PhrResponse<List<AnnouncementResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            else -> null
                                        }
                                    }
                                } as PhrResponse<List<AnnouncementResponse>>?
                            }else{
                                null
                            }
                        }

                        is ResultCodeType.NoToken -> codeType.data as PhrResponse<List<AnnouncementResponse>>

                        is ResultCodeType.NormalResult -> codeType.data as PhrResponse<List<AnnouncementResponse>>

                        is ResultCodeType.NetworkError -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            enUS = apiException.title ?: apiException.message,
                                            zhTW = apiException.title ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                // The caller can tell this built response from a server reply by
                                // the NETWORK_ERROR code and by the attached apiException.
                                PhrResponse::class -> {
                                    PhrResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> null
                            }
                        }

                        else -> {
                            // Reached when the first error body was blank or mapped to an
                            // unmatched type. The generic forbidden-service message stands in for
                            // the missing server text.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            enUS = apiException.title ?: apiException.message,
                                            zhTW = apiException.title ?: apiException.message
                                        )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                // Same shape as the other NETWORK_ERROR responses, so callers
                                // handle every transport or parse failure through one code.
                                PhrResponse::class -> {
                                    PhrResponse<List<AnnouncementResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Same rule as the retry path: the call's own exception wins, and the string
                    // resources are a fallback for a null exception.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<List<AnnouncementResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    enUS = apiException.title ?: apiException.message,
                                    zhTW = apiException.title ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            }
                        }

                        PhrResponse::class -> {
                            PhrResponse<List<AnnouncementResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                        }

                        else -> null
                    }
                }
            } as PhrResponse<List<AnnouncementResponse>>?
        }
    
    }

    object AppointmentService {

    /**
     * 預約
     */

        suspend fun getAppointmentHistory(
            request: GetAppointmentHistoryRequest
        ): TeleResponse<GetAppointmentHistoryResponse>? {
            // Wrapped as a suspend lambda so the same request can be sent again after a token
            // refresh.
            val call = suspend { appointmentHistory(request) }
            // This is a var because a token refresh replaces it with the retried result, which the
            // second `when` below handles.
            var ret = getApiResult(call, null)
            
            when (ret) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    when (val resultCodeType = handleSuccessResultData(ret.data, ret.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // On a token error the token is refreshed and the call is retried
                            // once; control then leaves this `when` and goes to the second one. If
                            // the refresh fails, the caller gets null.
                            if (LoginManager.getInstance().refreshToken()) {
                                ret = getApiResult(call, null)
                            } else {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // Only the TeleResponse type itself is checked at runtime. The generic
                            // argument is erased, so a payload of the wrong type only fails where
                            // the caller reads it.
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        else -> return null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = ret.error
                    val userToken = ret.userToken
                    // Only JSON error bodies are parsed; anything else counts as a network error
                    val resultCodeType = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // The error body is treated as JSON only when its trimmed text starts with
                        // an object or array bracket. Plain text or HTML bodies become a network
                        // error without being parsed.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // A parse exception from a malformed JSON body is caught below and
                                // also becomes a network error.
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank error body gives no result type, so it falls into the
                        // `else` branch and gets the generic error response.
                        null
                    }
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Same one-time refresh and retry as in the success branch, here for a
                            // token error read from an error body.
                            if (LoginManager.getInstance().refreshToken()) {
                                ret = getApiResult(call, null)
                            } else {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        else -> {
                            // Network error, missing error body or unknown result type
                            val apiException = ApiException(
                                App.getInstance().getString(R.string.error_service_forbidden),
                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                            errorResponse.success = false
                            // The same code is used for non-JSON bodies, unparseable bodies, empty
                            // bodies and unknown result types, not only for transport failures.
                            errorResponse.code = "NETWORK_ERROR"
                            // Title and detail both use the exception title, or its message if the
                            // title is null.
                            errorResponse.message = BaseMessage(
                                apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message
                            )
                            // Data is always null on this path, so callers must check isSuccess or
                            // apiException before reading data.
                            errorResponse.data = null
                            errorResponse.apiException = apiException
                            return errorResponse
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${ret.apiException}")
                    // When the result carries no ApiException, a generic service-forbidden
                    // exception built from string resources is used, so the response always has
                    // one.
                    val displayEx = ret.apiException ?: ApiException(
                        App.getInstance().getString(R.string.error_service_forbidden),
                        App.getInstance().getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                    errorResponse.success = false
                    errorResponse.code = "NETWORK_ERROR"
                    errorResponse.message = BaseMessage(
                        displayEx.title ?: displayEx.message,
                        displayEx.title ?: displayEx.message
                    )
                    errorResponse.data = null
                    errorResponse.apiException = displayEx
                    return errorResponse
                }
            }
            
            // This code is reached after a token error and successful retry
            when (ret) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    // The retried success data is returned as it is and does not go through
                    // handleSuccessResultData again.
                    @Suppress("UNCHECKED_CAST")
                    return ret.data as TeleResponse<GetAppointmentHistoryResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val error = ret.error
                    val userToken = ret.userToken
                    // Only JSON error bodies are parsed; anything else counts as a network error
                    val resultCodeType = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // This is the outcome of the retry. A second token error forces a logout
                    // instead of refreshing again, so there is at most one retry.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // The logout reason is the server's message from the parsed body. If
                            // there is no message, the raw error body is used instead.
                            val targetData = when (val data = resultCodeType.data) {
                                is TeleResponse<*> -> data.getMessageStr()
                                is PhrResponse<*> -> data.message
                                else -> ret.error
                            } ?: ret.error
                            LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, targetData)
                            return null
                        }
                        is ResultCodeType.NoToken -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            @Suppress("UNCHECKED_CAST")
                            return resultCodeType.data as TeleResponse<GetAppointmentHistoryResponse>?
                        }
                        else -> {
                            // Network error, missing error body or unknown result type
                            val apiException = ApiException(
                                App.getInstance().getString(R.string.error_service_forbidden),
                                App.getInstance().getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                            errorResponse.success = false
                            errorResponse.code = "NETWORK_ERROR"
                            errorResponse.message = BaseMessage(
                                apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message
                            )
                            errorResponse.data = null
                            errorResponse.apiException = apiException
                            return errorResponse
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${ret.apiException}")
                    val displayEx = ret.apiException ?: ApiException(
                        App.getInstance().getString(R.string.error_service_forbidden),
                        App.getInstance().getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val errorResponse = TeleResponse<GetAppointmentHistoryResponse>()
                    errorResponse.success = false
                    errorResponse.code = "NETWORK_ERROR"
                    errorResponse.message = BaseMessage(
                        displayEx.title ?: displayEx.message,
                        displayEx.title ?: displayEx.message
                    )
                    errorResponse.data = null
                    errorResponse.apiException = displayEx
                    return errorResponse
                }
            }
        }

    


    /**
     * 掛號API
     */
        /**
         * 取得APP最近一次掛號資訊
         * @param request
         * @return [TeleResponse]
         */
        suspend fun getRecentAppointmentHistory(
            request: GetRecentAppointmentHistoryRequest
        ): TeleResponse<GetAppointmentHistoryResponse>? {
            val repository: BaseRepository = ApiHelper
            // The same lambda is reused for the retry, so both attempts send the identical request
            // object.
            val apiCall = suspend { getRecentAppointmentHistoryCall(request) }

            // First call; a null exception means the token has to be refreshed and the call retried
            val result = repository.getApiResult(apiCall, null)
            // A null here is the only path to the token refresh and retry below. Every other
            // outcome either returns right away or carries an ApiException.
            val exception: ApiException? = when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // Result codes other than TokenError, NoToken and NormalResult make the whole
                    // call return null.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> null
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        else -> return null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    // A null or blank error body leaves the type null. It then falls to the else
                    // branch and becomes the generic forbidden ApiException.
                    val type: ResultCodeType<*>? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val errorText = error.trim()
                        // Only bodies starting with "{" or "[" are parsed as JSON. Anything else,
                        // such as an HTML error page, is classed as NetworkError without parsing.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                repository.handleResultData(
                                    GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (type) {
                        is ResultCodeType.TokenError -> null
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        else -> ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // An Error result without its own ApiException gets the same generic forbidden
                    // exception as an unrecognised Failed result.
                    result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                }
            }

            // Failures are not thrown. They come back as a TeleResponse with success false and
            // code "NETWORK_ERROR", so callers must check success rather than rely on data.
            if (exception != null) {
                return TeleResponse<GetAppointmentHistoryResponse>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Both message fields fall back to the exception message when there is no
                    // title.
                    message = BaseMessage(
                        exception.title ?: exception.message,
                        exception.title ?: exception.message
                    )
                    data = null
                    apiException = exception
                }
            }

            // If the refresh fails, this returns null without retrying, the same as when the
            // result type is unrecognised.
            if (!LoginManager.instance.refreshToken()) {
                return null
            }

            // Retry after the token refresh; another token error forces a logout
            val retryResult = repository.getApiResult(apiCall, null)
            val retryException: ApiException = when (retryResult) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    // A successful retry is returned as-is, without passing through
                    // handleSuccessResultData as the first call does.
                    return retryResult.data as TeleResponse<GetAppointmentHistoryResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = retryResult.error
                    val type: ResultCodeType<*>? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val errorText = error.trim()
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                repository.handleResultData(
                                    GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                    retryResult.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (type) {
                        is ResultCodeType.TokenError -> {
                            // The logout message is taken from the parsed response. It falls back
                            // to the raw error body when the body is neither response type or
                            // carries no message.
                            val messageStr = when (val errorData = type.data) {
                                is TeleResponse<*> -> errorData.messageStr
                                is PhrResponse<*> -> errorData.message
                                else -> retryResult.error
                            } ?: retryResult.error
                            // A second token error right after a successful refresh forces a
                            // logout. Null is returned so no failure response is shown on top of
                            // it.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            return null
                        }
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<GetAppointmentHistoryResponse>?
                        else -> ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                    retryResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                }
            }

            // A failed retry is wrapped in the same failure shape as a first-call failure.
            return TeleResponse<GetAppointmentHistoryResponse>().apply {
                success = false
                code = "NETWORK_ERROR"
                message = BaseMessage(
                    retryException.title ?: retryException.message,
                    retryException.title ?: retryException.message
                )
                data = null
                apiException = retryException
            }
        }

    

        // Runs the cancel request, refreshes the token once on a token error and
        // maps every result to a TeleResponse.
        suspend fun cancelAppointment(appointmentId: String): TeleResponse<CancelAppointmentResponse>? {
            var response = getApiResult({ cancelAppointmentCall(appointmentId) }, null)

            // Transport errors are returned as a failed TeleResponse straight away and are never
            // retried.
            if (response is Result.Error) {
                LogUtil.d(TAG, "[apiCallForV1] Error: ${response.apiException}")
                // When the error carries no ApiException, the forbidden-service strings are used
                // so the caller always gets a title and description.
                val apiException = response.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                return TeleResponse<CancelAppointmentResponse>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Both message fields take the title, or the exception message when the title
                    // is null.
                    message = BaseMessage(apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message)
                    data = null
                    this.apiException = apiException
                }
            }

            if (response is Result.Failed) {
                LogUtil.e(TAG, "[apiCallForV1] Failed")
                val error = response.error
                // A null or blank body gives a null result. That matches no typed branch, so it
                // falls through to the generic NETWORK_ERROR response.
                val responseResult = if (error.isNullOrBlank()) {
                    null
                } else {
                    val trimmed = error.trim()
                    // A body not starting with { or [ (an HTML error page, say) is not handed to
                    // Gson. It becomes NetworkError and ends in the generic NETWORK_ERROR
                    // response.
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), response.userToken)
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }
                when (responseResult) {
                    is ResultCodeType.NoToken -> {
                        // handleResultData decides the payload type. The cast assumes the server
                        // body is a TeleResponse for this call.
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    is ResultCodeType.TokenError -> {
                        // A failed refresh returns null at once, with no retry and no error
                        // response.
                        if (!LoginManager.getInstance().refreshToken()) return null
                    }
                    is ResultCodeType.NormalResult -> {
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    else -> {
                        val apiException = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                        return TeleResponse<CancelAppointmentResponse>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = BaseMessage(apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message)
                            data = null
                            this.apiException = apiException
                        }
                    }
                }
            } else if (response is Result.Success) {
                LogUtil.d(TAG, "[apiCallForV1] Success")
                when (val responseResult = handleSuccessResultData(response.data, response.userToken)) {
                    is ResultCodeType.NoToken -> {
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    is ResultCodeType.TokenError -> {
                        if (!LoginManager.getInstance().refreshToken()) return null
                    }
                    is ResultCodeType.NormalResult -> {
                        return responseResult.data as TeleResponse<CancelAppointmentResponse>?
                    }
                    else -> {
                        // A success whose result is none of the three handled kinds yields null.
                        return null
                    }
                }
            } else {
                // Any other Result kind yields null without a retry.
                return null
            }

            // Reached only when the first attempt reported a token error and refreshToken()
            // returned true. Every other branch above has already returned, so the request is
            // retried at most once.
            response = getApiResult({ cancelAppointmentCall(appointmentId) }, null)

            // This second result is final. A token error here logs the user out instead of
            // refreshing again, so the call never loops.
            return when (response) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    response.data as TeleResponse<CancelAppointmentResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val error = response.error
                    val responseResult = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), response.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (responseResult) {
                        is ResultCodeType.NoToken -> {
                            responseResult.data as TeleResponse<CancelAppointmentResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            (when (val data = responseResult.data) {
                                is TeleResponse<*> -> {
                                    data.messageStr
                                }
                                is PhrResponse<*> -> {
                                    data.message
                                }
                                else -> {
                                    response.error
                                }
                            } ?: response.error).let {
                                // The logout reason is the server's message when the body parsed
                                // as a TeleResponse or PhrResponse. It falls back to the raw error
                                // text when that message is null or the type is neither.
                                LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, it)
                            }
                            // After a forced logout, callers get null, not an error response, and
                            // must treat null as "no result to show".
                            null
                        }
                        is ResultCodeType.NormalResult -> {
                            responseResult.data as TeleResponse<CancelAppointmentResponse>?
                        }
                        else -> {
                            val apiException = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                            TeleResponse<CancelAppointmentResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message)
                                data = null
                                this.apiException = apiException
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${response.apiException}")
                    val apiException = response.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                    TeleResponse<CancelAppointmentResponse>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(apiException.title ?: apiException.message,
                                apiException.title ?: apiException.message)
                        data = null
                        this.apiException = apiException
                    }
                }
            }
        }
    

        suspend fun getAppointment(request : GetAppointmentRequest) : TeleResponse<GetAppointmentResponse>? {
            // The call is wrapped in a lambda so the same request can be run a second time after a
            // token refresh.
            val function = suspend { getAppointmentCall(request) }
            when (val result = getApiResult(function, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // On a token error the token is refreshed and the call is retried exactly once
                    // through noAuthData. A second token error there logs the user out instead of
                    // refreshing again, so this cannot loop.
                    return when (val resultCodeType = handleSuccessResultData<TeleResponse<GetAppointmentResponse>>(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // Retry once after the token has been refreshed
                            return if (LoginManager.instance.refreshToken().not()) {
                                // If the refresh fails, the caller gets null rather than an error
                                // response, so callers must handle null.
                                null
                            } else
                                noAuthData(getApiResult(function, null))
                        }
                        is ResultCodeType.NoToken -> resultCodeType.data
                        is ResultCodeType.NormalResult -> resultCodeType.data
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    // A null or blank error body yields null, which falls through to the else
                    // branch and becomes the generic NETWORK_ERROR response.
                    val jsonResponseTyep = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        // Only a body that starts with "{" or "[" is parsed as JSON. Anything else
                        // is treated as a network error without parsing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    // The else branch covers both NetworkError and null, and it also covers any
                    // other result type.
                    return when (jsonResponseTyep) {
                        is ResultCodeType.TokenError -> {
                            return if (LoginManager.instance.refreshToken().not()) {
                                null
                            } else
                                noAuthData(getApiResult(function, null))
                        }
                        is ResultCodeType.NoToken -> jsonResponseTyep.data as TeleResponse<GetAppointmentResponse>?
                        is ResultCodeType.NormalResult -> jsonResponseTyep.data as TeleResponse<GetAppointmentResponse>?
                        else -> {
                            val context = App.instance
                            val errorInfo = ApiException(
                                context.getString(R.string.error_service_forbidden),
                                context.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            // The synthetic response uses the "NETWORK_ERROR" code and repeats the
                            // same text in both message fields. That text is the title, or the
                            // exception message when the title is null.
                            val response = TeleResponse<GetAppointmentResponse>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                            response.data = null
                            response.apiException = errorInfo
                            response
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // The exception attached to the result is used when there is one. Otherwise
                    // the generic service-forbidden strings are shown.
                    val errorInfo = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val response = TeleResponse<GetAppointmentResponse>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                    response.data = null
                    response.apiException = errorInfo
                    return response
                }
            }
        }

        /**
         * This handles the result of the retried call and never refreshes the token itself. A
         * token error here ends the session.
         */
        private suspend fun noAuthData(result: Result<*>): TeleResponse<GetAppointmentResponse>? {
            var data : TeleResponse<GetAppointmentResponse>? = null
            when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    // A successful retry is returned as-is, with no further result-code check.
                    data = result.data as TeleResponse<GetAppointmentResponse>?
                }
                is Result.Failed ->{
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    val error = result.error
                    val jsonResponseType = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), result.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (jsonResponseType) {
                        is ResultCodeType.TokenError -> {
                            // The logout message prefers TeleResponse.messageStr, then
                            // PhrResponse.message, and finally the raw error text.
                            val message = if (jsonResponseType.data is TeleResponse<*>)
                                (jsonResponseType.data as TeleResponse<*>).messageStr
                            else if (jsonResponseType.data is PhrResponse<*>)
                                (jsonResponseType.data as PhrResponse<*>).message
                            else
                                result.error
                            val messageStr = message ?: result.error
                            // data stays null on this path, so the caller receives null after the
                            // forced logout.
                            LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, messageStr)
                        }
                        is ResultCodeType.NoToken -> data = (jsonResponseType.data as TeleResponse<GetAppointmentResponse>?)
                        is ResultCodeType.NormalResult -> data = (jsonResponseType.data as TeleResponse<GetAppointmentResponse>?)
                        else -> {
                            val context = App.instance
                            val errorInfo = ApiException(
                                context.getString(R.string.error_service_forbidden),
                                context.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val response = TeleResponse<GetAppointmentResponse>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                            response.data = null
                            response.apiException = errorInfo
                            data = response
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    val errorInfo = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val response = TeleResponse<GetAppointmentResponse>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    response.message = BaseMessage(errorInfo.title ?: errorInfo.message, errorInfo.title ?: errorInfo.message)
                    response.data = null
                    response.apiException = errorInfo
                    data = response
                }
            }
            // This returns null after a token-error logout, or when a NoToken or NormalResult
            // carries no data. Every other outcome returns a response.
            return data
        }
    

        // Verifies an authorization code; on a token error the token is refreshed and the call retried once.
        suspend fun verifyAuthorizationCode(authCode: String): TeleResponse<VerifyAuthorizationCodeResponse>? {
            // This is wrapped in a lambda so the same request can be sent again after a token
            // refresh.
            val apiCall = suspend { appointmentVerifyAuthorizationCode(authCode) }

            when (val result = getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    val responseData = handleSuccessResultData(result.data, result.userToken)
                    // Any other result code on a successful call gives null, not an error
                    // response.
                    return when (responseData) {
                        is ResultCodeType.NoToken -> {
                            responseData.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            responseData.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, null is returned with no logout, and the
                            // request is not sent again.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                            val retryResult =
                                getApiResult(apiCall, null)
                            // The retry goes through handleNoAuthResult, so a second token error
                            // logs the user out instead of refreshing again. The refresh is tried
                            // at most once per call.
                            return handleNoAuthResult(retryResult)
                        }
                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    // Unlike the success branch, unmatched codes here give an error response
                    // rather than null.
                    return when (val errorType = parseFailedResult(result)) {
                        is ResultCodeType.NoToken -> {
                            errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                            val retryResult =
                                getApiResult(apiCall, null)
                            return handleNoAuthResult(retryResult)
                        }
                        else -> buildErrorResponse(forbiddenException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // An Error result without an exception is reported as the forbidden error.
                    return buildErrorResponse(result.apiException ?: forbiddenException())
                }
            }
        }

        /**
         * Handles the result of the single retry. A token error here forces logout and returns
         * null.
         */
        private fun handleNoAuthResult(
            result: Result<*>
        ): TeleResponse<VerifyAuthorizationCodeResponse>? {
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    result.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                }

                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    when (val errorType = parseFailedResult(result)) {
                        is ResultCodeType.NoToken -> errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        is ResultCodeType.NormalResult -> errorType.data as TeleResponse<VerifyAuthorizationCodeResponse>?
                        is ResultCodeType.TokenError -> {
                            val errorMessage =
                                when (val data = errorType.data) {
                                    is TeleResponse<*> -> data.messageStr
                                    is PhrResponse<*> -> data.message
                                    else -> result.error
                                } ?: result.error

                            // A token error that survives the refresh ends the session. The logout
                            // text is the server's message, or the raw error body when the parsed
                            // response has none.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                errorMessage
                            )
                            null
                        }
                        else -> buildErrorResponse(forbiddenException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    buildErrorResponse(result.apiException ?: forbiddenException())
                }
            }
        }

        private fun parseFailedResult(failed: Result.Failed): ResultCodeType<*>? {
            val raw = failed.error
            // A null or blank body gives null. Callers treat null like any unknown code and return
            // the forbidden error response.
            if (raw.isNullOrBlank()) {
                return null
            }
            val trimmed = raw.trim()
            // Only bodies that look like JSON are parsed. Anything else, such as an HTML error
            // page, becomes NetworkError, which callers turn into the forbidden error response.
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                return ResultCodeType.NetworkError
            }
            return try {
                val errorResponse =
                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java)
                handleResultData(errorResponse, failed.userToken)
            } catch (e: Exception) {
                LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                ResultCodeType.NetworkError
            }
        }

        private fun forbiddenException(): ApiException {
            return ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
        }

        private fun buildErrorResponse(exception: ApiException): TeleResponse<VerifyAuthorizationCodeResponse> {
            // The title is preferred, and the same text fills both message fields. The code is
            // always "NETWORK_ERROR", even for the forbidden error.
            val text = exception.title ?: exception.message
            return TeleResponse<VerifyAuthorizationCodeResponse>().apply {
                success = false
                code = "NETWORK_ERROR"
                message = BaseMessage(text, text)
                data = null
                apiException = exception
            }
        }
    

        suspend fun addAuthorizationCode(addAuthCodeRequest: AddAuthorizationCodeRequest): TeleResponse<AddAuthorizationCodeResponse>? =
            apiCallForV1(addAuthCodeRequest) { addAuthorizationCodeCall(addAuthCodeRequest) }

        suspend fun updateAppointment(request: UpdateAppointmentRequest): TeleResponse<Any>? =
            apiCallForV1(request) { appointmentUpdateAppointment(request) }
    }

    object Chat {


    /**
     * API CALL - Chat
     */
        /**
         * Returns the body on success, a failure response built here with code "NETWORK_ERROR"
         * when the call errors or its failure can't be classified, and null when the token refresh
         * fails or the refreshed call is rejected for its token again. The call is sent at most
         * twice.
         */
        suspend fun readMessage(request: ReadMessageRequest): PhrResponse<ReadMessageResponse>? {
            val function: suspend () -> Response<PhrResponse<ReadMessageResponse>> = { chatReadMessage(request) }
            var call = getApiResult(function, request)
            var firstTry = true
            return when (call) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    call.data
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${call.apiException}")
                    var e = call.apiException
                    // An Error without an exception still produces a failure response, using the
                    // forbidden-service strings as its title and description.
                    if (e == null) {
                        e = ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false
                        )
                    }

                    // The subject is the constant PhrResponse::class, so the PhrResponse::class
                    // branch below is the one matched.
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            val response = TeleResponse<ReadMessageResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The same text is put into both language fields.
                                message = BaseMessage(zhTW = e.title ?: e.message, enUS = e.title ?: e.message)
                                data = null
                                apiException = e
                            } as PhrResponse<ReadMessageResponse>
                            response
                        }

                        PhrResponse::class -> {
                            val response = PhrResponse<ReadMessageResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The exception's title is used when present, otherwise its
                                // message.
                                message = e.title ?: e.message
                                data = null
                                apiException = e
                            }
                            response
                        }

                        else -> {
                            null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val errorString = call.error
                    val usedToken = call.userToken
                    var code: ResultCodeType<*>? = null
                    // A null or blank error string leaves code null. That falls through to the
                    // else branch below and yields the forbidden-service failure response.
                    if (errorString != null && errorString.isNotBlank()) {
                        val trimmed = errorString.trim()
                        // Only text that starts with "{" or "[" after trimming is read as a JSON
                        // body. For example, "  {...}" is parsed, while an HTML page or plain text
                        // goes straight to NetworkError. Any exception while parsing or
                        // classifying also becomes NetworkError.
                        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                            code = try {
                                val result = GsonUtil.jsonToObject(
                                    trimmed,
                                    PhrResponse::class.java
                                ) as PhrResponse<ReadMessageResponse>
                                handleResultData(result, usedToken)
                            } catch (e: Exception) {
                                LogUtil.e(
                                    TAG,
                                    "[$TAG] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        } else {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            code  = ResultCodeType.NetworkError
                        }
                    }

                    // TokenError refreshes and retries. NoToken and NormalResult hand the parsed
                    // failure body back to the caller as the result. NetworkError and a null code
                    // fall to the else branch.
                    when (code) {
                        is ResultCodeType.TokenError -> {
                            // Refresh the token and retry the call once
                            return if (LoginManager.instance.refreshToken()) {
                                // The retry passes null as the second argument, but function still
                                // captures request, so the same request body is sent again. A
                                // TokenError on this second call ends in logout instead of another
                                // refresh, which keeps the retry to one.
                                call = getApiResult(function, null)
                                when (call) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        call.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val errorString2 = (call as Result.Failed).error
                                        val usedToken2 = (call as Result.Failed).userToken

                                        var code2: ResultCodeType<*>? = null
                                        if (errorString2 != null && errorString2.isNotBlank()) {
                                            val trimmed = errorString2.trim()
                                            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                                                code2 = try {
                                                    val result = GsonUtil.jsonToObject(
                                                        trimmed,
                                                        PhrResponse::class.java
                                                    ) as PhrResponse<ReadMessageResponse>
                                                    handleResultData(
                                                        result,
                                                        usedToken2
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(
                                                        TAG,
                                                        "[$TAG] --onApiCallFailed-- Exception = $e"
                                                    )
                                                    ResultCodeType.NetworkError
                                                }
                                            } else {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                code2  = ResultCodeType.NetworkError
                                            }
                                        }

                                        when (code2) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message prefers the message inside the
                                                // classified body. When that is null, or the body is
                                                // another type, the raw error string of the retried
                                                // call is used.
                                                val errMsg =
                                                    when (val tmp = (code2 as ResultCodeType.TokenError).data) {
                                                        is TeleResponse<*> -> {
                                                            tmp.messageStr
                                                        }

                                                        is PhrResponse<*> -> {
                                                            tmp.message
                                                        }

                                                        else -> {
                                                            (call as Result.Failed).error
                                                        }
                                                    } ?: (call as Result.Failed).error
                                                if (firstTry) {
                                                    // After a forced logout the caller only receives
                                                    // null, with no response object describing the token
                                                    // failure.
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        errMsg
                                                    )
                                                }
                                                null
                                            }

                                            is ResultCodeType.NoToken -> {
                                                (code2 as ResultCodeType.NoToken).data as PhrResponse<ReadMessageResponse>?
                                            }

                                            is ResultCodeType.NormalResult -> {
                                                (code2 as ResultCodeType.NormalResult).data as PhrResponse<ReadMessageResponse>?
                                            }

                                            else -> {
                                                // This matches the first attempt. Anything other
                                                // than TokenError, NoToken or NormalResult becomes
                                                // the forbidden-service failure response.
                                                val e = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        val response =
                                                            TeleResponse<ReadMessageResponse>().apply {
                                                                success = false
                                                                this.code = "NETWORK_ERROR"
                                                                message = BaseMessage(zhTW = e.title ?: e.message, enUS = e.title ?: e.message)
                                                                data = null
                                                                apiException = e
                                                            } as PhrResponse<ReadMessageResponse>

                                                        response
                                                    }

                                                    PhrResponse::class -> {
                                                        val response =
                                                            PhrResponse<ReadMessageResponse>().apply {
                                                                success = false
                                                                this.code = "NETWORK_ERROR"
                                                                message = e.title ?: e.message
                                                                data = null
                                                                apiException = e
                                                            }
                                                        response
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    is Result.Error -> {
                                        LogUtil.d(
                                            TAG,
                                            "[apiCallNoAuth] Error: ${(call as Result.Error).apiException}"
                                        )
                                        // An error on the retried call is reported the same way as
                                        // an error on the first attempt, with the same default
                                        // when no exception is attached.
                                        var e2 = (call as Result.Error).apiException
                                            ?: ApiException(
                                                App.instance.getString(R.string.error_service_forbidden),
                                                App.instance.getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                val response = TeleResponse<ReadMessageResponse>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    message = BaseMessage(zhTW = e2.title ?: e2.message, enUS = e2.title ?: e2.message)
                                                    data = null
                                                    apiException = e2
                                                } as PhrResponse<ReadMessageResponse>
                                                response
                                            }

                                            PhrResponse::class -> {
                                                val response = PhrResponse<ReadMessageResponse>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    message = e2.title ?: e2.message
                                                    data = null
                                                    apiException = e2
                                                }
                                                response
                                            }

                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When the refresh itself fails, null is returned without a retry
                                // and without forcing logout here.
                                null
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // The classified failure body is returned as though it were the call's
                            // result, so its success and code come from the server rather than
                            // from here.
                            return (code as ResultCodeType.NoToken).data as PhrResponse<ReadMessageResponse>?
                        }

                        is ResultCodeType.NormalResult -> {
                            // As with NoToken, the server's own failure body is what the caller
                            // receives.
                            return (code as ResultCodeType.NormalResult).data as PhrResponse<ReadMessageResponse>?
                        }

                        else -> {
                            // NetworkError and an unclassified failure both get the
                            // forbidden-service strings, not a network-specific message.
                            val e = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    val response = TeleResponse<ReadMessageResponse>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        message = BaseMessage(zhTW = e.title ?: e.message, enUS = e.title ?: e.message)
                                        data = null
                                        apiException = e
                                    } as PhrResponse<ReadMessageResponse>
                                    response
                                }

                                PhrResponse::class -> {
                                    val response = PhrResponse<ReadMessageResponse>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        message = e.title ?: e.message
                                        data = null
                                        apiException = e
                                    }
                                    response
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

    
    }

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

    

        /*
         * Runs the company search, refreshes the token once on a token error and
         * turns every outcome into a response.
         */
        suspend fun searchCompany(request: SearchRequest): TeleResponse<SearchCompanyResponse>? {
            return when (val result = getApiResult({ companySearchCompany(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    handleSuccessResultData(result.data, result.userToken).let { resultCodeType ->
                        when (resultCodeType) {
                            is ResultCodeType.TokenError -> {
                                when (LoginManager.instance.refreshToken()) {
                                    // Only one refresh is attempted, because retrySearchCompany
                                    // never refreshes again, so a search costs at most two calls.
                                    true -> retrySearchCompany(request)
                                    // If the refresh fails, the caller gets null rather than an
                                    // error response.
                                    false -> null
                                }
                            }
                            is ResultCodeType.NoToken -> {
                                resultCodeType.data
                            }
                            is ResultCodeType.NormalResult -> {
                                resultCodeType.data
                            }
                            else -> {
                                // Any other type, including NetworkError, yields null on the
                                // success path, while the failed path builds a network-error
                                // response.
                                null
                            }
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    when (val resultCodeType = handleFailResultData(result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            when (LoginManager.instance.refreshToken()) {
                                // This is the same single refresh and retry as on the success
                                // path.
                                true -> retrySearchCompany(request)
                                false -> null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NetworkError -> {
                            getNetworkErrorException().getErrorApiResult()
                        }
                        else -> {
                            // This also covers a null type from handleFailResultData, which it
                            // returns for a blank or null error body.
                            getNetworkErrorException().getErrorApiResult()
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    (result.apiException ?: getNetworkErrorException())
                        .getErrorApiResult()
                }
            } as TeleResponse<SearchCompanyResponse>?
        }

        // Second call after a successful token refresh; a further token error logs the user out.
        private suspend fun retrySearchCompany(request: SearchRequest): TeleResponse<SearchCompanyResponse>? {
            return when (val result2nd = getApiResult({ companySearchCompany(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    // A second success is returned as is, without passing through
                    // handleSuccessResultData.
                    result2nd.data
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    when (val resultCodeType = handleFailResultData(result2nd.error, result2nd.userToken)) {
                        is ResultCodeType.TokenError -> {
                            val data = resultCodeType.data
                            // The logout message comes from the parsed body, falling back to the
                            // raw error string when the type is unknown or its message is null.
                            val messageStr = when (data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> result2nd.error
                            } ?: result2nd.error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            // After a forced logout nothing is returned, so the caller must handle
                            // null.
                            null
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data
                        }
                        is ResultCodeType.NetworkError -> {
                            getNetworkErrorException().getErrorApiResult()
                        }
                        else -> {
                            getNetworkErrorException().getErrorApiResult()
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result2nd.apiException}")
                    (result2nd.apiException ?: getNetworkErrorException())
                        .getErrorApiResult()
                }
            } as TeleResponse<SearchCompanyResponse>?
        }

        // Blank errors give no type, non-JSON errors count as network errors.
        private fun handleFailResultData(error: String?, userToken: String?) =
            if (error.isNullOrBlank()) {
                null
            } else {
                val trimmed = error.trim()
                // Only text starting with "{" or "[" after trimming is parsed, so a body like
                // "<html>" becomes NetworkError without a parse attempt.
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    ResultCodeType.NetworkError
                } else {
                    try {
                        // The body is parsed as a plain TeleResponse, and a malformed one is
                        // caught below and also counts as NetworkError.
                        handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                        ResultCodeType.NetworkError
                    }
                }
            }

        private fun getNetworkErrorException(): ApiException {
            val title = App.instance.getString(R.string.error_service_forbidden)
            val description = App.instance.getString(R.string.error_service_forbidden_description)
            return ApiException(title, description, false)
        }

        private fun ApiException.getErrorApiResult(): TeleResponse<SearchCompanyResponse> {
            val exception = this
            return TeleResponse<SearchCompanyResponse>().apply {
                success = false
                // Every ApiException gets this code, including those from Result.Error.
                code = "NETWORK_ERROR"
                val text = exception.title ?: exception.message
                // The title is preferred over the exception message for both fields, so a null
                // title with message "x" gives BaseMessage("x", "x").
                message = BaseMessage(exception.title ?: exception.message, text)
                data = null
                apiException = exception
            }
        }
    

        /**
         * Returns null when the token refresh fails, when a retry still reports a token error (the
         * user is then logged out), or when a success body is classified as something other than
         * NormalResult, NoToken or TokenError. Other failures come back as a TeleResponse with
         * success = false and code "NETWORK_ERROR".
         */
        suspend fun getConsultingPlan(request: GetConsultingPlanRequest): TeleResponse<MutableList<GetConsultingPlanResult>>? {
            // The call is wrapped in a lambda so the same request can be run a second time after a
            // token refresh.
            val apiCall = suspend { getConsultingPlanCall(request) }
            when (val result = getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    when (val type = handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            // The cast is unchecked. Generics are erased, so a mismatched element
                            // type only fails when a list element is read.
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        is ResultCodeType.NoToken -> {
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then run the call once more
                            return if (LoginManager.instance.refreshToken()) {
                                // Only one retry is made. A second token error forces a logout
                                // instead of another refresh.
                                when (val refreshResult = getApiResult(apiCall, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // A retried success is returned as is, without another
                                        // pass through handleSuccessResultData.
                                        refreshResult.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = refreshResult.error
                                        val userToken = refreshResult.userToken
                                        // Only a JSON error body is parsed; anything else counts as a network error
                                        val failType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                                            // Any leading whitespace is dropped before the check,
                                            // so "  {..." is parsed but "  <html>..." becomes
                                            // NetworkError.
                                            val trimmed = error.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    // The body is always decoded as TeleResponse. A Gson
                                                    // failure falls back to NetworkError rather than
                                                    // propagating.
                                                    handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            // A null or blank error body leaves failType null,
                                            // which lands in the else branch below and yields the
                                            // synthetic NETWORK_ERROR response.
                                            null
                                        }
                                        // The else branch covers null, NetworkError and any other
                                        // ResultCodeType.
                                        when (val t = failType) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message is taken from the parsed body
                                                // when it is a TeleResponse or PhrResponse,
                                                // otherwise from the raw error text.
                                                var message: String? = when (t.data) {
                                                    is TeleResponse<*> -> {
                                                        (t.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (t.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        refreshResult.error
                                                    }
                                                }
                                                // A body without a message still gives the logout a
                                                // reason, the raw error string.
                                                if (message == null) {
                                                    message = refreshResult.error
                                                }
                                                // Returning null after this tells the caller that no
                                                // response exists because the session has ended.
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, message)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            else -> {
                                                // The fallback error text comes from string
                                                // resources, so it follows the app's locale.
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                                val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                                response.success = false
                                                response.code = "NETWORK_ERROR"
                                                // The same text fills both BaseMessage fields. The
                                                // title is preferred, and the exception message is
                                                // used when the title is null.
                                                response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                response.data = null
                                                response.apiException = exception

                                                response
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        // A Result.Error without an ApiException still gets the
                                        // generic forbidden message so callers always see a
                                        // non-null apiException.
                                        val exception = refreshResult.apiException
                                            ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                        val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                        response.data = null
                                        response.apiException = exception

                                        response
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        else -> {
                            // Any other classification of a successful call yields null rather
                            // than a response.
                            return null
                        }
                    }
                }
                is Result.Failed -> {
                    // A failed first call can still carry a token error in its body, so the error
                    // text is classified just like a success body before deciding to refresh.
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val failType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when (val type = failType) {
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then run the call once more
                            return if (LoginManager.instance.refreshToken()) {
                                // The retry here repeats the logic of the success branch's
                                // token-error case. Changes to one path need the same change in
                                // the other.
                                when (val refreshResult = getApiResult(apiCall, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        refreshResult.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val refreshError = refreshResult.error
                                        val refreshUserToken = refreshResult.userToken
                                        // Same rule as the first attempt: only text starting with
                                        // '{' or '[' after trimming is parsed.
                                        val refreshFailType: ResultCodeType<*>? = if (!refreshError.isNullOrBlank()) {
                                            val trimmed = refreshError.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), refreshUserToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        // As on the first attempt, a token error after the refresh
                                        // forces logout, and null or NetworkError falls into the
                                        // else branch.
                                        when (val t = refreshFailType) {
                                            is ResultCodeType.TokenError -> {
                                                var message: String? = when (t.data) {
                                                    is TeleResponse<*> -> {
                                                        (t.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (t.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        refreshResult.error
                                                    }
                                                }
                                                if (message == null) {
                                                    // The raw error of the retried call is used, not the
                                                    // first call's error.
                                                    message = refreshResult.error
                                                }
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, message)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                t.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                                            }
                                            else -> {
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                                val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                                response.success = false
                                                response.code = "NETWORK_ERROR"
                                                response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                response.data = null
                                                response.apiException = exception

                                                response
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        val exception = refreshResult.apiException
                                            ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                                        val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                        response.data = null
                                        response.apiException = exception

                                        response
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken is passed through to the caller like a normal result.
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        is ResultCodeType.NormalResult -> {
                            return type.data as TeleResponse<MutableList<GetConsultingPlanResult>>?
                        }
                        else -> {
                            // Reached for NetworkError, for a null failType from a blank body, and
                            // for any other classification.
                            val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                            val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                            response.data = null
                            response.apiException = exception

                            return response
                        }
                    }
                }
                is Result.Error -> {
                    // A transport-level error is never retried, even if it was caused by an
                    // expired token.
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    val exception = result.apiException
                        ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)

                    val response = TeleResponse<MutableList<GetConsultingPlanResult>>()
                    response.success = false
                    response.code = "NETWORK_ERROR"
                    response.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                    response.data = null
                    response.apiException = exception

                    return response
                }
            }
        }

        /**
         * The URL is auStr() joined directly to the path, so auStr() must end with a separator.
         * The JSON body comes from rawStr().
         */
        private suspend fun getConsultingPlanCall(request: GetConsultingPlanRequest): Response<TeleResponse<List<GetConsultingPlanResult>>> {
            return companyGetConsultingPlan(request)

        }
    
    }

    object DepartmentService {
        // Requests the department list; on a token error the token is refreshed once and the call retried.
        @Suppress("UNCHECKED_CAST")
        suspend fun getDepartment(companyId: String): TeleResponse<GetDepartmentResponse>? {
            // ApiHelper is itself the BaseRepository, so this nested object reaches the shared
            // handlers through it.
            val repository: BaseRepository = ApiHelper
            // Kept as a lambda so the same request can be issued again after the token refresh.
            val call = suspend { departmentGetDepartment(companyId) }

            // Error used when the service gives no usable error of its own
            fun serviceForbiddenException() = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            fun networkErrorResponse(apiException: ApiException): TeleResponse<GetDepartmentResponse> =
                TeleResponse<GetDepartmentResponse>().apply {
                    // Title wins over message, and both fields of BaseMessage get the same text.
                    val text = apiException.title ?: apiException.message
                    success = false
                    code = "NETWORK_ERROR"
                    message = BaseMessage(text, text)
                    data = null
                    this.apiException = apiException
                }

            // Turns the raw error body of a failed call into a result code; only JSON bodies are parsed
            fun failResultType(failed: Result.Failed): ResultCodeType<*>? {
                val error = failed.error
                val userToken = failed.userToken
                // A blank body gives null, which callers map to the service-forbidden response.
                if (error.isNullOrBlank()) return null
                val trimmed = error.trim()
                // A body not starting with '{' or '[' is never parsed and counts as a network
                // error.
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    return ResultCodeType.NetworkError
                }
                return try {
                    repository.handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                    ResultCodeType.NetworkError
                }
            }

            // Handles the result of the call retried after the token refresh
            fun retriedResponse(retryResult: Result<*>): TeleResponse<GetDepartmentResponse>? {
                val data: Any? = when (retryResult) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data
                    }
                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        // A token error here means even the refreshed token was rejected, so the
                        // user is logged out and null is returned.
                        when (val type = failResultType(retryResult)) {
                            is ResultCodeType.TokenError -> {
                                val messageStr = when (val tokenData = type.data) {
                                    is TeleResponse<*> -> tokenData.messageStr
                                    is PhrResponse<*> -> tokenData.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                                null
                            }
                            is ResultCodeType.NoToken -> type.data
                            is ResultCodeType.NormalResult -> type.data
                            else -> networkErrorResponse(serviceForbiddenException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                        networkErrorResponse(retryResult.apiException ?: serviceForbiddenException())
                    }
                }
                // Unchecked cast; null is possible here, after a forced logout or when a result
                // carries no data.
                return data as TeleResponse<GetDepartmentResponse>?
            }

            return when (val result = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // A failed refresh ends the call with null and no retry; the caller
                            // gets no error response.
                            if (!LoginManager.instance.refreshToken()) return null
                            // The retry runs once: a second token error in retriedResponse forces
                            // a logout instead of refreshing again, so this cannot loop.
                            retriedResponse(repository.getApiResult(call, null))
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<GetDepartmentResponse>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<GetDepartmentResponse>?
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    // A body that parses to a token error still triggers a refresh even though the
                    // request failed.
                    when (val type = failResultType(result)) {
                        is ResultCodeType.TokenError -> {
                            if (!LoginManager.instance.refreshToken()) return null
                            retriedResponse(repository.getApiResult(call, null))
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<GetDepartmentResponse>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<GetDepartmentResponse>?
                        else -> networkErrorResponse(serviceForbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    networkErrorResponse(result.apiException ?: serviceForbiddenException())
                }
            }
        }
    

        suspend fun getNHIDepartment(): TeleResponse<GetNHIDepartmentResponse>? {
            // Kept as a lambda so the same request can be sent again after a token refresh.
            val fun_request: suspend () -> Response<TeleResponse<GetNHIDepartmentResponse>> = {
                getNhiDepartment()
            }
            return when (val result = getApiResult(fun_request, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    when (val resultType = handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.TokenError -> {
                            // Retry once after a successful token refresh
                            if (LoginManager.instance.refreshToken()) {
                                apiCallNoAuth(fun_request)
                            } else {
                                null
                            }
                        }
                        else -> {
                            // An unrecognised success result gives null. The Failed branch gives a
                            // default error response in the same case.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    when (val resultType = handleFailResultData(result.error, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.TokenError -> {
                            // Retry once after a successful token refresh
                            if (LoginManager.instance.refreshToken()) {
                                apiCallNoAuth(fun_request)
                            } else {
                                null
                            }
                        }
                        else -> {
                            getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(null) as TeleResponse<GetNHIDepartmentResponse>?
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(result.apiException) as TeleResponse<GetNHIDepartmentResponse>?
                }
            }
        }

        /**
         * Second attempt after a token refresh. A TokenError here forces logout instead of
         * refreshing again, so each call refreshes at most once. Success data is returned as-is,
         * without the success-result check used on the first attempt.
         */
        private suspend fun apiCallNoAuth(fun_request: suspend () -> Response<TeleResponse<GetNHIDepartmentResponse>>): TeleResponse<GetNHIDepartmentResponse>? = getApiResult(fun_request, null).let { result ->
            when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    result.data as TeleResponse<GetNHIDepartmentResponse>?
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    when (val resultType = handleFailResultData(result.error, result.userToken)) {
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<GetNHIDepartmentResponse>
                        }
                        is ResultCodeType.TokenError -> {
                            // Prefers the message from the parsed body, whether TeleResponse or
                            // PhrResponse. If there is none, it uses the raw error string.
                            val errorMessage = when (val tokenData = resultType.data) {
                                is TeleResponse<*> -> tokenData.messageStr
                                is PhrResponse<*> -> tokenData.message
                                else -> result.error
                            } ?: result.error
                            // Returns null after forcing logout, so callers get no response object
                            // on this path.
                            LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMessage)
                            null
                        }
                        else -> {
                            getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(null) as TeleResponse<GetNHIDepartmentResponse>?
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    getDefaultErrorResponse<TeleResponse<GetNHIDepartmentResponse>>(result.apiException) as TeleResponse<GetNHIDepartmentResponse>?
                }
            }
        }

        // Maps a failed call's error body to a result type; non-JSON bodies count as network errors
        private fun handleFailResultData(error: String?, userToken: String?): ResultCodeType<*>? {
            // A null or blank body returns null, which callers route to their default error
            // response.
            if (error.isNullOrBlank()) {
                return null
            }
            val errorBody = error.trim()
            // Only bodies starting with "{" or "[" (after trimming) are parsed. HTML or plain-text
            // error pages are reported as NetworkError without being parsed.
            if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                return ResultCodeType.NetworkError
            }
            return try {
                // Always parsed as a raw TeleResponse. Malformed JSON is caught below and also
                // becomes NetworkError.
                handleResultData(GsonUtil.jsonToObject(errorBody, TeleResponse::class.java), userToken)
            } catch (e: Exception) {
                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                ResultCodeType.NetworkError
            }
        }

        // Builds a NETWORK_ERROR response of the requested type, falling back to a generic service error
        private inline fun <reified T> getDefaultErrorResponse(apiException: ApiException?): T? {
            // Without a specific exception, the generic service-forbidden strings are used.
            val exception = apiException ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
            // Compares against the erased class, so TeleResponse<X> for any X takes the first
            // branch. Any other T yields null.
            return when (T::class) {
                TeleResponse::class -> {
                    TeleResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        // Both message fields get the same text, the exception title, or its
                        // message if the title is null.
                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                        data = null
                        this.apiException = exception
                    } as T
                }
                PhrResponse::class -> {
                    PhrResponse<Any>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = exception.title ?: exception.message
                        data = null
                        this.apiException = exception
                    } as T
                }
                else -> null
            }
        }
    

        suspend fun searchDepartment(request: SearchDepartmentRequest): TeleResponse<SearchDepartmentResponse>? {
            // Kept as a block so the same request can be sent again after a token refresh. The API
            // is built inside it on every run instead of using the fields above.
            val searchDepartmentBlock: suspend () -> Response<TeleResponse<SearchDepartmentResponse>> = {
                searchDepartmentCall(request)
            }
            val apiResult = getApiResult(searchDepartmentBlock, null)
            val resultData = when (apiResult) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    handleSuccessResultData(apiResult.data, apiResult.userToken)
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    parseFailResultData(apiResult.error, apiResult.userToken)
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${apiResult.apiException}")
                    // Transport errors return here straight away and skip the result-code handling
                    // below. When no exception is attached, the service-forbidden one is used.
                    return getErrorResponse(apiResult.apiException ?: getServiceForbiddenException())
                }
            }
            // A null resultData, from a blank error body, lands in the else branch. For a failed
            // call that gives a NETWORK_ERROR response.
            return when (resultData) {
                is ResultCodeType.NormalResult -> {
                    resultData.data as TeleResponse<SearchDepartmentResponse>
                }
                is ResultCodeType.NoToken -> {
                    resultData.data as TeleResponse<SearchDepartmentResponse>
                }
                is ResultCodeType.TokenError -> {
                    // Refresh the token once and repeat the request
                    if (LoginManager.instance.refreshToken()) {
                        // Only one retry. A second TokenError does not refresh again; it logs the
                        // user out instead.
                        getApiResult(searchDepartmentBlock, null)
                            .run {
                                when (this) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // A successful retry returns its body as is, without going
                                        // through handleSuccessResultData like the first attempt.
                                        data as TeleResponse<SearchDepartmentResponse>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        parseFailResultData(error, userToken).let { failedResultData ->
                                            when (failedResultData) {
                                                is ResultCodeType.NormalResult -> {
                                                    failedResultData.data as TeleResponse<SearchDepartmentResponse>
                                                }
                                                is ResultCodeType.NoToken -> {
                                                    failedResultData.data as TeleResponse<SearchDepartmentResponse>
                                                }
                                                is ResultCodeType.TokenError -> {
                                                    // For the logout reason, the server's message is
                                                    // preferred. If it is missing or null, the raw error
                                                    // body is used instead.
                                                    val failedMessage = when (val failedData = failedResultData.data) {
                                                        is TeleResponse<*> -> failedData.messageStr
                                                        is PhrResponse<*> -> failedData.message
                                                        else -> error
                                                    } ?: error
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        failedMessage)
                                                    // After a forced logout the caller gets null, not an
                                                    // error response.
                                                    null
                                                }
                                                else -> {
                                                    getErrorResponse(getServiceForbiddenException())
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${this.apiException}")
                                        getErrorResponse(apiException ?: getServiceForbiddenException())
                                    }
                                }
                            }
                    } else {
                        // A failed refresh also returns null, and no logout is triggered here.
                        null
                    }
                }
                else -> {
                    // A failed call without a usable result reports a network error, a successful one gives nothing
                    if (apiResult is Result.Failed) getErrorResponse(getServiceForbiddenException()) else null
                }
            }
        }

        private fun parseFailResultData(error: String?, userToken: String?) =
            if (error.isNullOrBlank()) {
                // A blank error body gives no result code. The caller then treats it as an
                // unusable failure.
                null
            } else {
                val trimmedError = error.trim()
                // Only bodies that look like a JSON object or array go to Gson. Plain-text or HTML
                // error pages become NetworkError without a parse attempt.
                if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                    ResultCodeType.NetworkError
                } else {
                    try {
                        handleResultData(GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java), userToken)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                        ResultCodeType.NetworkError
                    }
                }
            }

        private fun getServiceForbiddenException(): ApiException {
            val title = App.instance.getString(R.string.error_service_forbidden)
            val description = App.instance.getString(R.string.error_service_forbidden_description)
            return ApiException(title, description, false)
        }

        private fun getErrorResponse(exception: ApiException): TeleResponse<SearchDepartmentResponse>? {
            // Builds a local failure in the response type with code "NETWORK_ERROR" and success
            // false. Both message fields get the exception title, or its message when the title is
            // null.
            return when {
                TeleResponse::class == TeleResponse::class -> TeleResponse<SearchDepartmentResponse>()
                    .apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(exception.title ?: exception.message,
                            exception.title ?: exception.message)
                        data = null
                        apiException = exception
                    }
                PhrResponse::class == TeleResponse::class -> PhrResponse<SearchDepartmentResponse>()
                    .apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = exception.title ?: exception.message
                        data = null
                        apiException = exception
                    } as TeleResponse<SearchDepartmentResponse>
                else -> null
            }
        }

    

        suspend fun getBasicInfo(departmentId: String): TeleResponse<GetDepartmentInfoResponse>? =
            apiCallForV1(departmentId) { departmentGetBasicInfo(departmentId) }
    }

    object Device {
        /**
         * A token error triggers at most one token refresh and one retry. Null means the refresh
         * failed, or the retry hit a token error again and the user was logged out. Null is also
         * returned if no class branch matches.
         */
        suspend fun getDeviceList(): PhrResponse<DeviceListResponse>? {
            // The call is kept as a suspend lambda so the exact same request can be sent again
            // after a token refresh.
            val request = suspend { getDeviceListCall() }
            when (val apiResult = getApiResult(request, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    return apiResult.data
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // Result.Error may carry no exception. In that case a generic one is built
                    // from the service-forbidden strings so the caller still gets a title and
                    // description.
                    val exception = apiResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    // The subject is the fixed PhrResponse::class, so the branch is picked by
                    // comparing that class with each listed one. The first match builds the
                    // failure response.
                    return when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<Nothing>().apply {
                                success = false
                                // Every failure response built here rather than parsed from a
                                // server body gets the code "NETWORK_ERROR".
                                code = "NETWORK_ERROR"
                                // TeleResponse takes a BaseMessage whose two fields hold the same
                                // text. With title null and message "X", the result is
                                // BaseMessage("X", "X").
                                message = (exception.title ?: exception.message).let {
                                    BaseMessage(
                                        exception.title ?: exception.message, it
                                    )
                                }
                                data = null
                                apiException = exception
                            } as PhrResponse<DeviceListResponse>
                        }

                        PhrResponse::class -> {
                            PhrResponse<DeviceListResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The title is preferred; the exception message is used only when
                                // the title is null.
                                message = exception.title ?: exception.message
                                data = null
                                apiException = exception
                            }
                        }

                        else -> {
                            null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val failed = apiResult as Result.Failed
                    val error = failed.error
                    val userToken = failed.userToken
                    // Only a JSON error body is parsed; anything else counts as a network error
                    val errorHandler: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                        // The body is trimmed first so leading whitespace does not hide a JSON
                        // start character.
                        val s = error.trim()
                        if (!s.startsWith("{") && !s.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $s")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(s, PhrResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // The parsed result code decides the outcome. Only TokenError leads to a
                    // retry; every other code returns right away.
                    when (errorHandler) {
                        is ResultCodeType.TokenError -> {
                            // The retry runs only if the refresh reports success. A failed refresh
                            // returns null without forcing a logout here.
                            val isRefreshSuccess =
                                LoginManager.getInstance().refreshToken()
                            if (isRefreshSuccess) {
                                // The retry repeats the Result handling of the first attempt, but
                                // a second token error does not refresh again. This prevents a
                                // refresh loop.
                                when (val apiResult1 = getApiResult(request, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        return apiResult1.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        // The retry's error body is classified with the same JSON
                                        // check and fallback as the first attempt.
                                        val failed1 = apiResult1 as Result.Failed
                                        val error1 = failed1.error
                                        val userToken1 = failed1.userToken
                                        val errorHandler1: ResultCodeType<*>? =
                                            if (!error1.isNullOrBlank()) {
                                                val s = error1.trim()
                                                if (!s.startsWith("{") && !s.startsWith("[")) {
                                                    LogUtil.e(
                                                        TAG,
                                                        "[handleFailResultData] Non-JSON error: $s"
                                                    )
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(
                                                                s,
                                                                PhrResponse::class.java
                                                            ),
                                                            userToken1
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(
                                                            TAG,
                                                            "[$TAG] --onApiCallFailed-- Exception = $e"
                                                        )
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }
                                        // Every branch returns, so the outcome of the retry is the
                                        // final result of this call.
                                        return when (errorHandler1) {
                                            is ResultCodeType.TokenError -> {
                                                // TeleResponse is tested before PhrResponse so its
                                                // getMessageStr() supplies the text. If neither type
                                                // matches, or the message is null, the raw error
                                                // body is shown instead.
                                                val messageStr = when (val data =
                                                    errorHandler1.data) {
                                                    is TeleResponse<*> -> data.getMessageStr()
                                                    is PhrResponse<*> -> data.message
                                                    else -> failed1.error
                                                } ?: failed1.error

                                                // A token error that remains after a successful
                                                // refresh ends the session, and this method returns
                                                // null.
                                                LoginManager.getInstance()
                                                    .onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        messageStr
                                                    )
                                                null
                                            }

                                            is ResultCodeType.NoToken -> {
                                                // The parsed server body is returned as the result.
                                                // The cast cannot check DeviceListResponse at
                                                // runtime because generic arguments are erased.
                                                errorHandler1.data as PhrResponse<DeviceListResponse>
                                            }

                                            is ResultCodeType.NormalResult -> {
                                                errorHandler1.data as PhrResponse<DeviceListResponse>
                                            }

                                            else -> {
                                                // Both NetworkError and a null handler (blank body)
                                                // on the retry end here. They get the generic
                                                // service-forbidden exception, since no
                                                // server-supplied exception exists.
                                                val exception = ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(R.string.error_service_forbidden_description),
                                                    false
                                                )
                                                // Same class match as the first attempt; the fixed
                                                // PhrResponse::class decides which branch builds the
                                                // response.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<Nothing>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                (exception.title
                                                                    ?: exception.message).let {
                                                                    BaseMessage(
                                                                        exception.title
                                                                            ?: exception.message,
                                                                        it
                                                                    )
                                                                }
                                                            data = null
                                                            apiException = exception
                                                        } as PhrResponse<DeviceListResponse>
                                                    }

                                                    PhrResponse::class -> {
                                                        PhrResponse<DeviceListResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                exception.title ?: exception.message
                                                            data = null
                                                            apiException = exception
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
                                        LogUtil.d(
                                            TAG,
                                            "[apiCallNoAuth] Error: ${apiResult1.apiException}"
                                        )
                                        // A transport-level error on the retry is reported like
                                        // one on the first attempt, using the exception it carries
                                        // when present.
                                        val exception = apiResult1.apiException ?: ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        return when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<Nothing>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message =
                                                        (exception.title
                                                            ?: exception.message).let {
                                                            BaseMessage(
                                                                exception.title
                                                                    ?: exception.message,
                                                                it
                                                            )
                                                        }
                                                    data = null
                                                    apiException = exception
                                                } as PhrResponse<DeviceListResponse>
                                            }

                                            PhrResponse::class -> {
                                                PhrResponse<DeviceListResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = exception.title ?: exception.message
                                                    data = null
                                                    apiException = exception
                                                }
                                            }

                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed, so the user gets no retry and no failure
                                // response.
                                return null
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // A NoToken result is passed back as parsed, without a refresh
                            // attempt.
                            return errorHandler.data as PhrResponse<DeviceListResponse>
                        }

                        is ResultCodeType.NormalResult -> {
                            // Server bodies that parse as normal results are returned to the
                            // caller even though the HTTP call failed.
                            return errorHandler.data as PhrResponse<DeviceListResponse>
                        }

                        is ResultCodeType.NetworkError -> {
                            // Non-JSON bodies and parse failures land here. They always use the
                            // generic exception, since the body could not be read.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Nothing>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = (exception.title ?: exception.message).let {
                                            BaseMessage(
                                                exception.title ?: exception.message, it
                                            )
                                        }
                                        data = null
                                        apiException = exception
                                    } as PhrResponse<DeviceListResponse>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<DeviceListResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = exception.title ?: exception.message
                                        data = null
                                        apiException = exception
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }

                        else -> {
                            // Reached when the handler is null (blank error body) or any other
                            // result code. It produces the same generic failure response as
                            // NetworkError.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Nothing>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = (exception.title ?: exception.message).let {
                                            BaseMessage(
                                                exception.title ?: exception.message, it
                                            )
                                        }
                                        data = null
                                        apiException = exception
                                    } as PhrResponse<DeviceListResponse>
                                }

                                PhrResponse::class -> {
                                    PhrResponse<DeviceListResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = exception.title ?: exception.message
                                        data = null
                                        apiException = exception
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
    

    // Device-list fetch: retries once after a token refresh and maps failures to response objects.
        /**
         * Makes at most two requests. It returns the parsed body on success and for NoToken or
         * NormalResult failures. For network, unknown or thrown failures it returns a PhrResponse
         * with code NETWORK_ERROR and an attached ApiException. It returns null when a token
         * refresh fails or the retry still gets a token error.
         */
        suspend fun getForaDeviceList(): PhrResponse<DeviceListResponse>? {
            // First attempt. Every branch of this block returns except a successful token refresh,
            // which falls through to the single retry below.
            ApiHelper.getApiResult({ getForaDeviceListCall() }, null).let {
                when (it){
                    is Result.Success ->{
                        LogUtil.d(TAG,"[apiCallForV2] Success")
                        // The type argument is erased at runtime, so this cast checks only the
                        // outer PhrResponse type.
                        return it.data as PhrResponse<DeviceListResponse>?
                    }
                    is Result.Failed ->{
                        LogUtil.d(TAG,"[apiCallForV2] Failed")
                        val error = it.error
                        val userToken = it.userToken
                        // Only JSON bodies are parsed; any other error text counts as a network error
                        val resultCodeType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                            val errorStr = error.trim()
                            // Only the first non-space character is checked. For example,
                            // "<html>..." becomes NetworkError without any parse attempt.
                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                ResultCodeType.NetworkError
                            } else {
                                try {
                                    // Any exception from parsing or from handleResultData is
                                    // caught and reported as NetworkError, so malformed bodies
                                    // never escape this method.
                                    ApiHelper.handleResultData(GsonUtil.jsonToObject(errorStr, PhrResponse::class.java), userToken)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        } else {
                            null
                        }
                        when(resultCodeType){
                            is ResultCodeType.NoToken ->{
                                // NoToken and NormalResult hand back the server's own parsed body,
                                // so the caller sees the server's code and message rather than a
                                // generic error.
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NormalResult ->{
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NetworkError ->{
                                // Both texts come from string resources, so the wording follows
                                // the app's current locale.
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        // BaseMessage gets the same text in both fields. The title
                                        // is preferred, and the exception message is used only
                                        // when the title is null.
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        // The plain PhrResponse carries its message as a single
                                        // string, using the title, or the exception message when
                                        // the title is null.
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                            is ResultCodeType.TokenError ->{
                                // On a successful refresh nothing is returned, so control leaves
                                // the when and the request is repeated once. A failed refresh
                                // returns null here without forcing a logout.
                                val refreshToken = LoginManager.instance.refreshToken()
                                if (!refreshToken) {
                                    return null
                                }
                            }
                            else -> {
                                // Result code types not listed above get the same generic
                                // forbidden response as a network error.
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                        }
                    }
                    is Result.Error ->{
                        LogUtil.d(TAG,"[apiCallForV2] Error: ${it.apiException}")
                        // An exception carried by the Error result is kept. Only a missing one is
                        // replaced by the generic forbidden message.
                        val apiException = it.apiException ?: ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false,
                        )
                        return when(PhrResponse::class){
                            TeleResponse::class -> {
                                val teleResponse = TeleResponse<DeviceListResponse>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                teleResponse.data = null
                                teleResponse.apiException = apiException
                                teleResponse as PhrResponse<DeviceListResponse>
                            }
                            PhrResponse::class -> {
                                val phrResponse = PhrResponse<DeviceListResponse>()
                                phrResponse.success = false
                                phrResponse.code = "NETWORK_ERROR"
                                phrResponse.message = apiException.title ?: apiException.message
                                phrResponse.data = null
                                phrResponse.apiException = apiException
                                phrResponse
                            }
                            else ->{
                                return null
                            }
                        }
                    }
                }
            }

            // Retry, reached only after a successful token refresh. Handling matches the first
            // attempt, except that a token error now forces logout instead of refreshing again,
            // which caps the method at two requests.
            ApiHelper.getApiResult({ getForaDeviceListCall() }, null).let {
                when (it) {
                    is Result.Success -> {
                        LogUtil.d(TAG,"[apiCallNoAuth] Success")
                        return it.data as PhrResponse<DeviceListResponse>?
                    }
                    is Result.Failed -> {
                        LogUtil.e(TAG,"[apiCallNoAuth] Failed")
                        val error = it.error
                        val userToken = it.userToken
                        // Only JSON bodies are parsed; any other error text counts as a network error
                        val resultCodeType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                            val errorStr = error.trim()
                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                ResultCodeType.NetworkError
                            } else {
                                try {
                                    // A body that cannot be turned into a result code is caught
                                    // below and reported as NetworkError, the same as on the first
                                    // attempt.
                                    ApiHelper.handleResultData(GsonUtil.jsonToObject(errorStr, PhrResponse::class.java), userToken)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        } else {
                            null
                        }
                        when(resultCodeType){
                            is ResultCodeType.NoToken ->{
                                // On the retry, NoToken and NormalResult still pass the server's
                                // parsed body through unchanged.
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NormalResult ->{
                                return resultCodeType.data as PhrResponse<DeviceListResponse>?
                            }
                            is ResultCodeType.NetworkError ->{
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                            is ResultCodeType.TokenError ->{
                                val data = resultCodeType.data
                                // TeleResponse is tested first, so its messageStr is used. Any
                                // other PhrResponse supplies message. A null text from either one,
                                // or any other data type, falls back to the raw error string.
                                val errorMessage = when(data){
                                    is TeleResponse<*> ->{
                                        data.messageStr
                                    }
                                    is PhrResponse<*> ->{
                                        data.message
                                    }
                                    else ->{
                                        it.error
                                    }
                                } ?: it.error
                                // Token failure on the retry ends the session with
                                // REFRESH_TOKEN_ERROR. The null returned after this means logout
                                // has already been triggered, not that the list is empty.
                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,errorMessage)
                                return null
                            }
                            else -> {
                                // Unlisted result code types on the retry are reported like a
                                // network error.
                                val apiException = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false,
                                )
                                when(PhrResponse::class){
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<DeviceListResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        teleResponse.data = null
                                        teleResponse.apiException = apiException
                                        return teleResponse as PhrResponse<DeviceListResponse>
                                    }
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<DeviceListResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        phrResponse.message = apiException.title ?: apiException.message
                                        phrResponse.data = null
                                        phrResponse.apiException = apiException
                                        return phrResponse
                                    }
                                    else ->{
                                        return null
                                    }
                                }
                            }
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(TAG,"[apiCallNoAuth] Error: ${it.apiException}")
                        // As on the first attempt, a supplied ApiException is kept and only a
                        // missing one gets the generic forbidden text.
                        val apiException = it.apiException ?: ApiException(
                            App.instance.getString(R.string.error_service_forbidden),
                            App.instance.getString(R.string.error_service_forbidden_description),
                            false,
                        )
                        return when(PhrResponse::class){
                            TeleResponse::class -> {
                                val teleResponse = TeleResponse<DeviceListResponse>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                teleResponse.data = null
                                teleResponse.apiException = apiException
                                teleResponse as PhrResponse<DeviceListResponse>
                            }
                            PhrResponse::class -> {
                                val phrResponse = PhrResponse<DeviceListResponse>()
                                phrResponse.success = false
                                phrResponse.code = "NETWORK_ERROR"
                                phrResponse.message = apiException.title ?: apiException.message
                                phrResponse.data = null
                                phrResponse.apiException = apiException
                                phrResponse
                            }
                            else ->{
                                return null
                            }
                        }
                    }
                }
            }
        }
    

        /**
         * Binds a device: a first API call, token refresh with one retry when the token has
         * expired, and mapping of success, failure and error results to a PhrResponse.
         */
        suspend fun bindForaDevice(deviceBindRequest: IoTDeviceBindRequest): PhrResponse<*>? {
            var isForceToLogout = false
            // Wrapped as a suspend lambda so the same call, with the same captured
            // deviceBindRequest, can be run a second time after a token refresh.
            val apiCall = suspend { bindForaDeviceCall(deviceBindRequest) }
            return when (val apiResult = getApiResult(apiCall, deviceBindRequest)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    apiResult.data
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val errorInfo = apiResult.error
                    val errorUserData = apiResult.userToken
                    // A null or blank error body yields a null error. That matches none of the
                    // typed branches below, so it lands in the final else and still produces a
                    // NETWORK_ERROR response.
                    val error = if (!errorInfo.isNullOrBlank()) {
                        val trimmedError = errorInfo.trim()
                        // ⚠️⚠️⚠️ CRITICAL: Check if errorInfo is actually JSON before parsing ⚠️⚠️⚠️
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            // 不嘗試解析，直接返回網路錯誤
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // Text that starts with a brace but is not valid JSON, such as
                                // "{abc", can still fail to parse here. The catch maps any such
                                // exception to NetworkError instead of letting it escape.
                                val response: PhrResponse<*>? = GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java)
                                // handleResultData turns the parsed body into a ResultCodeType.
                                // Only TokenError leads to the refresh and retry below.
                                handleResultData(response, errorUserData)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when (error) {
                        is ResultCodeType.TokenError -> {
                            // Only one refresh and retry happens. The retry's result goes through
                            // a nested when that never refreshes again, so a second TokenError
                            // ends in a forced logout instead of a loop.
                            val newToken = LoginManager.instance.refreshToken()
                            // When the refresh reports false, the whole method returns null and no
                            // logout is triggered from here.
                            if (newToken) {
                                val obj: Unit? = null
                                // The second argument is null here, while the first call passes
                                // deviceBindRequest. The request body still reaches the server
                                // through apiCall, which captured it.
                                when (val apiResultNoAuth = getApiResult(apiCall, obj)) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG,"[apiCallNoAuth] Success")
                                        apiResultNoAuth.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG,"[apiCallNoAuth] Failed")
                                        val errorInfoNoAuth = apiResultNoAuth.error
                                        val errorUserDataNoAuth = apiResultNoAuth.userToken
                                        // Same classification as the first attempt: a blank body
                                        // gives null, text that is not JSON gives NetworkError,
                                        // and a parse failure gives NetworkError.
                                        val errorNoAuth = if (!errorInfoNoAuth.isNullOrBlank()) {
                                            val trimmedError = errorInfoNoAuth.trim()
                                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    val response: PhrResponse<*>? = GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java)
                                                    handleResultData(response, errorUserDataNoAuth)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        when (errorNoAuth) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message prefers the message parsed from
                                                // the error body (messageStr for TeleResponse,
                                                // message for PhrResponse). It falls back to the raw
                                                // error string when that is null or the data has
                                                // another type.
                                                val errorData =
                                                    when (val errorDataClass = errorNoAuth.data) {
                                                        is TeleResponse<*> -> errorDataClass.messageStr
                                                        is PhrResponse<*> -> errorDataClass.message
                                                        else -> apiResultNoAuth.error
                                                    }
                                                // Reaching this point means the token was rejected
                                                // again after a successful refresh. The user is
                                                // logged out with REFRESH_TOKEN_ERROR and the caller
                                                // gets null.
                                                if (!isForceToLogout) LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorData
                                                        ?: apiResultNoAuth.error
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                // NoToken and NormalResult return the parsed body
                                                // unchanged. The cast accepts null data, but
                                                // non-null data of any other type would throw
                                                // ClassCastException.
                                                errorNoAuth.data as PhrResponse<*>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                errorNoAuth.data as PhrResponse<*>?
                                            }
                                            is ResultCodeType.NetworkError -> {
                                                // Every other outcome of the retry is reported with
                                                // the same localized forbidden-service title and
                                                // description, not with the server's own text.
                                                val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                                    R.string.error_service_forbidden_description
                                                ), false)
                                                // The subject is the fixed class PhrResponse::class,
                                                // so the PhrResponse branch is the one that matches
                                                // and builds the result.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            this.data = null
                                                            this.apiException = apiException
                                                        } as PhrResponse<*>
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            // The message is the exception title, or the
                                                            // exception's message when the title is null.
                                                            this.message = apiException.title ?: apiException.message
                                                            this.data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    else -> null
                                                }
                                            }
                                            else -> {
                                                val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                                    R.string.error_service_forbidden_description
                                                ), false)
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            this.data = null
                                                            this.apiException = apiException
                                                        } as PhrResponse<*>
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<Any>().apply {
                                                            success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = apiException.title ?: apiException.message
                                                            this.data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG,"[apiCallNoAuth] Error: ${apiResultNoAuth.apiException}")
                                        // A Result.Error without an apiException still gets a
                                        // localized one. This keeps the response's apiException
                                        // non-null on this path.
                                        val apiException = apiResultNoAuth.apiException?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                            R.string.error_service_forbidden_description
                                        ), false)
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<Any>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = BaseMessage(
                                                        apiException.title ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    this.data = null
                                                    this.apiException = apiException
                                                } as PhrResponse<*>
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<Any>().apply {
                                                    success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = apiException.title ?: apiException.message
                                                    this.data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            } else null
                        }
                        is ResultCodeType.NoToken -> {
                            // The cast accepts null data, but non-null data that is not a
                            // PhrResponse throws ClassCastException.
                            error.data as PhrResponse<*>?
                        }
                        is ResultCodeType.NormalResult -> {
                            // 正常的錯誤回應，直接返回錯誤資料
                            error.data as PhrResponse<*>?
                        }
                        is ResultCodeType.NetworkError -> {
                            // 網路錯誤且無法解析 JSON
                            // 返回 NETWORK_ERROR 錯誤回應
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                R.string.error_service_forbidden_description
                            ), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            }
                        }
                        else -> {
                            // 其他未知錯誤，返回網路錯誤
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(
                                R.string.error_service_forbidden_description
                            ), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // Same fallback as the retry path: a missing apiException is replaced with the
                    // localized forbidden-service one, so the returned response always carries an
                    // exception.
                    val apiException = apiResult.apiException 
                        ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                    // The subject is fixed to PhrResponse::class, so the result is a PhrResponse
                    // with success false, code "NETWORK_ERROR" and null data.
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                success = false
                                this.code = "NETWORK_ERROR"
                                this.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                this.data = null
                                this.apiException = apiException
                            } as PhrResponse<*>
                        }
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                success = false
                                this.code = "NETWORK_ERROR"
                                this.message = apiException.title ?: apiException.message
                                this.data = null
                                this.apiException = apiException
                            }
                        }
                        else -> null
                    }
                }
            }
        }
    

        suspend fun bindBleDevice(request: BleDeviceBindRequest): PhrResponse<DeviceBindResponse>? =
            apiCallForV2(request) { bindBleDeviceCall(request) }

        suspend fun bindIoTDevice(request: IoTDeviceBindRequest): PhrResponse<Any>? =
            apiCallForV2(request) { bindIoTDeviceCall(request) }

        suspend fun foraUnbind(request: DeviceUnbindRequest): PhrResponse<DeviceUnbindResponse>? =
            apiCallForV2(request) { foraUnbindCall(request) }

        suspend fun unbind(request: DeviceUnbindRequest): PhrResponse<DeviceUnbindResponse>? =
            apiCallForV2(request) { unbindCall(request) }
    }

    object FamilyCard {
        /**
         * Returns the server response on success. On failure it returns a PhrResponse with code
         * "NETWORK_ERROR". It returns null when the token refresh fails or when the retried call
         * is rejected for its token again.
         */
        suspend fun updateFamilyCard(request: UpdateFamilyCardRequest): PhrResponse<*>? {
            // The call is wrapped in a lambda so the same request can be sent again after a token
            // refresh. The second run goes through the same service method.
            val apiCall = suspend { updateFamilyCardCall(request) }
            return when (val result = getApiResult(apiCall, request)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val errorBody = result.error
                    val token = result.userToken
                    // A null or blank error body yields a null type. That lands in the else branch
                    // below, so it is reported the same way as a network error.
                    val resultCodeType: ResultCodeType<*>? =
                        if (!errorBody.isNullOrBlank()) {
                            val apiData = errorBody.trim()
                            // Only bodies that look like JSON, starting with "{" or "[", are
                            // parsed. Plain text, such as a proxy or HTML page, counts as a
                            // network error without any parse attempt.
                            if (apiData.startsWith("{") || apiData.startsWith("[")) {
                                // If the body does not parse, or handleResultData throws, the
                                // exception is caught and treated as a network error. That keeps a
                                // malformed body from ever reaching the caller as an exception.
                                try {
                                    // The token carried by the failed result goes along with the
                                    // parsed body. handleResultData decides from both whether this
                                    // is a token error, a missing token or a normal result.
                                    handleResultData(GsonUtil.jsonToObject(apiData, PhrResponse::class.java), token)
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            } else {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $apiData")
                                ResultCodeType.NetworkError
                            }
                        } else null

                    // 統一處理邏輯
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Request refresh token from LoginManager.
                            val refreshResult = LoginManager.getInstance().refreshToken()

                            // When the refresh fails, null is returned with no logout call from
                            // this branch. Callers must treat null as "no response" rather than as
                            // a failed PhrResponse.
                            if (refreshResult) {
                                /*
                                 * Refresh token successfully, so invoke API again with a new
                                 * user token.
                                 */
                                val secondResult = getApiResult(apiCall, null)
                                when (secondResult) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        secondResult.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val secondData = secondResult.error
                                        val vToken = secondResult.userToken

                                        val secondType: ResultCodeType<*>? =
                                            if (!secondData.isNullOrBlank()) {
                                                val apiData = secondData.trim()
                                                if (apiData.startsWith("{") || apiData.startsWith("[")) {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(apiData, PhrResponse::class.java),
                                                            vToken
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(TAG, "[${TAG}] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                } else {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $apiData")
                                                    ResultCodeType.NetworkError
                                                }
                                            } else null

                                        when (secondType) {
                                            is ResultCodeType.TokenError -> {
                                                val code = secondType.data
                                                // Prefers the message from the parsed response. If
                                                // the data is another type or its message is null,
                                                // the raw error body text is shown in the logout
                                                // notice instead.
                                                val msg = when (code) {
                                                    is TeleResponse<*> -> code.messageStr
                                                    is PhrResponse<*> -> code.message
                                                    else -> secondResult.error
                                                } ?: secondResult.error

                                                // Reached only when the retry, made with a refreshed
                                                // token, is rejected again. The user is logged out
                                                // with REFRESH_TOKEN_ERROR.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    msg
                                                )

                                                null
                                            }
                                            is ResultCodeType.NoToken -> secondType.data
                                            is ResultCodeType.NormalResult -> secondType.data
                                            is ResultCodeType.NetworkError -> {
                                                // A parse failure or a non-JSON body also gets the
                                                // "service forbidden" title and description. It does
                                                // not get a message specific to the real cause.
                                                val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                                                // The subject is always PhrResponse::class, so the
                                                // PhrResponse branch is the one taken and the
                                                // TeleResponse and else branches are not reached.
                                                // The caller gets a failed PhrResponse with code
                                                // "NETWORK_ERROR", a null data and the ApiException
                                                // attached.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> TeleResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        // The BaseMessage gets the same text twice: the
                                                        // exception title, or its message when the title is
                                                        // null.
                                                        message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                        data = null
                                                        apiException = e
                                                    } as PhrResponse<*>
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = e.title ?: e.message
                                                        data = null
                                                        apiException = e
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                            else -> {
                                                val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> TeleResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                        data = null
                                                        apiException = e
                                                    } as PhrResponse<*>
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = e.title ?: e.message
                                                        data = null
                                                        apiException = e
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${secondResult.apiException}")
                                        // An exception supplied by the transport layer is kept.
                                        // The generic "service forbidden" exception is used only
                                        // when none was attached.
                                        val e = secondResult.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> TeleResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                                data = null
                                                apiException = e
                                            } as PhrResponse<*>
                                            PhrResponse::class -> PhrResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = e.title ?: e.message
                                                data = null
                                                apiException = e
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // Refresh token failed.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> resultCodeType.data
                        is ResultCodeType.NormalResult -> resultCodeType.data
                        is ResultCodeType.NetworkError -> {
                            // This builds the same fallback response as the retry path, so the
                            // caller cannot tell whether it came from the first call or the
                            // second.
                            val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                    data = null
                                    apiException = e
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = e.title ?: e.message
                                    data = null
                                    apiException = e
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                        else -> {
                            val e = ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                            when (PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                                    data = null
                                    apiException = e
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = e.title ?: e.message
                                    data = null
                                    apiException = e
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
                    // Result.Error is not a server reply with a body, so no token check or retry
                    // is made. The error is wrapped directly into a failed PhrResponse.
                    val e = result.apiException ?: ApiException(App.getInstance().getString(R.string.error_service_forbidden), App.getInstance().getString(R.string.error_service_forbidden_description), false)
                    when (PhrResponse::class) {
                        TeleResponse::class -> TeleResponse<Any>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                            data = null
                            apiException = e
                        } as PhrResponse<*>
                        PhrResponse::class -> PhrResponse<Any>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            message = e.title ?: e.message
                            data = null
                            apiException = e
                        }
                        else -> {
                            null
                        }
                    }
                }
            } as PhrResponse<*>?
        }
    


    /* FamilyCard */
        /**
         * Deletes a family card. A success returns the server response. A parsed error body is
         * returned as the server sent it. Transport errors and unreadable bodies become a
         * synthesized NETWORK_ERROR response. The result is null when token refresh fails, or when
         * the token is still rejected after one refresh, which also forces logout.
         */
        suspend fun deleteFamilyCard(request: DeleteFamilyCardRequest): PhrResponse<*>? {
            // Wrapping the call in a suspend lambda lets the same request be sent again after a
            // token refresh without rebuilding it.
            val retrofitCall = suspend { deleteFamilyCardCall(request) }
            // Expected response type, used to pick the kind of error response to build
            val responseClass: KClass<*> = PhrResponse::class
            return when (val result = getApiResult(retrofitCall, request)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }
                is Result.Error -> {
                    // An Error result may carry no ApiException. In that case a generic
                    // forbidden-service exception is built from string resources, so callers
                    // always get a title and message.
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    (result.apiException ?: ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        isSkip = false
                    )).let { apiException ->
                        when {
                            responseClass == TeleResponse::class -> {
                                TeleResponse<PhrResponse<*>>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    // The same text goes into both BaseMessage fields: the title
                                    // when present, otherwise the message.
                                    message = BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    )
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*>?
                            }
                            // This branch builds the result, since responseClass is PhrResponse.
                            responseClass == PhrResponse::class -> {
                                PhrResponse<Unit>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    // The title is preferred over the description as the single
                                    // message string.
                                    message = apiException.title ?: apiException.message
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*>?
                            }
                            else -> null
                        }
                    }
                }
                is Result.Failed -> {
                    //API 有回來資料的，回傳原本 Response 即可
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    // resultData stays null when the error body is null or blank. That case falls
                    // through to the network-error branch below.
                    val resultData = result.error
                        .takeIf { !it.isNullOrBlank() }
                        ?.let { safeErrorBody ->
                            val errorBody = safeErrorBody.trim()
                            // Only the first non-blank character is checked. For example, a body
                            // starting with "<html>" is treated as a network error and is never
                            // handed to Gson.
                            if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                ResultCodeType.NetworkError
                            } else {
                                // Any exception from parsing or from handleResultData is caught
                                // here, so malformed JSON maps to NetworkError instead of escaping
                                // the coroutine.
                                try {
                                    handleResultData(
                                        GsonUtil.jsonToObject(errorBody, PhrResponse::class.java),
                                        result.userToken
                                    )
                                } catch (e: Exception) {
                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                    ResultCodeType.NetworkError
                                }
                            }
                        }
                    // NormalResult and NoToken both return the parsed server response unchanged,
                    // including its error code and message.
                    when (resultData) {
                        is ResultCodeType.NormalResult -> resultData.data
                        is ResultCodeType.NoToken -> resultData.data
                        is ResultCodeType.TokenError -> {
                            //Token expired, handle refresh token.
                            val loginManager = LoginManager.instance
                            // Only one refresh is attempted. If the retry also reports TokenError,
                            // the user is logged out instead of refreshing again.
                            val bRefreshSuccess = loginManager.refreshToken()
                            if (bRefreshSuccess) {
                                // Always true, so a second TokenError always forces logout.
                                val shouldForceLogout = true
                                //Call API again.
                                when (val reloadResult = getApiResult(retrofitCall, null)) {
                                    is Result.Success -> {
                                        //Request success.
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // The retry succeeded with the refreshed token. Its data
                                        // is returned exactly like a first-attempt success.
                                        reloadResult.data
                                    }
                                    is Result.Error -> {
                                        //Request Error.
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${reloadResult.apiException}")
                                        (reloadResult.apiException ?: ApiException(
                                            title = App.instance.getString(R.string.error_service_forbidden),
                                            message = App.instance.getString(R.string.error_service_forbidden_description),
                                            isSkip = false
                                        )).let { apiException ->
                                            when {
                                                responseClass == TeleResponse::class -> {
                                                    TeleResponse<PhrResponse<*>>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(
                                                            apiException.title ?: apiException.message,
                                                            apiException.title ?: apiException.message
                                                        )
                                                        data = null
                                                        this.apiException = apiException
                                                    } as PhrResponse<*>?
                                                }
                                                responseClass == PhrResponse::class -> {
                                                    PhrResponse<Unit>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = apiException.title ?: apiException.message
                                                        data = null
                                                        this.apiException = apiException
                                                    } as PhrResponse<*>?
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                    is Result.Failed -> {
                                        //Request Error.
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        // This parses the same way as the first attempt, but uses
                                        // the retry's userToken when classifying the result.
                                        val reloadResultData = reloadResult.error
                                            .takeIf { !it.isNullOrBlank() }
                                            ?.let { safeErrorBody ->
                                                val errorBody = safeErrorBody.trim()
                                                if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(errorBody, PhrResponse::class.java),
                                                            reloadResult.userToken
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            }
                                        // After a refresh, NormalResult and NoToken still pass the
                                        // server response through. Only TokenError leads to
                                        // logout.
                                        when (reloadResultData) {
                                            is ResultCodeType.NormalResult -> reloadResultData.data
                                            is ResultCodeType.NoToken -> reloadResultData.data
                                            is ResultCodeType.TokenError -> {
                                                //Token still expired, force logout.
                                                (when (val errorData = reloadResultData.data) {
                                                    is TeleResponse<*> -> errorData.messageStr
                                                    is PhrResponse<*> -> errorData.message
                                                    else -> reloadResult.error
                                                } ?: reloadResult.error).let { errorMessage ->
                                                    if (shouldForceLogout) {
                                                        LoginManager.instance.onForceToLogout(
                                                            LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                            errorMessage
                                                        )
                                                    }
                                                }
                                                // Returns null after forcing logout, so the caller
                                                // receives no response object to display.
                                                null
                                            }
                                            else -> {
                                                // Network error or unreadable error body.
                                                (App.instance.getString(R.string.error_service_forbidden) to
                                                        App.instance.getString(R.string.error_service_forbidden_description)).let { (errorTitle, errorDescription) ->
                                                    ApiException(
                                                        title = errorTitle,
                                                        message = errorDescription,
                                                        isSkip = false
                                                    ).let { apiException ->
                                                        when {
                                                            responseClass == TeleResponse::class -> {
                                                                TeleResponse<PhrResponse<*>>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = BaseMessage(
                                                                        apiException.title ?: apiException.message,
                                                                        apiException.title ?: apiException.message
                                                                    )
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<*>?
                                                            }
                                                            responseClass == PhrResponse::class -> {
                                                                PhrResponse<Unit>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = apiException.title ?: apiException.message
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<*>?
                                                            }
                                                            else -> null
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed. Null is returned with no retry, and no
                                // forced logout happens on this path.
                                null
                            }
                        }
                        else -> {
                            // Network error or unreadable error body.
                            (App.instance.getString(R.string.error_service_forbidden) to
                                    App.instance.getString(R.string.error_service_forbidden_description)).let { (errorTitle, errorDescription) ->
                                ApiException(
                                    title = errorTitle,
                                    message = errorDescription,
                                    isSkip = false
                                ).let { apiException ->
                                    when {
                                        // This is the same fallback as the retry path. A null,
                                        // blank, non-JSON or unparsable first-attempt error body
                                        // ends here with generic forbidden-service text.
                                        responseClass == TeleResponse::class -> {
                                            TeleResponse<PhrResponse<*>>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<*>?
                                        }
                                        responseClass == PhrResponse::class -> {
                                            PhrResponse<Unit>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title ?: apiException.message
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<*>?
                                        }
                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    

        suspend fun insertFamilyCard(request: InsertFamilyCardRequest): PhrResponse<Any>? =
            apiCallForV2(request) { insertFamilyCardCall(request) }

        suspend fun queryFamilyCard(): PhrResponse<List<GetFamilyCardResponse>>? =
            apiCallForV2(null) { queryFamilyCardCall() }
    }

    object Feedback {
        suspend fun createFeedback(request: CreateFeedbackRequest) =
            apiCallForV1 { createFeedbackCall(request) }

    
    }

    object ForwardService {
    
    /**
     * Forward service call.
     *
     * On a token error the token is refreshed and the call is retried once without a request.
     * If the refresh fails, null is returned. If the retry fails with a token error again,
     * LoginManager.onForceToLogout() is called and null is returned.
     * Other failures are turned into a NETWORK_ERROR response.
     */
        suspend fun getForwardService(
            request: GetForwardServiceRequest
        ): PhrResponse<GetForwardServiceResponse>? {
            // The lambda captures request, so the retry after a token refresh sends the same
            // request again, even though getApiResult receives null as its second argument.
            val apiCall = suspend {
                getForwardServiceCall(request)
            }
            
            return when (val result = ApiHelper.getApiResult(apiCall, request)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    // This cast checks only the raw class because the type argument is erased.
                    // Data that is not a PhrResponse throws ClassCastException here, while a wrong
                    // payload type only surfaces later where data is read.
                    result.data as PhrResponse<GetForwardServiceResponse>?
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Fall back to a generic error when the result carries no exception
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseType: KClass<*> = PhrResponse::class
                    when (responseType) {
                        TeleResponse::class -> {
                            val errorResponse = TeleResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // BaseMessage receives the same text for both of its arguments.
                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                data = null
                                this.apiException = apiException
                            }
                            errorResponse as PhrResponse<GetForwardServiceResponse>
                        }
                        PhrResponse::class -> {
                            val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // The message prefers the exception's title and falls back to its
                                // message.
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                            errorResponse
                        }
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    // Parse the error body; non-JSON bodies and parse failures count as network errors
                    val error = result.error
                    val userToken = result.userToken
                    // A null or blank error body gives a null apiResult. That lands in the final
                    // else branch and becomes a NETWORK_ERROR response.
                    val apiResult = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // Only bodies that start with "{" or "[" after trimming go to Gson.
                        // Anything else, such as plain text, is treated as a network error without
                        // parsing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The body is parsed as a raw PhrResponse whatever its shape.
                                // handleResultData classifies it using the token that came back
                                // with the failure.
                                ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when (apiResult) {
                        is ResultCodeType.TokenError -> {
                            val refreshSuccess = LoginManager.instance.refreshToken()
                            if (!refreshSuccess) {
                                // A failed refresh returns null without logging the user out. Only
                                // a token error on the retry triggers the logout.
                                return null
                            }
                            
                            // Token refreshed successfully, retry the call
                            when (val retryResult = ApiHelper.getApiResult(apiCall, null)) {
                                is Result.Success -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                    return retryResult.data as PhrResponse<GetForwardServiceResponse>?
                                }
                                is Result.Error -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                                    // The retry's Error is mapped exactly like the first attempt's
                                    // Error, including the generic fallback exception.
                                    val apiException = retryResult.apiException ?: ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    val responseType: KClass<*> = PhrResponse::class
                                    when (responseType) {
                                        TeleResponse::class -> {
                                            val errorResponse = TeleResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                data = null
                                                this.apiException = apiException
                                            }
                                            return errorResponse as PhrResponse<GetForwardServiceResponse>
                                        }
                                        PhrResponse::class -> {
                                            val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title ?: apiException.message
                                                data = null
                                                this.apiException = apiException
                                            }
                                            return errorResponse
                                        }
                                        else -> return null
                                    }
                                }
                                is Result.Failed -> {
                                    // A failed retry is parsed by the same rules as the first
                                    // failure: blank bodies, non-JSON bodies and parse errors all
                                    // become network errors.
                                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                    val retryError = retryResult.error
                                    val retryUserToken = retryResult.userToken
                                    val retryApiResult = if (!retryError.isNullOrBlank()) {
                                        val trimmed = retryError.trim()
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                // The retry is classified with the token returned by
                                                // the retry, not the one from the first attempt.
                                                ApiHelper.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), retryUserToken)
                                            } catch (e: Exception) {
                                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        null
                                    }
                                    // A second token error ends in a forced logout rather than
                                    // another refresh. At most one refresh and one retry happen
                                    // per call.
                                    when (retryApiResult) {
                                        is ResultCodeType.TokenError -> {
                                            // Token is still rejected after the refresh: force the user to log out
                                            val message = when (val data = retryApiResult.data) {
                                                is TeleResponse<*> -> data.messageStr
                                                is PhrResponse<*> -> data.message
                                                else -> retryResult.error
                                            } ?: retryResult.error
                                            // The logout message comes from the parsed body's
                                            // message. It falls back to the raw error string when
                                            // the body is neither response type or carries no
                                            // message.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                            return null
                                        }
                                        is ResultCodeType.NoToken -> {
                                            // NoToken data from the retry is returned as is, with
                                            // no second refresh.
                                            return retryApiResult.data as PhrResponse<GetForwardServiceResponse>?
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            return retryApiResult.data as PhrResponse<GetForwardServiceResponse>?
                                        }
                                        else -> {
                                            val apiException = ApiException(
                                                App.instance.getString(R.string.error_service_forbidden),
                                                App.instance.getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                            val responseType: KClass<*> = PhrResponse::class
                                            when (responseType) {
                                                TeleResponse::class -> {
                                                    val errorResponse = TeleResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                        data = null
                                                        this.apiException = apiException
                                                    }
                                                    return errorResponse as PhrResponse<GetForwardServiceResponse>
                                                }
                                                PhrResponse::class -> {
                                                    val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = apiException.title ?: apiException.message
                                                        data = null
                                                        this.apiException = apiException
                                                    }
                                                    return errorResponse
                                                }
                                                else -> return null
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken data is passed through like a normal result, with no refresh
                            // or retry.
                            return apiResult.data as PhrResponse<GetForwardServiceResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            return apiResult.data as PhrResponse<GetForwardServiceResponse>?
                        }
                        else -> {
                            // This branch is reached for NetworkError, for an empty body and for
                            // any other result type. Details from the parsed body are dropped, and
                            // the generic forbidden title and description are used instead.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseType: KClass<*> = PhrResponse::class
                            when (responseType) {
                                TeleResponse::class -> {
                                    val errorResponse = TeleResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                    return errorResponse as PhrResponse<GetForwardServiceResponse>
                                }
                                PhrResponse::class -> {
                                    val errorResponse = PhrResponse<GetForwardServiceResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                    return errorResponse
                                }
                                else -> return null
                            }
                        }
                    }
                }
            }
        }
        
    

        /**
         * join轉發服務
         */
        suspend fun joinForwardService(request: JoinForwardServiceRequest): PhrResponse<Any>? {
            // The call is kept as a lambda so the same request can be sent again after a token
            // refresh below, without rebuilding it.
            val function = suspend { joinForwardServiceCall(request) }
            val result = getApiResult(function, request)
            // The result is null only when the token could not be recovered. Every other failure
            // becomes a PhrResponse with success = false.
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data as PhrResponse<Any>?
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // An Error that carries no exception still gets the generic service-forbidden
                    // exception, so the response always has a title or message to show.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )

                    val response = PhrResponse<Any>()
                    response.success = false
                    // "NETWORK_ERROR" marks every locally built failure response, whatever the
                    // real cause was.
                    response.code = "NETWORK_ERROR"
                    // The title is used when present; otherwise the exception's message is used.
                    response.message = apiException.title ?: apiException.message
                    response.data = null
                    response.apiException = apiException
                    response
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val json = result.error

                    // Only JSON bodies are parsed; anything else counts as a network error
                    val handled = if (!json.isNullOrBlank()) {
                        val trimmed = json.trim()
                        // Only the first non-space character is checked. For example, an HTML
                        // error page starting with "<" is reported as a network error without
                        // being parsed.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmed, PhrResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // An empty or blank body yields null, and null falls through to the final
                        // else branch, giving the same NETWORK_ERROR response.
                        null
                    }

                    // For NoToken and NormalResult, the parsed server body is returned unchanged,
                    // including any failure code the server reported.
                    when (handled) {
                        is ResultCodeType.NoToken -> {
                            handled.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.NormalResult -> {
                            handled.data as PhrResponse<Any>?
                        }

                        is ResultCodeType.TokenError -> {
                            // A TokenError triggers one token refresh before the request is sent
                            // again.
                            val isRefreshSuccess =
                                LoginManager.instance.refreshToken()
                            if(!isRefreshSuccess) {
                                // A failed refresh returns null rather than a NETWORK_ERROR
                                // response, so callers must treat null as a distinct outcome from
                                // a failed response.
                                return null
                            }
                            // The retry runs at most once. A second TokenError does not refresh
                            // again; it forces a logout.
                            val data = getApiResult(function, null)
                            if (data is Result.Success) {
                                LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                data.data as PhrResponse<Any>?
                            } else if (data is Result.Failed) {
                                // The retry's failure body goes through the same JSON check and
                                // classification as the first attempt.
                                LogUtil.e(TAG, "[apiCallNoAuth] Failed")

                                val error = data.error
                                val transform = if (!error.isNullOrBlank()) {
                                    val trimmed = error.trim()
                                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                        ResultCodeType.NetworkError
                                    } else {
                                        try {
                                            handleResultData(
                                                GsonUtil.jsonToObject(trimmed, PhrResponse::class.java),
                                                data.userToken
                                            )
                                        } catch (e: Exception) {
                                            LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                            ResultCodeType.NetworkError
                                        }
                                    }
                                } else {
                                    null
                                }

                                when (transform) {
                                    is ResultCodeType.NoToken -> {
                                        transform.data as PhrResponse<Any>?
                                    }

                                    is ResultCodeType.NormalResult -> {
                                        transform.data as PhrResponse<Any>?
                                    }

                                    is ResultCodeType.TokenError -> {
                                        // The logout message prefers TeleResponse.messageStr, then
                                        // PhrResponse.message, then the raw error body. A null
                                        // message from either type also falls back to the raw
                                        // body.
                                        val errorMessage = when (transform.data) {
                                            is TeleResponse<*> -> (transform.data as TeleResponse<*>).messageStr
                                            is PhrResponse<*> -> (transform.data as PhrResponse<*>).message
                                            else -> data.error
                                        } ?: data.error

                                        // After a forced logout the method returns null, the same
                                        // as when the refresh itself fails.
                                        LoginManager.instance.onForceToLogout(
                                            LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                            errorMessage
                                        )
                                        null
                                    }

                                    is ResultCodeType.NetworkError -> {
                                        val apiException = ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )

                                        val response = PhrResponse<Any>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = apiException.title ?: apiException.message
                                        response.data = null
                                        response.apiException = apiException
                                        response
                                    }

                                    else -> {
                                        val apiException = ApiException(
                                            App.instance.getString(R.string.error_service_forbidden),
                                            App.instance.getString(R.string.error_service_forbidden_description),
                                            false
                                        )

                                        val response = PhrResponse<Any>()
                                        response.success = false
                                        response.code = "NETWORK_ERROR"
                                        response.message = apiException.title ?: apiException.message
                                        response.data = null
                                        response.apiException = apiException
                                        response
                                    }
                                }
                            } else {
                                (data as Result.Error).let {
                                    // A retry that returns Error is handled like a first-attempt
                                    // Error: its own exception is kept if present, otherwise the
                                    // generic one is used.
                                    LogUtil.d(
                                        TAG,
                                        "[apiCallNoAuth] Error: ${it.apiException}"
                                    )
                                    val apiException = it.apiException ?: ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )

                                    val response = PhrResponse<Any>()
                                    response.success = false
                                    response.code = "NETWORK_ERROR"
                                    response.message = apiException.title ?: apiException.message
                                    response.data = null
                                    response.apiException = apiException
                                    response
                                }
                            }
                        }

                        is ResultCodeType.NetworkError -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )

                            val response = PhrResponse<Any>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = apiException.title ?: apiException.message
                            response.data = null
                            response.apiException = apiException
                            response
                        }

                        else -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )

                            val response = PhrResponse<Any>()
                            response.success = false
                            response.code = "NETWORK_ERROR"
                            response.message = apiException.title ?: apiException.message
                            response.data = null
                            response.apiException = apiException
                            response
                        }
                    }
                }
            }
        }
    
    }

    object HealthConsultingService {

    /**
     * Entry point: the first call goes through apiCallForV1, and apiCallNoAuth runs only as the
     * retry after a successful token refresh.
     */
        // Fetches the API result, refreshes the token and retries once on a token error,
        // and maps every kind of failure to a response.
        suspend fun checkNoRepeatAppointment(outpatientId: String): TeleResponse<Any>? {
            // Prefers the exception title over its message and puts the same text in both
            // BaseMessage fields, so callers see one string whichever field they read.
            fun handleNetworkError(apiException: ApiException) =
                TeleResponse<Any>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message =
                        BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                    data = null
                    this.apiException = apiException
                }

            fun createServiceForbiddenException(): ApiException =
                ApiException(
                    App.getInstance().getString(R.string.error_service_forbidden),
                    App.getInstance().getString(R.string.error_service_forbidden_description),
                    false
                )

            // Returns null for a null or blank body, so the caller falls through to its else
            // branch and answers with the service-forbidden response.
            fun handleFailResultData(errorStr: String?, userToken: String?): ResultCodeType<*>? {
                try {
                    if (errorStr.isNullOrBlank()) return null
                    val trimmed = errorStr.trim()
                    // Only bodies that start with { or [ are handed to Gson. Any other text, such
                    // as a plain-text or HTML error page, is reported as NetworkError without
                    // being parsed.
                    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                        LogUtil.e(
                            TAG,
                            "[handleFailResultData] Non-JSON error: $trimmed"
                        )
                        return ResultCodeType.NetworkError
                    }
                    return handleResultData(
                        GsonUtil.jsonToObject(
                            trimmed,
                            TeleResponse::class.java
                        ), userToken
                    )
                } catch (ex: Exception) {
                    // A body that looks like JSON but fails to parse also becomes NetworkError
                    // instead of throwing to the caller.
                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $ex")
                    return ResultCodeType.NetworkError
                }
            }

            // Retry path. A token error here forces logout instead of refreshing again, so each
            // call refreshes the token at most once.
            suspend fun apiCallNoAuth(): TeleResponse<Any>? =
                when (val result = getApiResult({ checkNoRepeatAppointmentCall(outpatientId) }, null)) {
                    is Result.Success<*> -> {
                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                        result.data as TeleResponse<Any>
                    }
                    is Result.Failed -> {
                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                        when (
                            val resultCodeType =
                                handleFailResultData(result.error, result.userToken)
                        ) {
                            is ResultCodeType.TokenError -> {
                                // Message precedence is TeleResponse.messageStr, then
                                // PhrResponse.message, then the raw error body.
                                val errorMessage = when (val errorData = resultCodeType.data) {
                                    is TeleResponse<*> -> {
                                        errorData.messageStr
                                    }
                                    is PhrResponse<*> -> {
                                        errorData.message
                                    }
                                    else -> null
                                } ?: result.error

                                LoginManager.getInstance().onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    errorMessage
                                )
                                // Returns null after the forced logout, so callers get no response
                                // object on this path.
                                null
                            }
                            is ResultCodeType.NoToken ->
                                resultCodeType.data as TeleResponse<Any>
                            is ResultCodeType.NormalResult ->
                                resultCodeType.data as TeleResponse<Any>
                            else -> handleNetworkError(createServiceForbiddenException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                        // A Result.Error with no exception still yields a response, built from the
                        // service-forbidden strings.
                        handleNetworkError(result.apiException ?: createServiceForbiddenException())
                    }
                }

            suspend fun apiCallForV1(): TeleResponse<Any>? =
                when (val result = getApiResult({ checkNoRepeatAppointmentCall(outpatientId) }, null)) {
                    is Result.Success<*> -> {
                        LogUtil.d(TAG, "[apiCallForV1] Success")
                        val resultCodeType = handleSuccessResultData(
                            result.data,
                            result.userToken
                        )
                        // An unrecognised result code on the success path returns null, while the
                        // same case on the failure path returns the service-forbidden response.
                        when (resultCodeType) {
                            is ResultCodeType.TokenError -> {
                                // A failed refresh returns null without forcing logout here.
                                if (LoginManager.getInstance().refreshToken()) {
                                    apiCallNoAuth()
                                } else {
                                    null
                                }
                            }
                            is ResultCodeType.NoToken ->
                                resultCodeType.data as TeleResponse<Any>
                            is ResultCodeType.NormalResult ->
                                resultCodeType.data as TeleResponse<Any>
                            else -> null
                        }
                    }
                    is Result.Failed -> {
                        LogUtil.e(TAG, "[apiCallForV1] Failed")
                        when (
                            val resultCodeType =
                                handleFailResultData(result.error, result.userToken)
                        ) {
                            is ResultCodeType.TokenError -> {
                                if (LoginManager.getInstance().refreshToken()) {
                                    apiCallNoAuth()
                                } else {
                                    null
                                }
                            }
                            is ResultCodeType.NoToken ->
                                resultCodeType.data as TeleResponse<Any>
                            is ResultCodeType.NormalResult ->
                                resultCodeType.data as TeleResponse<Any>
                            else -> handleNetworkError(createServiceForbiddenException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                        handleNetworkError(result.apiException ?: createServiceForbiddenException())
                    }
                }
            return apiCallForV1()
        }
    

        /**
         * Returns the server data when the result classifies as NormalResult or NoToken. Returns a
         * TeleResponse with code NETWORK_ERROR when the call errors or its error body cannot be
         * classified. Returns null when the refresh fails, when a token error persists after the
         * refresh, or when a success result classifies as anything else.
         */
        suspend fun setUpAppointment(request: SetUpAppointmentRequest): TeleResponse<SetUpAppointmentResponse>? {
            val apiHelper = ApiHelper
            // Kept as a lambda so the identical request can be sent a second time after the token
            // is refreshed.
            val executeApiCall = suspend { setUpAppointmentCall(request) }

            // The whole when is cast to TeleResponse<SetUpAppointmentResponse>? at the end, so
            // every branch must yield a TeleResponse or null. Any other non-null value throws
            // ClassCastException, and the type argument is erased and not checked at runtime.
            return when (val result = apiHelper.getApiResult(executeApiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // A successful call can still carry a token error in its body, so success is
                    // classified before its data is returned.
                    val responseModel = apiHelper.handleSuccessResultData(result.data, result.userToken)
                    when (responseModel) {
                        is ResultCodeType.NormalResult -> responseModel.data
                        is ResultCodeType.TokenError -> {
                            // refresh access token
                            val isRefreshSuccess = LoginManager.instance.refreshToken()
                            // A failed refresh ends here with null and no second call, so callers
                            // must treat null as "no response" rather than expect an error object.
                            if (!isRefreshSuccess) {
                                return null
                            } else {
                                // The retry reuses the same lambda. Its Success data is returned
                                // as is, without handleSuccessResultData, so at most two calls are
                                // ever made.
                                val resultRefresh = apiHelper.getApiResult(executeApiCall, null)
                                // RefreshToken 後的第二次不處理 RefreshToken
                                when (resultRefresh) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultRefresh.data
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultRefresh.apiException}")
                                        // When the error carries no ApiException, the generic
                                        // forbidden title and description are used, so the
                                        // response below always has an exception attached.
                                        val exception = resultRefresh.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                        // The subject is TeleResponse::class, so the first branch
                                        // builds the response.
                                        when (TeleResponse::class) {
                                            TeleResponse::class -> {
                                                return TeleResponse<SetUpAppointmentResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    // Both BaseMessage fields get the title, falling
                                                    // back to the exception message when the title is
                                                    // null.
                                                    message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                    data = null
                                                    apiException = exception
                                                } as TeleResponse<SetUpAppointmentResponse>
                                            }
                                            PhrResponse::class -> {
                                                return PhrResponse<Any>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = exception.title ?: exception.message
                                                    data = null
                                                    apiException = exception
                                                } as TeleResponse<SetUpAppointmentResponse>
                                            }
                                            else -> null
                                        }
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val failError = resultRefresh.error
                                        // A null or blank error body gives no classification and
                                        // ends in the generic forbidden response below.
                                        val responseSubModel: ResultCodeType<*>? = if (failError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorText = failError.trim()
                                            // Only bodies that start with "{" or "[" after
                                            // trimming are parsed. Anything else becomes
                                            // NetworkError without calling Gson.
                                            if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    // The error body is always parsed as TeleResponse. A
                                                    // parse or classification exception also becomes
                                                    // NetworkError.
                                                    apiHelper.handleResultData(
                                                        GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                                        resultRefresh.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // Null and NetworkError from the parsing above both fall
                                        // to the else branch.
                                        when (responseSubModel) {
                                            is ResultCodeType.NormalResult -> responseSubModel.data
                                            is ResultCodeType.TokenError -> {
                                                // todo RefreshToken 過一次還是 Token ERROR 乾脆直接登出
                                                val errorMessage = when (val resData = responseSubModel.data) {
                                                    is TeleResponse<*> -> resData.messageStr
                                                    is PhrResponse<*> -> resData.message
                                                    else -> resultRefresh.error
                                                }
                                                // A token error that survives the refresh forces
                                                // logout with REFRESH_TOKEN_ERROR. The message comes
                                                // from the parsed response, or from the raw error
                                                // body when that gives none. Null is returned here,
                                                // not an error response.
                                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMessage ?: resultRefresh.error)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> responseSubModel.data
                                            // todo 請再次確認各種錯誤的可能性
                                            else -> {
                                                // This fallback ignores any message the server sent
                                                // and always reports the generic forbidden strings.
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> TeleResponse<SetUpAppointmentResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = exception.title ?: exception.message
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    else -> null
                                                } as? TeleResponse<SetUpAppointmentResponse>
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> responseModel.data
                        else -> null
                    }
                }
                is Result.Error -> {
                    // A Result.Error is never refreshed or retried. It maps straight to a
                    // NETWORK_ERROR response.
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    val exception = result.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                    // The subject is TeleResponse::class, so the first branch builds the response.
                    when (TeleResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<SetUpAppointmentResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                // Both BaseMessage fields get the title, falling back to the
                                // exception message when the title is null.
                                message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                data = null
                                apiException = exception
                            } as TeleResponse<SetUpAppointmentResponse>
                        }
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = exception.title ?: exception.message
                                data = null
                                apiException = exception
                            } as TeleResponse<SetUpAppointmentResponse>
                        }
                        else -> {
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    // A failed call whose error body classifies as a token error goes through the
                    // same refresh and single retry as the success path.
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val failError = result.error
                    // Same parsing rules as the retry path: blank gives null, non-JSON or
                    // unparsable text gives NetworkError.
                    val responseSubModel: ResultCodeType<*>? = if (failError.isNullOrBlank()) {
                        null
                    } else {
                        val errorText = failError.trim()
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                apiHelper.handleResultData(
                                    GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    // Null and NetworkError from the parsing above reach the else branch and
                    // become the generic forbidden response.
                    when (responseSubModel) {
                        is ResultCodeType.NormalResult -> responseSubModel.data
                        // 1. accessToken 過期，需要刷新 (refresh token)
                        is ResultCodeType.TokenError -> {
                            // refresh access token
                            val isRefreshSuccess = LoginManager.instance.refreshToken()
                            if (!isRefreshSuccess) {
                                return null
                            } else {
                                // Second and last attempt. Its Success data is returned without
                                // classification.
                                val resultRefresh = apiHelper.getApiResult(executeApiCall, null)
                                // RefreshToken 後的第二次不處理 RefreshToken
                                when (resultRefresh) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        resultRefresh.data
                                    }
                                    is Result.Error -> {
                                        // todo 走到這邊通常是 Exception，要看錯誤分別做處理
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultRefresh.apiException}")
                                        // Falls back to the generic forbidden exception when the
                                        // retry error carries none.
                                        val exception = resultRefresh.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                        when (TeleResponse::class) {
                                            TeleResponse::class -> TeleResponse<SetUpAppointmentResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                data = null
                                                apiException = exception
                                            }
                                            PhrResponse::class -> PhrResponse<Any>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = exception.title ?: exception.message
                                                data = null
                                                apiException = exception
                                            }
                                            else -> null
                                        } as? TeleResponse<SetUpAppointmentResponse>
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val refreshError = resultRefresh.error
                                        // A blank error body from the retry gives null and ends in
                                        // the generic forbidden response.
                                        val responseSubSubModel: ResultCodeType<*>? = if (refreshError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorText = refreshError.trim()
                                            if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    apiHelper.handleResultData(
                                                        GsonUtil.jsonToObject(errorText, TeleResponse::class.java),
                                                        resultRefresh.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // A token error here means the refreshed token was also
                                        // rejected, so the user is logged out instead of
                                        // refreshing again.
                                        when (responseSubSubModel) {
                                            is ResultCodeType.NormalResult -> responseSubSubModel.data
                                            is ResultCodeType.TokenError -> {
                                                // todo RefreshToken 過一次還是 Token ERROR 乾脆直接登出
                                                val errorMessage = when (val resData = responseSubSubModel.data) {
                                                    is TeleResponse<*> -> resData.messageStr
                                                    is PhrResponse<*> -> resData.message
                                                    else -> resultRefresh.error
                                                }
                                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, errorMessage ?: resultRefresh.error)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> responseSubSubModel.data
                                            // todo 請再次確認各種錯誤的可能性
                                            else -> {
                                                val exception = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> TeleResponse<SetUpAppointmentResponse>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    PhrResponse::class -> PhrResponse<Any>().apply {
                                                        success = false
                                                        code = "NETWORK_ERROR"
                                                        message = exception.title ?: exception.message
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    else -> null
                                                } as? TeleResponse<SetUpAppointmentResponse>
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken results are passed through unchanged, as on the success
                            // path.
                            responseSubModel.data
                        }
                        // todo 請再次確認各種錯誤的可能性
                        else -> {
                            // Same generic forbidden exception as the other fallbacks, built
                            // through let. The message in the parsed body is not used.
                            val exception = App.instance.getString(R.string.error_service_forbidden).let {
                                    ApiException(it, App.instance.getString(R.string.error_service_forbidden_description), false)
                                }
                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<SetUpAppointmentResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                        data = null
                                        apiException = exception
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = exception.title ?: exception.message
                                        data = null
                                        apiException = exception
                                    }
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
            } as TeleResponse<SetUpAppointmentResponse>?
        }

    
    }

    object OutpatientService {

    /** 門診視訊 type */

        // Calls the schedule API, refreshes the token and retries once when needed,
        // and turns failures and errors into a NETWORK_ERROR response.
        suspend fun getScheduleGroupByTime(request: GetScheduleRequest): TeleResponse<List<GetScheduleResponse>?>? {
            // Wrapped in a suspend lambda so the same request can be sent again after a token
            // refresh.
            val apiFunction = suspend { fetchScheduleGroupByTime(request) }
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
            fun toResultCodeType(failed: Result.Failed): ResultCodeType<*>? {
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

    

        // Replies to an outpatient invite; on a token error the token is refreshed once and the call retried.
        suspend fun replyInvite(request: ReplyInviteRequest): TeleResponse<*>? {
            return when (val result: Result<TeleResponse<*>> = getApiResult({ fetchReplyInvite(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    val resultData: Any? = result.data
                    val userToken: String? = result.userToken
                    // A call that reached the server and succeeded can still be classified as a
                    // token error from its result data.
                    when (val resultType: ResultCodeType<*> = handleSuccessResultData(resultData, userToken = userToken)) {
                        is ResultCodeType.TokenError -> {
                            if (LoginManager.instance.refreshToken()) {
                                // The retry runs only once. A second TokenError forces a logout
                                // instead of another refresh, so an expired token can never cause
                                // a loop.
                                getApiResult({ fetchReplyInvite(request) }, null).let {
                                    when (it) {
                                        is Result.Success -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                            it.data as TeleResponse<*>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                            when (val resultType: ResultCodeType<*>? = parseFailed(apiCall = ApiHelper, result = it.error, it.userToken)) {
                                                is ResultCodeType.TokenError -> {
                                                    // The message falls back to the raw error body when
                                                    // the parsed response is some other type or carries
                                                    // no message. A null message is passed only when
                                                    // both are null.
                                                    val errorMsg: String? = when (val data: Any? = resultType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> it.error
                                                    } ?: it.error
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        message = errorMsg
                                                    )
                                                    // After a forced logout the caller gets null rather
                                                    // than an error response, so callers must treat null
                                                    // as "session ended".
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> resultType.data as TeleResponse<*>?
                                                is ResultCodeType.NormalResult -> resultType.data as TeleResponse<*>?
                                                else -> errorResponse(forbiddenException())
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${it.apiException}")
                                            // An Error without an exception is still turned into a
                                            // response, so this branch never returns null.
                                            it.apiException?.let { e -> errorResponse(e) } ?: errorResponse(forbiddenException())
                                        }
                                    }
                                }
                            } else {
                                // When the refresh fails, null is returned and no logout is
                                // triggered from here.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<*>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<*>?
                        }
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    // A failed call can still carry a TeleResponse body whose code marks a token
                    // error, so the body is classified before deciding whether to refresh.
                    when (val resultType: ResultCodeType<*>? = parseFailed(apiCall = ApiHelper, result = result.error, userToken = result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            if (LoginManager.instance.refreshToken()) {
                                getApiResult({ fetchReplyInvite(request) }, null).let {
                                    when (it) {
                                        is Result.Success -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                            it.data as TeleResponse<*>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                            when (val resultType: ResultCodeType<*>? = parseFailed(apiCall = ApiHelper, result = it.error, it.userToken)) {
                                                is ResultCodeType.TokenError -> {
                                                    val errorMsg: String? = when (val data: Any? = resultType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> it.error
                                                    } ?: it.error
                                                    LoginManager.instance.onForceToLogout(
                                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                        message = errorMsg
                                                    )
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> resultType.data as TeleResponse<*>?
                                                is ResultCodeType.NormalResult -> resultType.data as TeleResponse<*>?
                                                else -> errorResponse(forbiddenException())
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${it.apiException}")
                                            it.apiException?.let { e -> errorResponse(e) } ?: errorResponse(forbiddenException())
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultType.data as TeleResponse<*>?
                        }
                        is ResultCodeType.NetworkError -> {
                            // A failure body that is not JSON, or cannot be parsed, yields the
                            // forbidden response rather than null.
                            forbiddenTeleResponse()
                        }
                        is ResultCodeType.NormalResult -> {
                            resultType.data as TeleResponse<*>?
                        }
                        else -> forbiddenTeleResponse()
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Transport errors always produce a non-null response. When no exception is
                    // attached, the forbidden response is used.
                    result.apiException?.let { e -> errorResponse(e) } ?: forbiddenTeleResponse()
                }
            }
        }

        /**
         * A null or blank body returns null, which falls to the callers' else branches. Only text
         * starting with "{" or "[" is parsed as a TeleResponse. Any other text, or a parse
         * exception, becomes NetworkError.
         */
        private suspend fun parseFailed(apiCall: BaseRepository, result: String?, userToken: String?): ResultCodeType<*>? {
            return result?.takeIf {
                it.isNotBlank()
            }?.trim()?.let {
                if (it.startsWith("{") || it.startsWith("[")) {
                    try {
                        val fail: TeleResponse<*>? = GsonUtil.jsonToObject(json = it, clazz = TeleResponse::class.java)
                        apiCall.handleResultData(data = fail, userToken = userToken)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                        ResultCodeType.NetworkError
                    }
                } else {
                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $it")
                    ResultCodeType.NetworkError
                }
            }
        }

        private fun forbiddenException(): ApiException {
            return ApiException(
                title = App.instance.getString(R.string.error_service_forbidden),
                message = App.instance.getString(R.string.error_service_forbidden_description),
                false
            )
        }

        private fun errorResponse(e: ApiException): TeleResponse<*> {
            return TeleResponse<Any>().apply {
                success = false
                // Every response built here uses this code, including forbidden ones, so callers
                // cannot tell the two apart by code alone.
                code = "NETWORK_ERROR"
                // Both message fields take the title when it is present, and the exception message
                // otherwise.
                message = BaseMessage(e.title ?: e.message, e.title ?: e.message)
                data = null
                // The exception is attached so callers can reach the original title and message.
                apiException = e
            }
        }

        /**
         * This is the fallback response for failures that carry no usable data.
         */
        private fun forbiddenTeleResponse(): TeleResponse<*> {
            return errorResponse(
                e = forbiddenException()
            )
        }
    

    // 遙診 V1
        // On a token error the token is refreshed and the call is sent once more.
        suspend fun retrieveOutpatient(outpatientId: String): TeleResponse<RetrieveOutpatientResponse>? {
            // The caller gets null in three cases: the token refresh fails, the retry fails with a
            // token error again (after a forced logout), or a successful first call is classified
            // as something other than NoToken, NormalResult or TokenError. Every other failure
            // comes back as a TeleResponse with success = false, so callers must handle both null
            // and an error response.
            return when (
                val result = getApiResult(
                    call = {
                        fetchRetrieveOutpatient(outpatientId = outpatientId)
                    },
                    null
                )
            ) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // The user token from the result is passed on so the classifier can tell a
                    // token error from a call made without a token.
                    val type = handleSuccessResultData(
                        result.data,
                        userToken = result.userToken
                    )

                    when (type) {
                        is ResultCodeType.NoToken -> {
                            // Because of type erasure, this cast checks only the TeleResponse
                            // class and not its type argument. A wrong data type shows up later,
                            // when data is read.
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, the whole function returns null at once and
                            // the call is not retried.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }

                            // The call is retried only once. A token error on this retry leads to
                            // logout, not to another refresh, so one call triggers at most one
                            // refresh.
                            when (
                                val newResult = getApiResult(
                                    call = {
                                        fetchRetrieveOutpatient(outpatientId = outpatientId)
                                    },
                                    null
                                )
                            ) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    // Retry data is returned without handleSuccessResultData, so a
                                    // successful retry is not checked for a token code again.
                                    newResult.data as TeleResponse<RetrieveOutpatientResponse>?
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val newError = newResult.error
                                    val newType = if (!newError.isNullOrBlank()) {
                                        val errorBody = newError.trim()
                                        // Only a trimmed body starting with "{" or "[" is handed
                                        // to Gson. Plain text or HTML bodies are treated as a
                                        // network error without trying to parse them.
                                        if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                            ResultCodeType.NetworkError
                                        } else {
                                            // The body is parsed into a raw TeleResponse, so a
                                            // failed call whose JSON carries a token or normal
                                            // result code is classified like a successful one. Any
                                            // parse exception is downgraded to NetworkError.
                                            try {
                                                handleResultData(
                                                    GsonUtil.jsonToObject(
                                                        errorBody,
                                                        clazz = TeleResponse::class.java
                                                    ),
                                                    userToken = newResult.userToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        // A null or blank error body gives no classification. It
                                        // falls through to the else branch below and becomes a
                                        // NETWORK_ERROR response.
                                        null
                                    }

                                    // Here a token error means the freshly refreshed token was
                                    // also rejected. The user is logged out and null is returned,
                                    // so the caller gets no response to show.
                                    when (newType) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message uses the parsed body's own text:
                                            // messageStr for TeleResponse, message for
                                            // PhrResponse. If that text is null or the body is
                                            // some other type, the raw error string is used.
                                            val message = when (val data = newType.data) {
                                                is TeleResponse<*> -> {
                                                    data.messageStr
                                                }
                                                is PhrResponse<*> -> {
                                                    data.message
                                                }
                                                else -> {
                                                    newResult.error
                                                }
                                            } ?: newResult.error

                                            // The refresh-token-error situation tells LoginManager
                                            // why the session ended. The message chosen above is
                                            // passed along for display.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                            null
                                        }
                                        is ResultCodeType.NoToken -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        // NetworkError or no parsed error
                                        else -> {
                                            // Network errors, unparsable bodies and empty bodies
                                            // all share the service-forbidden title and
                                            // description, with isServerError = false.
                                            val apiException = ApiException(
                                                title = App.instance.getString(R.string.error_service_forbidden),
                                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                                isSkip = false
                                            )

                                            when (TeleResponse::class) {
                                                TeleResponse::class -> {
                                                    TeleResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = BaseMessage(
                                                            apiException.title ?: apiException.message,
                                                            apiException.title ?: apiException.message
                                                        )
                                                        it.data = null
                                                        it.apiException = apiException
                                                    }
                                                }
                                                PhrResponse::class -> {
                                                    PhrResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = apiException.title ?: apiException.message
                                                        it.data = null
                                                        it.apiException = apiException
                                                    } as TeleResponse<RetrieveOutpatientResponse>?
                                                }
                                                else -> {
                                                    null
                                                }
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                    // Result.Error may carry no exception, so a default one is
                                    // built from the service-forbidden strings and marked as not a
                                    // server error.
                                    val apiException = newResult.apiException ?: ApiException(
                                        title = App.instance.getString(R.string.error_service_forbidden),
                                        message = App.instance.getString(R.string.error_service_forbidden_description),
                                        isSkip = false
                                    )

                                    when (TeleResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                it.data = null
                                                it.apiException = apiException
                                            }
                                        }
                                        PhrResponse::class -> {
                                            PhrResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = apiException.title ?: apiException.message
                                                it.data = null
                                                it.apiException = apiException
                                            } as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        else -> {
                                            null
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // On a successful call, any other classification (for example
                            // NetworkError) yields null instead of the NETWORK_ERROR response that
                            // the failure paths build.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val type = if (!error.isNullOrBlank()) {
                        val errorBody = error.trim()
                        // Only a trimmed body starting with "{" or "[" is handed to Gson. Plain
                        // text or HTML bodies are treated as a network error without trying to
                        // parse them.
                        if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                            ResultCodeType.NetworkError
                        } else {
                            // The body is parsed into a raw TeleResponse, so a failed call whose
                            // JSON carries a token or normal result code is classified like a
                            // successful one. Any parse exception is downgraded to NetworkError.
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(
                                        errorBody,
                                        clazz = TeleResponse::class.java
                                    ),
                                    userToken = result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank error body gives no classification. It falls through to
                        // the else branch below and becomes a NETWORK_ERROR response.
                        null
                    }

                    when (type) {
                        is ResultCodeType.NoToken -> {
                            // Because of type erasure, this cast checks only the TeleResponse
                            // class and not its type argument. A wrong data type shows up later,
                            // when data is read.
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            type.data as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, the whole function returns null at once and
                            // the call is not retried.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }

                            when (
                                val newResult = getApiResult(
                                    call = {
                                        fetchRetrieveOutpatient(outpatientId = outpatientId)
                                    },
                                    null
                                )
                            ) {
                                is Result.Success -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                    newResult.data as TeleResponse<RetrieveOutpatientResponse>?
                                }
                                is Result.Failed -> {
                                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                    val newError = newResult.error
                                    val newType = if (!newError.isNullOrBlank()) {
                                        val errorBody = newError.trim()
                                        // Only a trimmed body starting with "{" or "[" is handed
                                        // to Gson. Plain text or HTML bodies are treated as a
                                        // network error without trying to parse them.
                                        if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                                            ResultCodeType.NetworkError
                                        } else {
                                            // The body is parsed into a raw TeleResponse, so a
                                            // failed call whose JSON carries a token or normal
                                            // result code is classified like a successful one. Any
                                            // parse exception is downgraded to NetworkError.
                                            try {
                                                handleResultData(
                                                    GsonUtil.jsonToObject(
                                                        errorBody,
                                                        clazz = TeleResponse::class.java
                                                    ),
                                                    userToken = newResult.userToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        // A null or blank error body gives no classification. It
                                        // falls through to the else branch below and becomes a
                                        // NETWORK_ERROR response.
                                        null
                                    }

                                    // Here a token error means the freshly refreshed token was
                                    // also rejected. The user is logged out and null is returned,
                                    // so the caller gets no response to show.
                                    when (newType) {
                                        is ResultCodeType.TokenError -> {
                                            // The logout message uses the parsed body's own text:
                                            // messageStr for TeleResponse, message for
                                            // PhrResponse. If that text is null or the body is
                                            // some other type, the raw error string is used.
                                            val message = when (val data = newType.data) {
                                                is TeleResponse<*> -> {
                                                    data.messageStr
                                                }
                                                is PhrResponse<*> -> {
                                                    data.message
                                                }
                                                else -> {
                                                    newResult.error
                                                }
                                            } ?: newResult.error

                                            // The refresh-token-error situation tells LoginManager
                                            // why the session ended. The message chosen above is
                                            // passed along for display.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                message
                                            )
                                            null
                                        }
                                        is ResultCodeType.NoToken -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        is ResultCodeType.NormalResult -> {
                                            newType.data as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        // NetworkError or no parsed error
                                        else -> {
                                            // Network errors, unparsable bodies and empty bodies
                                            // all share the service-forbidden title and
                                            // description, with isServerError = false.
                                            val apiException = ApiException(
                                                title = App.instance.getString(R.string.error_service_forbidden),
                                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                                isSkip = false
                                            )

                                            when (TeleResponse::class) {
                                                TeleResponse::class -> {
                                                    TeleResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = BaseMessage(
                                                            apiException.title ?: apiException.message,
                                                            apiException.title ?: apiException.message
                                                        )
                                                        it.data = null
                                                        it.apiException = apiException
                                                    }
                                                }
                                                PhrResponse::class -> {
                                                    PhrResponse<RetrieveOutpatientResponse>().also {
                                                        it.success = false
                                                        it.code = "NETWORK_ERROR"
                                                        it.message = apiException.title ?: apiException.message
                                                        it.data = null
                                                        it.apiException = apiException
                                                    } as TeleResponse<RetrieveOutpatientResponse>?
                                                }
                                                else -> {
                                                    null
                                                }
                                            }
                                        }
                                    }
                                }
                                is Result.Error -> {
                                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                    // Result.Error may carry no exception, so a default one is
                                    // built from the service-forbidden strings and marked as not a
                                    // server error.
                                    val apiException = newResult.apiException ?: ApiException(
                                        title = App.instance.getString(R.string.error_service_forbidden),
                                        message = App.instance.getString(R.string.error_service_forbidden_description),
                                        isSkip = false
                                    )

                                    when (TeleResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = BaseMessage(
                                                    apiException.title ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                it.data = null
                                                it.apiException = apiException
                                            }
                                        }
                                        PhrResponse::class -> {
                                            PhrResponse<RetrieveOutpatientResponse>().also {
                                                it.success = false
                                                it.code = "NETWORK_ERROR"
                                                it.message = apiException.title ?: apiException.message
                                                it.data = null
                                                it.apiException = apiException
                                            } as TeleResponse<RetrieveOutpatientResponse>?
                                        }
                                        else -> {
                                            null
                                        }
                                    }
                                }
                            }
                        }
                        // NetworkError or no parsed error
                        else -> {
                            // Network errors, unparsable bodies and empty bodies all share the
                            // service-forbidden title and description, with isServerError = false.
                            val apiException = ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                isSkip = false
                            )

                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    // The synthetic response has success = false, code
                                    // "NETWORK_ERROR" and null data, and the ApiException is
                                    // attached so callers can read its title and message.
                                    TeleResponse<RetrieveOutpatientResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        // Both BaseMessage fields get the same text: the title, or
                                        // the message when the title is null.
                                        it.message = BaseMessage(
                                            apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message
                                        )
                                        it.data = null
                                        it.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<RetrieveOutpatientResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        it.message = apiException.title ?: apiException.message
                                        it.data = null
                                        it.apiException = apiException
                                    } as TeleResponse<RetrieveOutpatientResponse>?
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Result.Error may carry no exception, so a default one is built from the
                    // service-forbidden strings and marked as not a server error.
                    val apiException = result.apiException ?: ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        isSkip = false
                    )

                    when (TeleResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<RetrieveOutpatientResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                // Both BaseMessage fields get the same text: the title, or the
                                // message when the title is null.
                                it.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                it.data = null
                                it.apiException = apiException
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<RetrieveOutpatientResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                it.message = apiException.title ?: apiException.message
                                it.data = null
                                it.apiException = apiException
                            } as TeleResponse<RetrieveOutpatientResponse>?
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
        }
    

        suspend fun getScheduleGroupByDoctor(request: GetScheduleRequest): TeleResponse<List<GetScheduleGroupByDoctorResponse>>? =
            apiCallForV1(request) { fetchScheduleGroupByDoctor(request) }
    }

    object Meeting {

    /** 會議功能 type */
        /**
         * Calls once; on a token error, refreshes the token and retries exactly once. Returns null
         * when the refresh fails.
         */
        suspend fun isUserNotInMeeting(): TeleResponse<Boolean>? {
            val repository: BaseRepository = ApiHelper
            val request = suspend { fetchIsUserNotInMeeting() }

            when (val result = repository.getApiResult(request, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // TokenError falls through to the refresh below. Any other unmatched type
                    // returns null rather than an error response.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Boolean>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Boolean>?
                        else -> return null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    when (val type = handleFailResultData(repository, result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> Unit
                        is ResultCodeType.NoToken -> return type.data as TeleResponse<Boolean>?
                        is ResultCodeType.NormalResult -> return type.data as TeleResponse<Boolean>?
                        else -> return networkErrorResponse(defaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    return networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }

            // Token error: refresh the token once, then retry without refreshing again
            if (!LoginManager.instance.refreshToken()) {
                // No forced logout here; the caller only receives null.
                return null
            }
            return when (val result = repository.getApiResult(request, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    // On the retry the result code is not inspected; the data is returned as is.
                    result.data as TeleResponse<Boolean>?
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val type = handleFailResultData(repository, result.error, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // Prefers the message parsed from the error body and falls back to the
                            // raw error string.
                            val messageStr = when (val data = type.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> result.error
                            } ?: result.error
                            // A token error on the retry means the refreshed token was rejected,
                            // so the user is logged out and null is returned.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                messageStr
                            )
                            null
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<Boolean>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<Boolean>?
                        else -> networkErrorResponse(defaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }
        }

        /** Parses a failed call's error body; a non-JSON body counts as a network error. */
        private fun handleFailResultData(repository: BaseRepository, error: String?, userToken: String?) =
            if (error.isNullOrBlank()) {
                // A null or blank body yields null, which the callers map to a network error
                // response.
                null
            } else {
                val s = error.trim()
                // A body that does not start like JSON is not parsed; it is reported as a network
                // error.
                if (!s.startsWith("{") && !s.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $s")
                    ResultCodeType.NetworkError
                } else {
                    try {
                        repository.handleResultData(GsonUtil.jsonToObject(s, TeleResponse::class.java), userToken)
                    } catch (e: Exception) {
                        LogUtil.e(
                            BaseRepository.TAG,
                            "[" + BaseRepository.TAG + "] --onApiCallFailed-- Exception = " + e
                        )
                        ResultCodeType.NetworkError
                    }
                }
            }

        private fun defaultApiException(): ApiException {
            val title = App.instance.getString(R.string.error_service_forbidden)
            val description = App.instance.getString(R.string.error_service_forbidden_description)
            return ApiException(title, description, false)
        }

        /** Builds a failed response of the expected response type, or null for other types. */
        private inline fun <reified T : Any> networkErrorResponse(apiException: ApiException): T? =
            when (T::class) {
                TeleResponse::class -> TeleResponse<Any>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Falls back to the exception message when there is no title. The same text
                    // fills both BaseMessage fields.
                    val text = apiException.title ?: apiException.message
                    message = BaseMessage(text, text)
                    data = null
                    this.apiException = apiException
                } as T
                PhrResponse::class -> PhrResponse<Any>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message = apiException.title ?: apiException.message
                    data = null
                    this.apiException = apiException
                } as T
                else -> null
            }
    
    }

    object Phr {
        // 自測量類別列表
        @Suppress("UNCHECKED_CAST")
        suspend fun getMeasureCategory(): PhrResponse<List<GetMeasureCategoryResponse>>? {
            // 認證 API
            return when (val result = ApiHelper.getApiResult({ fetchMeasureCategory() }, null)) {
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
                                processNoAuth(ApiHelper.getApiResult({ fetchMeasureCategory() }, null))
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
        private fun processNoAuth(result: Result<*>): PhrResponse<List<GetMeasureCategoryResponse>>? {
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
        private fun handleFailResultData(failed: Result.Failed): ResultCodeType<*>? {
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
    


    /**
     * PHR APIs
     */
        /**
         * Fetches the health-data sync status. An expired token gets exactly one refresh and one
         * retry. Every failure without a usable parsed body comes back as a PhrResponse with code
         * "NETWORK_ERROR". Null is returned when the token refresh fails, or when the retry hits a
         * token error again.
         */
        suspend fun getHealthDataSyncStatus(): PhrResponse<List<GetHealthDataSyncStatusResponse>>? {
            // The request is kept as a lambda so the same call can be replayed after a token
            // refresh. Because csp is read inside the lambda, the retry picks up whatever value
            // the service instance holds at that moment.
            val healthDataSyncStatusRequest: suspend () -> Response<PhrResponse<List<GetHealthDataSyncStatusResponse>>> = {
                fetchHealthDataSyncStatus()
            }
            var response: PhrResponse<List<GetHealthDataSyncStatusResponse>>?
            val apiResult = getApiResult(healthDataSyncStatusRequest, null)
            when (apiResult) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    response = apiResult.data
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = apiResult.error
                    // A null or blank error body yields a null result code. That null then falls
                    // through to the else branch further down and becomes a "NETWORK_ERROR"
                    // response.
                    val resultCodeType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                        val errorText = error.trim()
                        // Only text starting with "{" or "[" is handed to the JSON parser. A body
                        // such as "<html>…" or "Bad Gateway" maps straight to NetworkError without
                        // a parse attempt.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            // Any exception from parsing or from handleResultData is treated the
                            // same as a non-JSON body.
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(errorText, PhrResponse::class.java),
                                    apiResult.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // resultData is Any? because the branches return either the parsed body, a
                    // freshly built error response, or null. It is cast once at the end.
                    val resultData = when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Retry the request once after the token has been refreshed
                            if (LoginManager.instance.refreshToken()) {
                                // Second and final attempt with the same request lambda. No
                                // further refresh is tried after this one.
                                val secondResult = getApiResult(healthDataSyncStatusRequest, null)
                                when (secondResult) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        secondResult.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val secondError = secondResult.error
                                        // Same classification as the first attempt: blank becomes
                                        // null, non-JSON becomes NetworkError, and parseable JSON
                                        // goes through handleResultData.
                                        val secondResultCodeType: ResultCodeType<*>? =
                                            if (!secondError.isNullOrBlank()) {
                                                val errorText = secondError.trim()
                                                if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                    LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        handleResultData(
                                                            GsonUtil.jsonToObject(errorText, PhrResponse::class.java),
                                                            secondResult.userToken
                                                        )
                                                    } catch (e: Exception) {
                                                        LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }

                                        when (secondResultCodeType) {
                                            is ResultCodeType.TokenError -> {
                                                // Prefers the message carried by the parsed body and
                                                // falls back to the raw error text. That applies
                                                // both when the body type is unknown and when its
                                                // message is null.
                                                val failMessage: String? =
                                                    when (secondResultCodeType.data) {
                                                        is TeleResponse<*> -> (secondResultCodeType.data as TeleResponse<*>).messageStr
                                                        is PhrResponse<*> -> (secondResultCodeType.data as PhrResponse<*>).message
                                                        else -> secondResult.error
                                                    } ?: secondResult.error

                                                // A token error right after a successful refresh
                                                // ends the session instead of looping. The caller
                                                // then receives null.
                                                LoginManager.instance.onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    failMessage
                                                )
                                                null
                                            }

                                            is ResultCodeType.NoToken -> {
                                                // Parsed body is passed through unchanged. Its
                                                // success flag and data are left for the caller to
                                                // inspect.
                                                secondResultCodeType.data
                                            }

                                            is ResultCodeType.NormalResult -> {
                                                secondResultCodeType.data
                                            }

                                            is ResultCodeType.NetworkError -> {
                                                // The fallback error always uses the "service
                                                // forbidden" title and description strings, whatever
                                                // the underlying cause was.
                                                val apiException =
                                                    ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(
                                                            R.string.error_service_forbidden_description
                                                        ),
                                                        false
                                                    )

                                                // Dispatch is on the constant PhrResponse::class.
                                                // The response built is the one whose type matches
                                                // the declared return type.
                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                BaseMessage(
                                                                    apiException.title
                                                                        ?: apiException.message,
                                                                    apiException.title
                                                                        ?: apiException.message
                                                                )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    // Error responses always carry success = false, code
                                                    // "NETWORK_ERROR" and null data. The message is the
                                                    // exception title, or its message when the title is
                                                    // null.
                                                    PhrResponse::class -> {
                                                        PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                apiException.title
                                                                    ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }

                                            else -> {
                                                val apiException =
                                                    ApiException(
                                                        App.instance.getString(R.string.error_service_forbidden),
                                                        App.instance.getString(
                                                            R.string.error_service_forbidden_description
                                                        ),
                                                        false
                                                    )

                                                when (PhrResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                BaseMessage(
                                                                    apiException.title
                                                                        ?: apiException.message,
                                                                    apiException.title
                                                                        ?: apiException.message
                                                                )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }

                                                    PhrResponse::class -> {
                                                        PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message =
                                                                apiException.title
                                                                    ?: apiException.message
                                                            data = null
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
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${secondResult.apiException}")
                                        // A Result.Error that carries its own ApiException keeps
                                        // it. Only a missing one is replaced by the
                                        // forbidden-service fallback.
                                        val apiException =
                                            secondResult.apiException
                                                ?: ApiException(
                                                    App.instance.getString(R.string.error_service_forbidden),
                                                    App.instance.getString(
                                                        R.string.error_service_forbidden_description
                                                    ),
                                                    false
                                                )

                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message =
                                                        BaseMessage(
                                                            apiException.title
                                                                ?: apiException.message,
                                                            apiException.title
                                                                ?: apiException.message
                                                        )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            PhrResponse::class -> {
                                                PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Refresh failure yields null rather than an error response, so
                                // callers must handle null separately from success = false.
                                null
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // For NoToken and NormalResult the first attempt's parsed body is
                            // returned as is, and no retry happens.
                            resultCodeType.data
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data
                        }

                        is ResultCodeType.NetworkError -> {
                            val apiException =
                                ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(
                                        R.string.error_service_forbidden_description
                                    ),
                                    false
                                )
                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                PhrResponse::class -> {
                                    PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }

                        else -> {
                            val apiException =
                                ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(
                                        R.string.error_service_forbidden_description
                                    ),
                                    false
                                )

                            when (PhrResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message =
                                            BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                PhrResponse::class -> {
                                    PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                }

                                else -> {
                                    null
                                }
                            }
                        }
                    }
                    // resultData is either null or one of the PhrResponse values built or parsed
                    // above. The cast gives it the declared return type.
                    response = resultData as PhrResponse<List<GetHealthDataSyncStatusResponse>>?
                }

                is Result.Error -> {
                    // Result.Error is handled apart from Result.Failed: there is no body parsing
                    // and no token refresh on this path.
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    val apiException =
                        apiResult.apiException
                            ?: ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )

                    // As in the failure branches, the PhrResponse case is the one whose type
                    // matches the declared result.
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            response = TeleResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message =
                                    BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    )
                                data = null
                                this.apiException = apiException
                            } as PhrResponse<List<GetHealthDataSyncStatusResponse>>
                        }

                        PhrResponse::class -> {
                            response = PhrResponse<List<GetHealthDataSyncStatusResponse>>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            }
                        }

                        else -> {
                            response = null
                        }
                    }
                }
            }
            // Null here means one of three things: the refresh failed, the session was
            // force-logged-out, or the matched branch produced no response.
            return response
        }
    

        suspend fun uploadAppDeviceData(
            uploadAppDeviceDataRequest: UploadAppDeviceDataRequest
        ): PhrResponse<UploadDataResponse>? {
            // The request is passed both inside the lambda and as requestData. The retry after a
            // token refresh relies only on the lambda.
            return apiCallForV2<UploadDataResponse, PhrResponse<UploadDataResponse>>(
                { uploadAppDeviceDataCall(uploadAppDeviceDataRequest) },
                uploadAppDeviceDataRequest
            )
        }
    

        // Uploads the data; on a token error the token is refreshed and the call is retried once.
        suspend fun uploadCloudHealthData(request: UploadCloudHealthDataRequest): PhrResponse<UploadDataResponse>? {
            return when (val result = getApiResult(
                call = { uploadCloudHealthDataCall(request) },
                requestBody = request
            )) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    // On success the response is handed back unchanged, without checking its
                    // success flag or code.
                    result.data
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = result.error
                    // Only a JSON error body is parsed into a result code; other text counts as a network error
                    val response = if (error.isNullOrBlank()) {
                        null
                    } else {
                        // The body is trimmed before the first-character check, so a body such as
                        // "\n {...}" with leading whitespace still counts as JSON.
                        val trimmedError = error.trim()
                        // Only the first character is checked. A body like "<html>502</html>"
                        // becomes NetworkError without parsing, while a body starting with "{"
                        // that Gson cannot map still lands in the catch below.
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The userToken from this attempt goes to handleResultData
                                // together with the parsed body, and its ResultCodeType decides
                                // which branch runs next.
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (response) {
                        is ResultCodeType.TokenError -> {
                            val tokenResult = LoginManager.instance.refreshToken()
                            if (tokenResult) {
                                val retryResult = getApiResult(
                                    call = { uploadCloudHealthDataCall(request) },
                                    requestBody = null
                                )
                                when (retryResult) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // The retry's success data is returned as is, the same as
                                        // a first-attempt success.
                                        retryResult.data
                                    }

                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val errorType = retryResult.error
                                        // The retry's own userToken is used here, not the one from
                                        // the first attempt.
                                        val nnResultData = retryResult.userToken
                                        // The retry's error body is classified by the same rules
                                        // as the first attempt: blank gives null, non-JSON or
                                        // unparsable gives NetworkError, and anything else goes
                                        // through handleResultData.
                                        val bResponse = if (errorType.isNullOrBlank()) {
                                            null
                                        } else {
                                            val trimmedError = errorType.trim()
                                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmedError, PhrResponse::class.java),
                                                        nnResultData
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        when (bResponse) {
                                            is ResultCodeType.TokenError -> {
                                                // The data carried by the TokenError decides where
                                                // the logout message comes from.
                                                val exception = bResponse.data

                                                // A TeleResponse supplies messageStr and a
                                                // PhrResponse supplies message. Any other payload
                                                // falls back to the raw error body text.
                                                val errorMsg =
                                                    if (exception is TeleResponse<*>
                                                    ) {
                                                        exception.messageStr
                                                    } else if (exception is PhrResponse<*>) {
                                                        exception.message
                                                    } else {
                                                        errorType
                                                    }
                                                // A second token error after a successful refresh
                                                // ends the session with REFRESH_TOKEN_ERROR. If the
                                                // parsed message is null, the raw error body is used
                                                // as the logout message.
                                                LoginManager.instance.onForceToLogout(
                                                    type = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message = errorMsg ?: errorType
                                                )
                                                // After the forced logout the caller gets null
                                                // rather than an error response.
                                                null
                                            }

                                            else -> {
                                                when {
                                                    // A NoToken or NormalResult from the retry returns
                                                    // the parsed error body to the caller as the result,
                                                    // so its success and code fields carry the server's
                                                    // outcome.
                                                    bResponse is ResultCodeType.NoToken -> bResponse.data as PhrResponse<UploadDataResponse>?

                                                    bResponse is ResultCodeType.NormalResult -> bResponse.data as PhrResponse<UploadDataResponse>?

                                                    bResponse is ResultCodeType.NetworkError -> {
                                                        // The retry's NetworkError response is built from
                                                        // the R.string.error_service_forbidden title and
                                                        // description, not from the text the server sent.
                                                        val apiException = ApiException(
                                                            App.instance.getString(R.string.error_service_forbidden),
                                                            App.instance.getString(R.string.error_service_forbidden_description),
                                                            false
                                                        )
                                                        when (PhrResponse::class) {
                                                            TeleResponse::class -> {
                                                                TeleResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = BaseMessage(
                                                                        apiException.title
                                                                            ?: apiException.message,
                                                                        apiException.title ?: apiException.message
                                                                    )
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<UploadDataResponse>
                                                            }

                                                            PhrResponse::class -> {
                                                                // With PhrResponse as the subject, this branch
                                                                // produces success = false, code "NETWORK_ERROR",
                                                                // and null data. The message is the exception's
                                                                // title, or its message when the title is null, and
                                                                // the ApiException is attached so callers can read
                                                                // the title and description.
                                                                PhrResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = apiException.title
                                                                        ?: apiException.message
                                                                    data = null
                                                                    this.apiException = apiException
                                                                }
                                                            }

                                                            else -> {
                                                                null
                                                            }
                                                        }
                                                    }

                                                    else -> {
                                                        val apiException = ApiException(
                                                            App.instance.getString(R.string.error_service_forbidden),
                                                            App.instance.getString(R.string.error_service_forbidden_description),
                                                            false
                                                        )
                                                        when (PhrResponse::class) {
                                                            TeleResponse::class -> {
                                                                TeleResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = BaseMessage(
                                                                        apiException.title
                                                                            ?: apiException.message,
                                                                        apiException.title ?: apiException.message
                                                                    )
                                                                    data = null
                                                                    this.apiException = apiException
                                                                } as PhrResponse<UploadDataResponse>
                                                            }

                                                            PhrResponse::class -> {
                                                                PhrResponse<UploadDataResponse>().apply {
                                                                    success = false
                                                                    code = "NETWORK_ERROR"
                                                                    message = apiException.title
                                                                        ?: apiException.message
                                                                    data = null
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

                                    is Result.Error -> {
                                        LogUtil.d(
                                            TAG,
                                            "[apiCallNoAuth] Error: ${retryResult.apiException}"
                                        )
                                        // An exception supplied by the retry's Result.Error is
                                        // kept. The forbidden-service ApiException is only built
                                        // when it is null.
                                        val apiException = retryResult.apiException
                                            ?: ApiException(
                                                App.instance.getString(R.string.error_service_forbidden),
                                                App.instance.getString(R.string.error_service_forbidden_description),
                                                false
                                            )
                                        when (PhrResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<UploadDataResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        apiException.title
                                                            ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                } as PhrResponse<UploadDataResponse>
                                            }

                                            PhrResponse::class -> {
                                                // This has the same shape as the other NETWORK_ERROR
                                                // responses, but the title and message may come from
                                                // the retry's own ApiException.
                                                PhrResponse<UploadDataResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title
                                                        ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }

                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }

                        else -> {
                            when {
                                response is ResultCodeType.NoToken -> response.data as PhrResponse<UploadDataResponse>?
                                response is ResultCodeType.NormalResult -> response.data as PhrResponse<UploadDataResponse>?
                                response is ResultCodeType.NetworkError -> {

                                    // A first-attempt NetworkError (non-JSON or unparsable body)
                                    // is reported with the fixed forbidden-service strings, and
                                    // the server text only appears in the log.
                                    val apiException = ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when (PhrResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    apiException.title    ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<UploadDataResponse>
                                        }

                                        PhrResponse::class -> {
                                            PhrResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title
                                                    ?: apiException.message
                                                data = null
                                                this.apiException = apiException
                                            }
                                        }

                                        else -> {
                                            null
                                        }
                                    }
                                }

                                else -> {
                                    val apiException = ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when (PhrResponse::class) {
                                        TeleResponse::class -> {
                                            TeleResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    apiException.title
                                                        ?: apiException.message,
                                                    apiException.title ?: apiException.message
                                                )
                                                data = null
                                                this.apiException = apiException
                                            } as PhrResponse<UploadDataResponse>
                                        }

                                        PhrResponse::class -> {
                                            PhrResponse<UploadDataResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = apiException.title
                                                    ?: apiException.message
                                                data = null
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

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // The exception from Result.Error is preferred. Only when it is null is the
                    // forbidden-service ApiException used.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    when (PhrResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<UploadDataResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    apiException.title
                                        ?: apiException.message, apiException.title    ?: apiException.message
                                )
                                data = null
                                this.apiException = apiException
                            } as PhrResponse<UploadDataResponse>
                        }

                        PhrResponse::class -> {
                            // For a Result.Error, the response has success = false and code
                            // "NETWORK_ERROR" with null data. The message is the title, falling
                            // back to the message, and the ApiException is attached. Unlike a
                            // token error, this path never refreshes or retries.
                            PhrResponse<UploadDataResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title    ?: apiException.message
                                data = null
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
    

        /**
         * Sends a measure-record update and always resolves to a PhrResponse or null instead of
         * throwing. Null is returned when a token refresh fails or the retried call still reports
         * a token error.
         */
        suspend fun updateMeasureRecord(updateMeasureRecordRequest: UpdateMeasureRecordRequest): PhrResponse<*>? {
            // The call is wrapped in a suspend lambda so the same request can be sent again after
            // a token refresh without being rebuilt.
            val api = suspend {
                fetchUpdateMeasureRecord(updateMeasureRecordRequest)
            }

            return when(val apiResult = getApiResult(api, updateMeasureRecordRequest)){
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    apiResult.data
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // An Error result may carry no exception, so a generic service-forbidden
                    // exception is used to give the caller a title and description to show.
                    val apiException = apiResult.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                    when(PhrResponse::class){
                        TeleResponse::class -> {
                            TeleResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = BaseMessage(
                                    enUS = apiException.title ?: apiException.message,
                                    zhTW = apiException.title ?: apiException.message,
                                )
                                this.data = null
                                this.apiException = apiException
                            } as PhrResponse<*>
                        }
                        // Builds a failed response with code NETWORK_ERROR and no data. The
                        // message is the exception title, or its message when the title is null.
                        PhrResponse::class -> {
                            PhrResponse<Any>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = apiException.title ?: apiException.message
                                this.data = null
                                this.apiException = apiException
                            }
                        }
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    val error = apiResult.error
                    // A null or blank error body leaves failData null, which falls through to the
                    // generic NETWORK_ERROR response in the final else branch.
                    val failData = if (!error.isNullOrBlank()) {
                        val errorText = error.trim()
                        // Only bodies starting with '{' or '[' after trimming are handed to Gson.
                        // Anything else, such as a plain-text or HTML error page, is treated as a
                        // network error without parsing.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            // A body that looks like JSON but does not parse as a PhrResponse is
                            // also reported as a network error rather than thrown to the caller.
                            try {
                                handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), apiResult.userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // handleResultData classifies the parsed body and the token used for the call.
                    // Only TokenError leads to a refresh; NoToken and NormalResult pass the
                    // server's own response through.
                    when(failData){
                        is ResultCodeType.TokenError -> {
                            /*
                            [如果Token過期 但是RefreshToken有效]
                            1. app重新拿取token
                            2. 並且重新call一次api
                            3. 如果success就會return success, error就會重新入列錯誤的error判斷
                            4. 如果刷新token失敗是不用重新call一次api
                            */
                            if (LoginManager.instance.refreshToken()){
                                // This retries exactly once. The retry passes null instead of the
                                // request object, and its failures are classified the same way but
                                // never trigger another refresh.
                                when(val retryResult = getApiResult(api, null)){
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        retryResult.data
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                                        val apiException = retryResult.apiException ?: ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                        when(PhrResponse::class){
                                            TeleResponse::class -> {
                                                TeleResponse<Any>().apply {
                                                    this.success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = BaseMessage(
                                                        enUS = apiException.title ?: apiException.message,
                                                        zhTW = apiException.title ?: apiException.message,
                                                    )
                                                    this.data = null
                                                    this.apiException = apiException
                                                } as PhrResponse<*>
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<Any>().apply {
                                                    this.success = false
                                                    this.code = "NETWORK_ERROR"
                                                    this.message = apiException.title ?: apiException.message
                                                    this.data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            else -> null
                                        }
                                    }
                                    is Result.Failed -> {
                                        // The retry's error body gets the same JSON check and
                                        // parsing as the first attempt.
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val retryError = retryResult.error
                                        val retryFailData = if (!retryError.isNullOrBlank()) {
                                            val errorText = retryError.trim()
                                            if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), retryResult.userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        when(retryFailData) {
                                            is ResultCodeType.TokenError -> {
                                                // The logout message is taken from the response type
                                                // that was parsed. It falls back to the raw error
                                                // body when the parsed message is null or the data
                                                // is of another type.
                                                val message = when {
                                                    retryFailData.data is TeleResponse<*> -> retryFailData.data.messageStr
                                                    retryFailData.data is PhrResponse<*> -> retryFailData.data.message
                                                    else -> retryResult.error
                                                } ?: retryResult.error
                                                // A token error after a successful refresh ends the
                                                // session. Null is returned so the caller does not
                                                // also show the server response.
                                                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, message = message)
                                                null
                                            }
                                            is ResultCodeType.NoToken -> retryFailData.data
                                            is ResultCodeType.NormalResult -> retryFailData.data
                                            else -> {
                                                // Covers a non-JSON, unparsable or blank error body
                                                // on the retry, and any other classification.
                                                val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                                                when(PhrResponse::class){
                                                    TeleResponse::class -> {
                                                        TeleResponse<Any>().apply {
                                                            this.success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = BaseMessage(
                                                                enUS = apiException.title ?: apiException.message,
                                                                zhTW = apiException.title ?: apiException.message,
                                                            )
                                                            this.data = null
                                                            this.apiException = apiException
                                                        } as PhrResponse<*>
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<Any>().apply {
                                                            this.success = false
                                                            this.code = "NETWORK_ERROR"
                                                            this.message = apiException.title ?: apiException.message
                                                            this.data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                /* When failData is "ResultCodeType.TokenError" and RefreshToKen failed, will not do anything. */
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // The parsed server response is returned as-is, with its own success
                            // flag and code.
                            failData.data
                        }
                        is ResultCodeType.NormalResult -> {
                            failData.data
                        }
                        is ResultCodeType.NetworkError -> {
                            // Reached for non-JSON or unparsable error bodies. The server text is
                            // discarded and the generic service-forbidden exception is reported
                            // instead.
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                            when(PhrResponse::class){
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            enUS = apiException.title ?: apiException.message,
                                            zhTW = apiException.title ?: apiException.message,
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            }
                        }
                        else -> {
                            // Also reached when failData is null, that is, when the error body was
                            // null or blank. The caller receives the same generic NETWORK_ERROR
                            // response as for a network error.
                            val apiException = ApiException(App.instance.getString(R.string.error_service_forbidden), App.instance.getString(R.string.error_service_forbidden_description), false)
                            when(PhrResponse::class){
                                TeleResponse::class -> {
                                    TeleResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            enUS = apiException.title ?: apiException.message,
                                            zhTW = apiException.title ?: apiException.message,
                                        )
                                        this.data = null
                                        this.apiException = apiException
                                    } as PhrResponse<*>
                                }
                                PhrResponse::class -> {
                                    PhrResponse<Any>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = apiException.title ?: apiException.message
                                        this.data = null
                                        this.apiException = apiException
                                    }
                                }
                                else -> null
                            }
                        }
                    }
                }
            }
        }

    

        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        suspend fun uploadAppManualData(uploadAppManualDataRequest: UploadAppManualDataRequest): PhrResponse<Any>? {
            val repository: BaseRepository = ApiHelper
            // Wrapped in a lambda so getApiResult can run the same request again on the retry
            // without building it anew.
            val apiCall = suspend {
                uploadAppManualDataCall(uploadAppManualDataRequest)
            }
            when(val resultData = repository.getApiResult(apiCall, uploadAppManualDataRequest)) {

                is Result.Success<*> -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    return resultData.data as PhrResponse<Any>
                }

                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    val error = resultData.error
                    val userToken = resultData.userToken
                    // non-JSON bodies are treated as network errors
                    val codeType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // Only the first non-space character is checked. For example, an HTML
                        // error page starting with "<" is never handed to Gson.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            // Malformed JSON that starts with a brace is also reported as a
                            // network error instead of throwing out of this function.
                            try {
                                repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // TokenError is the only branch here that does not return. Leaving the when is
                    // what leads to the retry below.
                    when(codeType) {

                        is ResultCodeType.TokenError -> {
                            val loginManager = LoginManager.getInstance()

                            // A false result means no new token is available, so retrying would
                            // only be rejected again.
                            val hasRefreshToken = loginManager.refreshToken()

                            if (!hasRefreshToken) {
                                // if refresh failed, return null
                                return null
                            }

                        }

                        is ResultCodeType.NoToken -> return codeType.data as PhrResponse<Any>
                        is ResultCodeType.NormalResult -> return codeType.data as PhrResponse<Any>
                        else -> {
                            // The caller gets a PhrResponse with success false and code
                            // NETWORK_ERROR rather than null. Its message is the exception title,
                            // or the exception message if the title is null.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = PhrResponse::class
                            if (responseClass == TeleResponse::class) {
                                val teleResponse = TeleResponse<Any>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                teleResponse.data = null
                                teleResponse.apiException = exception
                                return teleResponse as PhrResponse<Any>
                            }
                            if (responseClass != PhrResponse::class) {
                                return null
                            }
                            val errorData = PhrResponse<Any>()
                            errorData.success = false
                            errorData.code = "NETWORK_ERROR"
                            errorData.message = exception.title ?: exception.message
                            errorData.data = null
                            errorData.apiException = exception
                            return errorData
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${resultData.apiException}")
                    // token 沒問題, 直接返回 Result code 或是 Service error
                    val exception = resultData.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    if (responseClass == TeleResponse::class) {
                        val teleResponse = TeleResponse<Any>()
                        teleResponse.success = false
                        teleResponse.code = "NETWORK_ERROR"
                        teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                        teleResponse.data = null
                        teleResponse.apiException = exception
                        return teleResponse as PhrResponse<Any>
                    }
                    if (responseClass == PhrResponse::class) {
                        val errorData = PhrResponse<Any>()
                        errorData.success = false
                        errorData.code = "NETWORK_ERROR"
                        errorData.message = exception.title ?: exception.message
                        errorData.data = null
                        errorData.apiException = exception
                        return errorData
                    }
                    return null
                }
            }

            // token refreshed, run the call once more
            val data: Any? = when(val retryResult = repository.getApiResult(apiCall, null)) {

                is Result.Success<*> -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    retryResult.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = retryResult.error
                    val userToken = retryResult.userToken
                    val codeType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when(codeType) {

                        is ResultCodeType.TokenError -> {
                            // token still rejected after the refresh: force a logout
                            val tokenErrorData = codeType.data
                            // The message is taken from whichever response type the error body
                            // parsed into. If that type is neither, or its message is null, the
                            // raw error body is used.
                            val messageStr = when (tokenErrorData) {
                                is TeleResponse<*> -> tokenErrorData.messageStr
                                is PhrResponse<*> -> tokenErrorData.message
                                else -> retryResult.error
                            } ?: retryResult.error
                            // Logs the user out with the server's message, then yields null so the
                            // caller gets no response object.
                            LoginManager.getInstance()
                                .onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, messageStr)
                            null
                        }

                        is ResultCodeType.NoToken -> codeType.data
                        is ResultCodeType.NormalResult -> codeType.data
                        else -> {
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = PhrResponse::class
                            if (responseClass == TeleResponse::class) {
                                val teleResponse = TeleResponse<Any>()
                                teleResponse.success = false
                                teleResponse.code = "NETWORK_ERROR"
                                teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                teleResponse.data = null
                                teleResponse.apiException = exception
                                teleResponse as PhrResponse<Any>
                            } else if (responseClass != PhrResponse::class) {
                                null
                            } else {
                                val errorData = PhrResponse<Any>()
                                errorData.success = false
                                errorData.code = "NETWORK_ERROR"
                                errorData.message = exception.title ?: exception.message
                                errorData.data = null
                                errorData.apiException = exception
                                errorData
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                    val exception = retryResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    if (responseClass == TeleResponse::class) {
                        val teleResponse = TeleResponse<Any>()
                        teleResponse.success = false
                        teleResponse.code = "NETWORK_ERROR"
                        teleResponse.message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                        teleResponse.data = null
                        teleResponse.apiException = exception
                        teleResponse as PhrResponse<Any>
                    } else if (responseClass != PhrResponse::class) {
                        null
                    } else {
                        val errorData = PhrResponse<Any>()
                        errorData.success = false
                        errorData.code = "NETWORK_ERROR"
                        errorData.message = exception.title ?: exception.message
                        errorData.data = null
                        errorData.apiException = exception
                        errorData
                    }
                }
            }
            // Null here means the user was logged out on the retry. Otherwise this is the retried
            // success body or a built error response.
            return data as PhrResponse<Any>?
        }
    
    }

    object PrescriptionService {


    //醫囑用藥指南
        /**
         * Fetches the prescription guideline for companyId. The result is the server's
         * TeleResponse on success or NoToken/NormalResult codes, or a TeleResponse with code
         * "NETWORK_ERROR" for transport and unreadable failures. It is null when the token cannot
         * be refreshed, when the retry is rejected again (after a forced logout), or when a
         * successful call carries an unhandled code type.
         */
        suspend fun getGuideline(companyId: String): TeleResponse<GetPrescriptionGuidelineResponse>? {
            when (val result = getApiResult(
                { getGuidelineCall(companyId) },
                requestBody = null
            )) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    return when (val resultCodeType =
                        handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // If refreshToken() returns false, the call ends with null and no
                            // logout is forced here. On true the request is sent exactly once
                            // more, and a TokenError on that retry logs out instead of refreshing
                            // again, so there is no refresh loop. This retry block mirrors the one
                            // in the Failed branch, so a change to one must be made in both.
                            if (LoginManager.instance.refreshToken()) {
                                // Retry once after the token was refreshed
                                when (val refreshResult = getApiResult(
                                    { getGuidelineCall(companyId) },
                                    requestBody = null
                                ))
                                {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        // This cast is unchecked: at runtime only the TeleResponse
                                        // type is verified, not its
                                        // GetPrescriptionGuidelineResponse argument, so a wrong
                                        // payload type only surfaces where data is read. A value
                                        // that is not a TeleResponse at all throws
                                        // ClassCastException here.
                                        refreshResult.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = refreshResult.error
                                        val userToken = refreshResult.userToken
                                        // A null or whitespace-only body leaves the code type
                                        // null, which ends in the else branch and the synthesized
                                        // NETWORK_ERROR response.
                                        val resultCodeType = if (error.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorStr = error.trim()
                                            // The body is trimmed first so leading whitespace or a
                                            // newline does not hide the opening brace. Anything
                                            // not starting with "{" or "[", such as an HTML
                                            // gateway page like "<html>502</html>", becomes a
                                            // NetworkError without reaching the JSON parser.
                                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                                ResultCodeType.NetworkError
                                            } else {
                                                // Parse failures on the retry body are mapped to
                                                // NetworkError, like on the first attempt.
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(errorStr, TeleResponse::class.java),
                                                        userToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        when (resultCodeType) {
                                            is ResultCodeType.TokenError -> {
                                                // The message comes from the parsed response's own
                                                // text when available. If that text is null, or the
                                                // data is some other type, the raw error body is
                                                // used instead.
                                                val messageStr =
                                                    when (val data = resultCodeType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> refreshResult.error
                                                    } ?: refreshResult.error

                                                // The token was rejected again right after a
                                                // successful refresh. The user is logged out with
                                                // REFRESH_TOKEN_ERROR and the caller gets null, so
                                                // callers must treat null as an ended session, not
                                                // as an empty guideline.
                                                LoginManager.instance.onForceToLogout(
                                                    type = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message = messageStr
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }

                                            else -> {
                                                // A NetworkError or a blank body on the retry also
                                                // ends here with the synthesized response, with no
                                                // second refresh.
                                                val data =
                                                    ApiException(title = App.instance.getString(
                                                        R.string.error_service_forbidden),
                                                        message = App.instance.getString(
                                                            R.string.error_service_forbidden_description),
                                                        false)

                                                // The subject is TeleResponse::class, so the
                                                // TeleResponse branch is taken. It returns success
                                                // false, code "NETWORK_ERROR", data null and the
                                                // ApiException attached. Both BaseMessage fields get
                                                // the title, or the exception's message when the
                                                // title is null.
                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message = BaseMessage(
                                                                data.title ?: data.message,
                                                                data.title ?: data.message)
                                                            it.data = null
                                                            it.apiException = data
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message =
                                                                data.title ?: data.message
                                                            it.data = null
                                                            it.apiException = data
                                                        } as TeleResponse<GetPrescriptionGuidelineResponse>
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        // A transport error on the retry is not retried again. It
                                        // maps to the same NETWORK_ERROR response as a
                                        // first-attempt error.
                                        val data =
                                            refreshResult.apiException ?: ApiException(title = App.instance.getString(
                                                R.string.error_service_forbidden),
                                                message = App.instance.getString(
                                                    R.string.error_service_forbidden_description),
                                                false)

                                        when (TeleResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = BaseMessage(
                                                        data.title ?: data.message,
                                                        data.title ?: data.message)
                                                    it.data = null
                                                    it.apiException = data
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = data.title ?: data.message
                                                    it.data = null
                                                    it.apiException = data
                                                } as TeleResponse<GetPrescriptionGuidelineResponse>
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // data must be a TeleResponse or null, otherwise this cast throws. The
                            // generic argument is not checked.
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }

                        else -> {
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // A null or whitespace-only error body yields no code type. The when below
                    // then takes its else branch and returns the synthesized NETWORK_ERROR
                    // response.
                    val resultCodeType = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val errorStr = error.trim()
                        // Same classification as on the retry paths. Only bodies that trim to a
                        // leading "{" or "[" are parsed; everything else is a NetworkError.
                        if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                            ResultCodeType.NetworkError
                        } else {
                            // The error body is parsed against the raw TeleResponse class, so the
                            // parser receives no GetPrescriptionGuidelineResponse type for the
                            // data field. Any exception from parsing or from handleResultData is
                            // mapped to NetworkError, so a malformed body never escapes
                            // getGuideline.
                            try {
                                handleResultData(GsonUtil.jsonToObject(errorStr, TeleResponse::class.java),
                                    userToken)
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }

                    return when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // Same single retry as the Success branch. If refreshToken() returns
                            // false, null is returned. A token error on the retry forces a logout
                            // rather than another refresh.
                            if (LoginManager.instance.refreshToken()) {
                                // Retry once after the token was refreshed
                                when (val refreshResult = getApiResult(
                                    { getGuidelineCall(companyId) },
                                    requestBody = null
                                ))
                                {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        refreshResult.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val refreshError = refreshResult.error
                                        val refreshUserToken = refreshResult.userToken
                                        val refreshResultCodeType = if (refreshError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val errorStr = refreshError.trim()
                                            // Same body classification as on the first attempt: a
                                            // non-JSON body becomes a NetworkError, and a JSON
                                            // body is parsed for its result code.
                                            if (!errorStr.startsWith("{") && !errorStr.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(errorStr, TeleResponse::class.java),
                                                        refreshUserToken)
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }

                                        when (refreshResultCodeType) {
                                            is ResultCodeType.TokenError -> {
                                                // Same message preference as the Success retry path:
                                                // the parsed message first, then the raw error body.
                                                val messageStr =
                                                    when (val data = refreshResultCodeType.data) {
                                                        is TeleResponse<*> -> data.messageStr
                                                        is PhrResponse<*> -> data.message
                                                        else -> refreshResult.error
                                                    } ?: refreshResult.error

                                                // Second rejection after refresh: force logout and
                                                // return null, as on the Success retry path.
                                                LoginManager.instance.onForceToLogout(
                                                    type = LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message = messageStr
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                refreshResultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                refreshResultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                                            }
                                            else -> {
                                                // Unclassified or non-JSON failures on the retry end
                                                // with the service-forbidden NETWORK_ERROR response.
                                                val data =
                                                    ApiException(title = App.instance.getString(
                                                        R.string.error_service_forbidden),
                                                        message = App.instance.getString(
                                                            R.string.error_service_forbidden_description),
                                                        false)

                                                when (TeleResponse::class) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message = BaseMessage(
                                                                data.title ?: data.message,
                                                                data.title ?: data.message)
                                                            it.data = null
                                                            it.apiException = data
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                            it.success = false
                                                            it.code = "NETWORK_ERROR"
                                                            it.message =
                                                                data.title ?: data.message
                                                            it.data = null
                                                            it.apiException = data
                                                        } as TeleResponse<GetPrescriptionGuidelineResponse>
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${refreshResult.apiException}")
                                        // Same fallback as the first-attempt Error branch when the
                                        // retry reports no ApiException.
                                        val data =
                                            refreshResult.apiException ?: ApiException(title = App.instance.getString(
                                                R.string.error_service_forbidden),
                                                message = App.instance.getString(
                                                    R.string.error_service_forbidden_description),
                                                false)

                                        when (TeleResponse::class) {
                                            TeleResponse::class -> {
                                                TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = BaseMessage(
                                                        data.title ?: data.message,
                                                        data.title ?: data.message)
                                                    it.data = null
                                                    it.apiException = data
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                                    it.success = false
                                                    it.code = "NETWORK_ERROR"
                                                    it.message = data.title ?: data.message
                                                    it.data = null
                                                    it.apiException = data
                                                } as TeleResponse<GetPrescriptionGuidelineResponse>
                                            }
                                            else -> null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<GetPrescriptionGuidelineResponse>?
                        }
                        else -> {
                            // This is reached for NetworkError, for a null code type and for any
                            // other unhandled type. The user sees the service-forbidden title and
                            // description whatever the real cause was.
                            val data =
                                ApiException(title = App.instance.getString(R.string.error_service_forbidden),
                                    message = App.instance.getString(R.string.error_service_forbidden_description),
                                    false)

                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        it.message = BaseMessage(data.title ?: data.message,
                                            data.title ?: data.message)
                                        it.data = null
                                        it.apiException = data
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                        it.success = false
                                        it.code = "NETWORK_ERROR"
                                        it.message = data.title ?: data.message
                                        it.data = null
                                        it.apiException = data
                                    } as TeleResponse<GetPrescriptionGuidelineResponse>
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // apiException may be null. The service-forbidden strings then stand in, so a
                    // response built on this path always carries a non-null apiException.
                    val data = result.apiException ?: ApiException(title = App.instance.getString(
                        R.string.error_service_forbidden),
                        message = App.instance.getString(
                            R.string.error_service_forbidden_description),
                        false)

                    // Builds the failure response in the same shape as the other error paths:
                    // success false, code "NETWORK_ERROR", data null, with the ApiException kept
                    // for display.
                    return when (TeleResponse::class) {
                        TeleResponse::class -> {
                            TeleResponse<GetPrescriptionGuidelineResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                it.message = BaseMessage(data.title ?: data.message,
                                    data.title ?: data.message)
                                it.data = null
                                it.apiException = data
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<GetPrescriptionGuidelineResponse>().also {
                                it.success = false
                                it.code = "NETWORK_ERROR"
                                it.message = data.title ?: data.message
                                it.data = null
                                it.apiException = data
                            } as TeleResponse<GetPrescriptionGuidelineResponse>
                        }
                        else -> null
                    }
                }
            }
        }

    
    }

    object Resource {
        suspend fun getCountryCodeList(): PhrResponse<GetCountryCodeResponse>? {

            fun forbiddenException() =
                ApiException(App.instance.getString(R.string.error_service_forbidden),
                    App.instance.getString(R.string.error_service_forbidden_description), false)

            // Every failure path returns a non-null response with success false and code
            // "NETWORK_ERROR", so callers can branch on the code instead of the exception type.
            fun networkErrorResponse(apiException: ApiException): PhrResponse<GetCountryCodeResponse> {
                val response = PhrResponse<GetCountryCodeResponse>()
                response.success = false
                response.code = "NETWORK_ERROR"
                // The title takes priority; the exception message is used only when the title is
                // null.
                response.message = apiException.title ?: apiException.message
                response.data = null
                response.apiException = apiException
                return response
            }

            // 失敗內容不是 JSON 或無法解析時, 視為 NetworkError; 空白則回傳 null
            fun handleFailResultData(error: String?, userToken: String?) =
                if (error.isNullOrBlank()) {
                    null
                } else {
                    val s = error.trim()
                    // Only the first character is checked, so a body that starts with a brace but
                    // is malformed is caught by the parse below.
                    if (!s.startsWith("{") && !s.startsWith("[")) {
                        LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $s")
                        ResultCodeType.NetworkError
                    } else {
                        try {
                            ApiHelper.handleResultData(GsonUtil.jsonToObject(s, PhrResponse::class.java), userToken)
                        } catch (e: Exception) {
                            LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                            ResultCodeType.NetworkError
                        }
                    }
                }

            // Only a TokenError whose refreshToken() succeeds leaves this when without returning;
            // that case falls through to the second call below. Every other outcome returns here.
            when (val resultData = ApiHelper.getApiResult({ getCountryCodeListCall() }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    return resultData.data
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    // A blank failure body makes handleFailResultData return null, which reaches
                    // the else branch and yields the forbidden response.
                    when (val resultFail = handleFailResultData(resultData.error, resultData.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // A failed refresh returns null without forcing logout; logout happens
                            // only when the retried call still reports a token error.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                        }
                        is ResultCodeType.NoToken    -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NormalResult -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NetworkError -> {
                            // Non-JSON and unparseable failures are reported with the forbidden
                            // strings, not a separate network message.
                            return networkErrorResponse(forbiddenException())
                        }
                        else -> return networkErrorResponse(forbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${resultData.apiException}")
                    // The exception carried by the error is kept when present, so its own title
                    // reaches the caller.
                    return networkErrorResponse(resultData.apiException ?: forbiddenException())
                }
            }

            // refreshToken()之後的 api 呼叫
            when (val resultData = ApiHelper.getApiResult({ getCountryCodeListCall() }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    return resultData.data
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val resultFail = handleFailResultData(resultData.error, resultData.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // Prefers the message parsed from the failure body and falls back to
                            // the raw error string when the body type is unknown or its message is
                            // null.
                            val failReason = when (val data = resultFail.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*>  -> data.message
                                else               -> resultData.error
                            } ?: resultData.error
                            // refreshToken() 之後仍然是 token error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, failReason)
                            return null
                        }
                        is ResultCodeType.NoToken    -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NormalResult -> return resultFail.data as PhrResponse<GetCountryCodeResponse>?
                        is ResultCodeType.NetworkError -> {
                            return networkErrorResponse(forbiddenException())
                        }
                        else -> return networkErrorResponse(forbiddenException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${resultData.apiException}")
                    return networkErrorResponse(resultData.apiException ?: forbiddenException())
                }
            }
        }

    
    }

    object ResourceTeleService {
    /**
     * Calls under this object are routed through getApiResult, and each one maps every outcome to
     * a response or null.
     */
        /**
         * Returns the server response on success and passes NoToken and NormalResult results
         * through. Network errors, unreadable or blank error bodies and thrown errors become a
         * failure response with code NETWORK_ERROR. A token error forces a logout and returns
         * null, so callers must handle null.
         */
        suspend fun getCityList(): TeleResponse<List<GetCityListResponse>> ?{
            // A token error on this call is never intercepted, so it always forces a logout
            val isInterCept = false
            return when (val result: Result<TeleResponse<List<GetCityListResponse>>> = getApiResult(
                { getCityListCall() }, null
            )) {
                is Result.Success ->{
                    LogUtil.d(TAG, "[apiCallNoAuth] Success")
                    //Success
                    result.data
                }
                is Result.Failed -> {
                    LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                    // Parse the error body; anything that is not JSON counts as a network error
                    val errorString = result.error
                    val userToken = result.userToken
                    // A null or blank error body gives no result code and falls to the else branch
                    // below, which builds the same NETWORK_ERROR response as a network error.
                    val failResultCode: ResultCodeType<*>? = if (errorString.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = errorString.trim()
                        // Only bodies whose first non-space character is { or [ reach Gson, so
                        // plain-text or HTML error pages map straight to NetworkError instead of
                        // throwing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                // Any parse or handling failure is treated like a non-JSON body
                                // rather than propagated.
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when(val resultCode: ResultCodeType<*>? = failResultCode){
                        is ResultCodeType.TokenError ->{
                            //Token Not Auth!
                            val message: String? = when (val data = resultCode.data) {
                                is TeleResponse<*> -> {
                                    data.messageStr
                                }
                                is PhrResponse<*> -> {
                                    data.message
                                }
                                else -> {
                                    result.error
                                }
                            } ?: result.error
                            if(!isInterCept) {
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    message
                                )
                            }
                            // A token error yields no response object at all, unlike every other
                            // failure path.
                            null
                        }
                        is ResultCodeType.NoToken -> {
                            // The cast is unchecked because generics are erased, so a mismatched
                            // list element type only fails later, where the data is read.
                            resultCode.data as TeleResponse<List<GetCityListResponse>>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCode.data as TeleResponse<List<GetCityListResponse>>?
                        }
                        is ResultCodeType.NetworkError -> {
                            //NetworkError
                            val e = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when(TeleResponse::class){
                                TeleResponse::class ->{
                                    // success = false and code NETWORK_ERROR let callers tell a
                                    // locally built failure from a server reply. The exception is
                                    // attached for the UI text.
                                    TeleResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        // Title and content both use the exception title, or its
                                        // message when the title is null.
                                        this.message = BaseMessage(
                                            e.title ?: e.message,
                                            e.title ?: e.message
                                        )
                                        this.data = null
                                        this.apiException = e
                                    }
                                }
                                PhrResponse::class ->{
                                    PhrResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = e.title ?: e.message
                                        this.data = null
                                        this.apiException = e
                                    } as TeleResponse<List<GetCityListResponse>>
                                }
                                else -> null
                            }
                        }
                        else -> {
                            val e = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            when(TeleResponse::class){
                                TeleResponse::class ->{
                                    TeleResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = BaseMessage(
                                            e.title ?: e.message,
                                            e.title ?: e.message
                                        )
                                        this.data = null
                                        this.apiException = e
                                    }
                                }
                                PhrResponse::class ->{
                                    PhrResponse<List<GetCityListResponse>>().apply {
                                        this.success = false
                                        this.code = "NETWORK_ERROR"
                                        this.message = e.title ?: e.message
                                        this.data = null
                                        this.apiException = e
                                    } as TeleResponse<List<GetCityListResponse>>
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    // An Error result without an exception still gets the generic
                    // service-forbidden text, so the response below always carries an
                    // ApiException.
                    val apiException =  result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    when(TeleResponse::class){
                        TeleResponse::class ->{
                            TeleResponse<List<GetCityListResponse>>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                this.data = null
                                this.apiException = apiException
                            }
                        }
                        PhrResponse::class ->{
                            PhrResponse<List<GetCityListResponse>>().apply {
                                this.success = false
                                this.code = "NETWORK_ERROR"
                                this.message = apiException.title ?: apiException.message
                                this.data = null
                                this.apiException = apiException
                            } as TeleResponse<List<GetCityListResponse>>
                        }
                        else -> null
                    }
                }
            }
        }

    
    }

    object Service {
        suspend fun getFileList(request: GetFileListRequest): TeleResponse<List<GetFileListResponse>>? {
            val repository: BaseRepository = ApiHelper
            // Kept as a lambda so the retry reissues the same request object.
            val apiCall = suspend { getFileListCall(request) }

            fun defaultApiException() = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            fun networkErrorResponse(apiException: ApiException): TeleResponse<List<GetFileListResponse>> {
                // Falls back to message when title is null. The same text fills both BaseMessage
                // fields.
                val text = apiException.title ?: apiException.message
                return TeleResponse<List<GetFileListResponse>>(false).apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message = BaseMessage(text, text)
                    data = null
                    this.apiException = apiException
                }
            }

            // Maps a failed call's error body to a result type; non-JSON or unparsable bodies count as network errors.
            fun failedType(error: String?, userToken: String?): ResultCodeType<*>? {
                // A null or blank body returns null, which callers map to the default
                // forbidden-service error.
                if (error.isNullOrBlank()) {
                    return null
                }
                val trimmed = error.trim()
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                    return ResultCodeType.NetworkError
                }
                return try {
                    // A parsed JSON body still goes through handleResultData, so it can yield
                    // TokenError, NoToken or NormalResult.
                    repository.handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                } catch (e: Exception) {
                    LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                    ResultCodeType.NetworkError
                }
            }

            // Repeats the call once after a token refresh; a token error now forces a logout.
            suspend fun retryAfterRefresh(): TeleResponse<List<GetFileListResponse>>? {
                val data: Any? = when (val retryResult = repository.getApiResult(apiCall, null)) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data
                    }
                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        when (val type = failedType(retryResult.error, retryResult.userToken)) {
                            is ResultCodeType.TokenError -> {
                                val tokenData = type.data
                                val messageStr = when (tokenData) {
                                    is TeleResponse<*> -> tokenData.getMessageStr()
                                    is PhrResponse<*> -> tokenData.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                                // After a forced logout the caller gets null, not an error
                                // response.
                                null
                            }
                            is ResultCodeType.NoToken -> type.data
                            is ResultCodeType.NormalResult -> type.data
                            else -> networkErrorResponse(defaultApiException())
                        }
                    }
                    is Result.Error -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                        networkErrorResponse(retryResult.apiException ?: defaultApiException())
                    }
                }
                // Only the TeleResponse class is checked at run time. The list element type is
                // erased, so a wrong payload fails later where it is read.
                @Suppress("UNCHECKED_CAST")
                return data as TeleResponse<List<GetFileListResponse>>?
            }

            // A token error gets one refresh and one retry. If the refresh fails, null is returned
            // and no logout happens here.
            @Suppress("UNCHECKED_CAST")
            return when (val result = repository.getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // A Success result can still carry a token error in its body. A type matching
                    // none of the branches yields null here, not a network error response.
                    when (val type = repository.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError ->
                            if (LoginManager.instance.refreshToken()) retryAfterRefresh() else null
                        is ResultCodeType.NoToken -> type.data as TeleResponse<List<GetFileListResponse>>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<List<GetFileListResponse>>?
                        else -> null
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    when (val type = failedType(result.error, result.userToken)) {
                        is ResultCodeType.TokenError ->
                            if (LoginManager.instance.refreshToken()) retryAfterRefresh() else null
                        is ResultCodeType.NoToken -> type.data as TeleResponse<List<GetFileListResponse>>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<List<GetFileListResponse>>?
                        else -> networkErrorResponse(defaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // An Error result without an exception uses the forbidden-service message.
                    networkErrorResponse(result.apiException ?: defaultApiException())
                }
            }
        }
    


    /* === 檔案下載 ================================================================================= */
        /**
         * @ 檔案下載
         * @param fileManagementID 下載文件的ID
         * @return 回傳比特數流
         */
        suspend fun downloadFile(fileManagementID: String): ResponseBody? {
            val repository = ApiHelper
            // The call is wrapped in a suspend lambda so the exact same request can be sent again
            // after a token refresh.
            val function = suspend { downloadFileCall(fileManagementID) }

            // 依回傳型別建立網路錯誤的回應，型別不符時回傳null
            fun errorResponse(apiException: ApiException): ResponseBody? {
                val resultClass: KClass<*> = ResponseBody::class
                return when (resultClass) {
                    TeleResponse::class -> TeleResponse<Any?>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        data = null
                        this.apiException = apiException
                    } as ResponseBody

                    PhrResponse::class -> PhrResponse<Any?>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = apiException.title ?: apiException.message
                        data = null
                        this.apiException = apiException
                    } as ResponseBody

                    else -> null
                }
            }

            // The title and description come from string resources through App.instance, so this
            // needs the application instance to be initialised.
            fun serviceForbiddenException(): ApiException = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            // The first attempt has three outcomes. Success returns the body, Failed is classified
            // from its error text, and Error returns null at once without a retry.
            return when (val resultTele = repository.getApiResult(function, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForFile] Success")
                    // This is an unchecked cast. Data that is not a ResponseBody throws
                    // ClassCastException here instead of returning null.
                    resultTele.data as ResponseBody
                }

                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForFile] Failed")
                    val error = resultTele.error
                    val userToken = resultTele.userToken
                    // Only error text that starts with "{" or "[" after trimming is parsed as
                    // JSON. Any other text counts as NetworkError. A null or blank error gives a
                    // null type, which reaches the else branch below and returns null.
                    val type = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim().toString()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            // Parse or handling exceptions are logged and turned into
                            // NetworkError, so a malformed error body never escapes this function.
                            try {
                                repository.handleResultData(
                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // On the first attempt, only TokenError leads anywhere other than null. Every
                    // other outcome gives the caller null with no error object.
                    when (type) {
                        is ResultCodeType.TokenError -> {
                            // If the refresh fails, the download is abandoned without a retry and
                            // the caller gets null.
                            if (!LoginManager.instance.refreshToken()) {
                                return null
                            }
                            // token更新後重新呼叫api
                            when (val retryResult = repository.getApiResult(function, null)) {
                                is Result.Success -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                    // Here the cast is nullable, so a successful retry with null
                                    // data returns null instead of throwing.
                                    retryResult.data as ResponseBody?
                                }

                                is Result.Failed -> {
                                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                    val retryError = retryResult.error
                                    val retryUserToken = retryResult.userToken
                                    val retryType = if (!retryError.isNullOrBlank()) {
                                        val trimmed = retryError.trim().toString()
                                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                            LogUtil.e(
                                                BaseRepository.TAG,
                                                "[handleFailResultData] Non-JSON error: $trimmed"
                                            )
                                            ResultCodeType.NetworkError
                                        } else {
                                            try {
                                                repository.handleResultData(
                                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                    retryUserToken
                                                )
                                            } catch (e: Exception) {
                                                LogUtil.e(
                                                    BaseRepository.TAG,
                                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                                )
                                                ResultCodeType.NetworkError
                                            }
                                        }
                                    } else {
                                        null
                                    }
                                    when (retryType) {
                                        is ResultCodeType.TokenError -> {
                                            val errorData = retryType.data
                                            // The logout message prefers TeleResponse.messageStr,
                                            // then PhrResponse.message. For any other data type it
                                            // uses the raw error text. If the chosen field is
                                            // null, it also falls back to the raw error text.
                                            val messageStr = when (errorData) {
                                                is TeleResponse<*> -> errorData.messageStr
                                                is PhrResponse<*> -> errorData.message
                                                else -> retryResult.error
                                            } ?: retryResult.error
                                            // The token is still rejected right after a successful
                                            // refresh, so the session is ended with
                                            // REFRESH_TOKEN_ERROR.
                                            LoginManager.instance.onForceToLogout(
                                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                messageStr
                                            )
                                            null
                                        }

                                        is ResultCodeType.NoToken -> {
                                            retryType.data as? ResponseBody
                                        }

                                        is ResultCodeType.NormalResult -> {
                                            retryType.data as? ResponseBody
                                        }

                                        is ResultCodeType.NetworkError -> {
                                            errorResponse(serviceForbiddenException())
                                        }

                                        else -> {
                                            errorResponse(serviceForbiddenException())
                                        }
                                    }
                                }

                                is Result.Error -> {
                                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                                    // A retry Error that has no ApiException is reported with the
                                    // service-forbidden exception, so errorResponse always
                                    // receives a non-null argument.
                                    errorResponse(retryResult.apiException ?: serviceForbiddenException())
                                }
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            null
                        }

                        is ResultCodeType.NormalResult -> {
                            null
                        }

                        is ResultCodeType.NetworkError -> {
                            null
                        }

                        else -> {
                            null
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForFile] Error: ${resultTele.apiException}")
                    null
                }
            }
        }
    

        suspend fun deleteFile(fileManagementID: String): TeleResponse<*>? {
            val repository = ApiHelper
            val call = suspend {
                deleteFileCall(fileManagementID)
            }
            // call api
            when (val result = repository.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    val type = repository.handleSuccessResultData(result.data, result.userToken)
                    // A token error falls through to the refresh step below; every other type
                    // returns now, and types other than the two listed give null.
                    if (type !is ResultCodeType.TokenError) {
                        return when (type) {
                            is ResultCodeType.NoToken -> type.data as TeleResponse<*>?
                            is ResultCodeType.NormalResult -> type.data as TeleResponse<*>?
                            else -> null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val type = parseFailResult(result)
                    // A null type from a blank body is not a token error, so it ends in the
                    // default error response.
                    if (type !is ResultCodeType.TokenError) {
                        return when (type) {
                            is ResultCodeType.NoToken -> type.data as TeleResponse<*>?
                            is ResultCodeType.NormalResult -> type.data as TeleResponse<*>?
                            else -> createErrorResponse(createDefaultApiException())
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Transport errors never trigger a token refresh.
                    return createErrorResponse(result.apiException ?: createDefaultApiException())
                }
            }
            // 判斷前一次call api的狀況，如果後續需要call refresh token的任務是否成功
            val renewTokenSuccess = LoginManager.instance.refreshToken()
            // 判斷前後兩次call api結果，來決定這個function的結果
            return if (renewTokenSuccess) {
                // Passing false means a second token error forces a logout instead of another
                // refresh.
                callAfterRefresh(call, false)
            } else {
                null
            }
        }

        // Repeats the call once the token has been refreshed
        private suspend fun callAfterRefresh(
            call: suspend () -> Response<TeleResponse<Any>>,
            skipLogout: Boolean
        ): TeleResponse<*>? {
            // No refresh here, so a repeated token error ends the session rather than looping.
            return when (val result = ApiHelper.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    result.data as TeleResponse<*>?
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    when (val type = parseFailResult(result)) {
                        is ResultCodeType.TokenError -> {
                            // Prefers the message in the parsed body and falls back to the raw
                            // error string when that is absent or null.
                            val messageStr = when (val data = type.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> result.error
                            } ?: result.error
                            if (!skipLogout) {
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                            }
                            null
                        }
                        is ResultCodeType.NoToken -> type.data as TeleResponse<*>?
                        is ResultCodeType.NormalResult -> type.data as TeleResponse<*>?
                        else -> createErrorResponse(createDefaultApiException())
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    createErrorResponse(result.apiException ?: createDefaultApiException())
                }
            }
        }

        // Reads the error body of a failed call; a blank body gives null, a non-JSON body a network error
        private fun parseFailResult(result: Result.Failed): ResultCodeType<*>? {
            val error = result.error
            val userToken = result.userToken
            // Null is not a token error, so callers return the default error response without a
            // refresh.
            if (error.isNullOrBlank()) return null
            val body = error.trim()
            // A body not starting with { or [ is never handed to Gson and counts as a network
            // error.
            if (!body.startsWith("{") && !body.startsWith("[")) {
                LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $body")
                return ResultCodeType.NetworkError
            }
            return try {
                // A parse failure maps to NetworkError, which callers turn into the default error
                // response.
                ApiHelper.handleResultData(GsonUtil.jsonToObject(body, TeleResponse::class.java), userToken)
            } catch (e: Exception) {
                LogUtil.e(
                    BaseRepository.TAG,
                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                )
                ResultCodeType.NetworkError
            }
        }

        /**
         * Marked as not token-related, so it is not read as a session problem.
         */
        private fun createDefaultApiException(): ApiException {
            return ApiException(
                title = App.instance.getString(R.string.error_service_forbidden),
                message = App.instance.getString(R.string.error_service_forbidden_description),
                isSkip = false
            )
        }

        // Builds the failed response handed back when the call gives no usable result
        private fun createErrorResponse(apiException: ApiException): TeleResponse<*>? {
            val responseClass: KClass<*> = TeleResponse::class
            return when (responseClass) {
                TeleResponse::class -> TeleResponse<Any>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Both message fields get the title, or the message when the title is null.
                    message = BaseMessage(
                        apiException.title ?: apiException.message,
                        apiException.title ?: apiException.message
                    )
                    data = null
                    this.apiException = apiException
                }
                PhrResponse::class -> PhrResponse<Any?>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    message = apiException.title ?: apiException.message
                    data = null
                    this.apiException = apiException
                } as TeleResponse<*>
                else -> null
            }
        }
    

        suspend fun uploadFile(file: MultipartBody.Part, appointmentID: RequestBody, fileName: RequestBody): TeleResponse<UploadFileResponse>? =
            apiCallForV1(null) { serviceUploadFile(file, appointmentID, fileName) }
    }

    object Survey {
        /**
         * Returns null when the token refresh fails, when a retried call still reports a token
         * error, or when the parsed result carries no data. Other failures come back as a
         * PhrResponse with success false and code "NETWORK_ERROR" instead of null.
         */
        suspend fun surveyDetail(request: RequestBody): PhrResponse<SurveyDetailResponse>? {
            // The call is wrapped in a lambda so the identical request can be issued again after a
            // token refresh without rebuilding it. Both attempts capture the same RequestBody
            // instance.
            val apiCall = suspend {
                surveySurveyDetail(request)
            }
            
            // The first attempt passes the request along with the call. The retry after a refresh
            // passes null instead.
            val result = ApiHelper.getApiResult(apiCall, request)
            
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    // The cast checks only the PhrResponse class at runtime because the type
                    // argument is erased. A body whose data is not a SurveyDetailResponse fails
                    // only where data is read.
                    result.data as PhrResponse<SurveyDetailResponse>?
                }
                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    
                    // Non-JSON error bodies count as a network error
                    val resultType = if (!error.isNullOrBlank()) {
                        val errorText = error.trim()
                        // Only the first non-space character is checked. Text that starts with a
                        // brace or bracket but is not valid JSON reaches Gson, and the catch below
                        // turns it into a network error.
                        if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // The body is parsed as a raw PhrResponse. handleResultData then
                                // uses it and the user token to choose between a normal result, a
                                // missing token, a token error and a network error.
                                ApiHelper.handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    
                    // NormalResult and NoToken hand back the parsed body. TokenError triggers one
                    // refresh and retry. Everything else, including the null from a blank body,
                    // becomes a synthetic failure response.
                    when (resultType) {
                        is ResultCodeType.NormalResult -> {
                            // 可以取得正確的結果，回傳結果
                            resultType.data as PhrResponse<SurveyDetailResponse>?
                        }
                        is ResultCodeType.NoToken -> {
                            // A missing token returns the parsed body without attempting a
                            // refresh. Only TokenError starts the refresh path.
                            resultType.data as PhrResponse<SurveyDetailResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // token 發生問題，重新申請或強制登出，並在 token 置換後呼叫 api
                            LoginManager.getInstance().refreshToken().let { success ->
                                if (success) {
                                    val newResult = ApiHelper.getApiResult(apiCall, null)
                                    // The retry's outcome is classified with the same rules as the
                                    // first attempt, except that a TokenError now ends in forced
                                    // logout.
                                    when (newResult) {
                                        is Result.Success -> {
                                            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                            newResult.data as PhrResponse<SurveyDetailResponse>?
                                        }
                                        is Result.Failed -> {
                                            LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                            val newError = newResult.error
                                            val newUserToken = newResult.userToken
                                            val newResultType = if (!newError.isNullOrBlank()) {
                                                val errorText = newError.trim()
                                                if (!errorText.startsWith("{") && !errorText.startsWith("[")) {
                                                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorText")
                                                    ResultCodeType.NetworkError
                                                } else {
                                                    try {
                                                        ApiHelper.handleResultData(GsonUtil.jsonToObject(errorText, PhrResponse::class.java), newUserToken)
                                                    } catch (e: Exception) {
                                                        LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                        ResultCodeType.NetworkError
                                                    }
                                                }
                                            } else {
                                                null
                                            }
                                            
                                            when (newResultType) {
                                                is ResultCodeType.TokenError -> {
                                                    // The logout message prefers messageStr from a
                                                    // TeleResponse or message from a PhrResponse. If the
                                                    // parsed data is neither, or its message is null,
                                                    // the raw error text is used.
                                                    val replyText = when (val tempResult = newResultType.data) {
                                                        is TeleResponse<*> -> tempResult.messageStr
                                                        is PhrResponse<*> -> tempResult.message
                                                        else -> newError
                                                    } ?: newError
                                                    
                                                    // token 更新後仍失敗，強制登出
                                                    LoginManager.getInstance().onForceToLogout(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, replyText)
                                                    // After forcing logout the caller gets null rather
                                                    // than a failure response.
                                                    null
                                                }
                                                is ResultCodeType.NoToken -> {
                                                    newResultType.data as PhrResponse<SurveyDetailResponse>?
                                                }
                                                is ResultCodeType.NormalResult -> {
                                                    // 可以取得正確的結果，回傳結果
                                                    newResultType.data as PhrResponse<SurveyDetailResponse>?
                                                }
                                                is ResultCodeType.NetworkError -> {
                                                    // A network error on the retry is reported with the
                                                    // same generic service-forbidden title and
                                                    // description as on the first attempt.
                                                    val title = App.getInstance().getString(R.string.error_service_forbidden)
                                                    val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                    val apiException = ApiException(title, description, false)
                                                    // The subject here is always PhrResponse::class, so
                                                    // this when resolves to the PhrResponse branch. The
                                                    // caller receives a PhrResponse with success false,
                                                    // code "NETWORK_ERROR" and the ApiException
                                                    // attached. The same fixed subject is used by every
                                                    // failure builder in this method.
                                                    when (PhrResponse::class as KClass<*>) {
                                                        TeleResponse::class -> {
                                                            val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                                                this.success = false
                                                                code = "NETWORK_ERROR"
                                                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass as PhrResponse<SurveyDetailResponse>
                                                        }
                                                        PhrResponse::class -> {
                                                            val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                                                this.success = false
                                                                code = "NETWORK_ERROR"
                                                                // The message is the exception title, falling back
                                                                // to the exception's own message when the title is
                                                                // null.
                                                                message = apiException.title ?: apiException.message
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass
                                                        }
                                                        else -> null
                                                    }
                                                }
                                                else -> {
                                                    val title = App.getInstance().getString(R.string.error_service_forbidden)
                                                    val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                    val apiException = ApiException(title, description, false)
                                                    when (PhrResponse::class as KClass<*>) {
                                                        TeleResponse::class -> {
                                                            val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                                                this.success = false
                                                                code = "NETWORK_ERROR"
                                                                message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass as PhrResponse<SurveyDetailResponse>
                                                        }
                                                        PhrResponse::class -> {
                                                            val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                                                this.success = false
                                                                code = "NETWORK_ERROR"
                                                                message = apiException.title ?: apiException.message
                                                                data = null
                                                                this.apiException = apiException
                                                            }
                                                            targetClass
                                                        }
                                                        else -> null
                                                    }
                                                }
                                            }
                                        }
                                        is Result.Error -> {
                                            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${newResult.apiException}")
                                            // As on the first attempt, the exception carried by
                                            // the Result.Error is kept. The generic one is built
                                            // only when it is null.
                                            val exception = newResult.apiException ?: run {
                                                val title = App.getInstance().getString(R.string.error_service_forbidden)
                                                val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                                                ApiException(title, description, false)
                                            }
                                            when (PhrResponse::class as KClass<*>) {
                                                TeleResponse::class -> {
                                                    val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                                        this.success = false
                                                        code = "NETWORK_ERROR"
                                                        message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    targetClass as PhrResponse<SurveyDetailResponse>
                                                }
                                                PhrResponse::class -> {
                                                    val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                                        this.success = false
                                                        code = "NETWORK_ERROR"
                                                        message = exception.title ?: exception.message
                                                        data = null
                                                        apiException = exception
                                                    }
                                                    targetClass
                                                }
                                                else -> null
                                            }
                                        }
                                    }
                                } else {
                                    // A failed refresh returns null here without retrying the call
                                    // and without this method forcing logout.
                                    null
                                }
                            }
                        }
                        is ResultCodeType.NetworkError -> {
                            val title = App.getInstance().getString(R.string.error_service_forbidden)
                            val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                            val apiException = ApiException(title, description, false)
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass as PhrResponse<SurveyDetailResponse>
                                }
                                PhrResponse::class -> {
                                    val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass
                                }
                                else -> null
                            }
                        }
                        else -> {
                            // Any other classification, including the null from a missing or blank
                            // error body, is reported exactly like a network error.
                            val title = App.getInstance().getString(R.string.error_service_forbidden)
                            val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                            val apiException = ApiException(title, description, false)
                            when (PhrResponse::class as KClass<*>) {
                                TeleResponse::class -> {
                                    val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass as PhrResponse<SurveyDetailResponse>
                                }
                                PhrResponse::class -> {
                                    val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    }
                                    targetClass
                                }
                                else -> null
                            }
                        }
                    }
                }
                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // A Result.Error keeps the exception it carries. The generic service-forbidden
                    // exception is built only when it has none.
                    val exception = result.apiException ?: run {
                        val title = App.getInstance().getString(R.string.error_service_forbidden)
                        val description = App.getInstance().getString(R.string.error_service_forbidden_description)
                        ApiException(title, description, false)
                    }
                    when (PhrResponse::class as KClass<*>) {
                        TeleResponse::class -> {
                            val targetClass = TeleResponse<SurveyDetailResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(exception.title ?: exception.message, exception.title ?: exception.message)
                                data = null
                                apiException = exception
                            }
                            targetClass as PhrResponse<SurveyDetailResponse>
                        }
                        PhrResponse::class -> {
                            val targetClass = PhrResponse<SurveyDetailResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = exception.title ?: exception.message
                                data = null
                                apiException = exception
                            }
                            targetClass
                        }
                        else -> null
                    }
                }
            }
        }
    

		// Submits a survey; on a token error the token is refreshed and the call is retried once
		suspend fun submitSurvey(request: SubmitSurveyRequest): PhrResponse<*>? {
			// ApiHelper itself supplies getApiResult and handleResultData, which it inherits from
			// BaseRepository.
			val repository: BaseRepository = ApiHelper
			// responseClass is fixed to PhrResponse::class, so each when on it below builds a
			// PhrResponse.
			val responseClass: KClass<*> = PhrResponse::class
			val call = suspend { surveySubmitSurvey(request) }
			return when (val result = repository.getApiResult(call, request)) {
				is Result.Success -> {
					LogUtil.d(TAG, "[apiCallForV2] Success")
					result.data
				}

				is Result.Failed -> {
					LogUtil.d(TAG, "[apiCallForV2] Failed")
					//有可能是token error或其他錯誤
					val error = result.error
					val userToken = result.userToken
					val data = if (!error.isNullOrBlank()) {
						val trimmed = error.trim()
						// Error bodies that do not begin with "{" or "[" are never handed to Gson.
						// They map straight to NetworkError, so plain-text or HTML error pages end
						// up as a failure response.
						if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
							LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
							ResultCodeType.NetworkError
						} else {
							try {
								repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
							} catch (e: Exception) {
								LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
								ResultCodeType.NetworkError
							}
						}
					} else {
						// A null or blank error gives null here, which falls into the else branch
						// below and yields the service-forbidden failure response.
						null
					}
					when (data) {

						is ResultCodeType.TokenError -> {
							// When the refresh fails, the method returns null without building a
							// failure response. It does not call onForceToLogout here either.
							if (!LoginManager.getInstance().refreshToken()) {
								return null
							}
							//成功refresh 再重試一次
							val result2 = repository.getApiResult(call, null)

							when (result2) {
								is Result.Success -> {
									LogUtil.d(TAG, "[apiCallNoAuth] Success")
									result2.data
								}
								is Result.Failed -> {
									LogUtil.e(TAG, "[apiCallNoAuth] Failed")
									//沒有再refresh
									//嘗試處理token error
									val error2 = result2.error
									val userToken2 = result2.userToken
									val data2 = if (!error2.isNullOrBlank()) {
										val trimmed = error2.trim()
										if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
											LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
											ResultCodeType.NetworkError
										} else {
											try {
												repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken2)
											} catch (e: Exception) {
												LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
												ResultCodeType.NetworkError
											}
										}
									} else {
										null
									}
									// On the retry, a token error does not trigger another
									// refresh. It forces a logout and returns null, so at most one
									// refresh happens per submission.
									when (data2) {
										is ResultCodeType.TokenError -> {
											// The logout message is taken from the parsed body. It
											// falls back to the raw error text when the body type
											// is unknown or its message is null.
											val message = when (val tokenData = data2.data) {
												is TeleResponse<*> -> {
													tokenData.messageStr
												}

												is PhrResponse<*> -> {
													tokenData.message
												}

												else -> {
													result2.error
												}
											} ?: result2.error

											LoginManager.getInstance().onForceToLogout(
												LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
												message
											)
											null
										}
										is ResultCodeType.NoToken -> data2.data as PhrResponse<*>?
										is ResultCodeType.NormalResult -> data2.data as PhrResponse<*>?
										else -> {
											val apiException = ApiException(
												App.getInstance().getString(R.string.error_service_forbidden),
												App.getInstance().getString(R.string.error_service_forbidden_description),
												false
											)

											when (responseClass) {
												TeleResponse::class -> {
													TeleResponse<Any>().apply {
														success = false
														code = "NETWORK_ERROR"
														message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
														this.data = null
														this.apiException = apiException
													} as PhrResponse<*>
												}
												PhrResponse::class -> {
													PhrResponse<Any>().apply {
														success = false
														code = "NETWORK_ERROR"
														message = apiException.title ?: apiException.message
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
									LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result2.apiException}")
									// A Result.Error without its own exception falls back to the
									// service-forbidden strings. The caller then always gets a
									// non-null response carrying an ApiException.
									val apiException = result2.apiException ?: ApiException(
										App.getInstance().getString(R.string.error_service_forbidden),
										App.getInstance().getString(R.string.error_service_forbidden_description),
										false
									)
									when (responseClass) {
										TeleResponse::class -> {
											TeleResponse<Any>().apply {
												success = false
												code = "NETWORK_ERROR"
												message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
												this.data = null
												this.apiException = apiException
											} as PhrResponse<*>
										}
										PhrResponse::class -> {
											PhrResponse<Any>().apply {
												success = false
												code = "NETWORK_ERROR"
												// The title is preferred, and the exception's
												// message is used only when the title is null.
												message = apiException.title ?: apiException.message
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
						is ResultCodeType.NoToken -> {
							data.data as PhrResponse<*>?
						}
						is ResultCodeType.NormalResult -> {
							data.data as PhrResponse<*>?
						}
						else -> {
							// This branch covers NetworkError, a null outcome and any other result
							// type. All of them become the same forbidden-service response with
							// code NETWORK_ERROR.
							val apiException = ApiException(
								App.getInstance().getString(R.string.error_service_forbidden),
								App.getInstance().getString(R.string.error_service_forbidden_description),
								false
							)

							when (responseClass) {
								TeleResponse::class -> {
									TeleResponse<Any>().apply {
										success = false
										code = "NETWORK_ERROR"
										message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
										this.data = null
										this.apiException = apiException
									} as PhrResponse<*>
								}
								PhrResponse::class -> {
									PhrResponse<Any>().apply {
										success = false
										code = "NETWORK_ERROR"
										message = apiException.title ?: apiException.message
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
					val apiException = result.apiException ?: ApiException(
						App.getInstance().getString(R.string.error_service_forbidden),
						App.getInstance().getString(R.string.error_service_forbidden_description),
						false
					)
					when (responseClass) {
						TeleResponse::class -> {
							TeleResponse<Any>().apply {
								success = false
								code = "NETWORK_ERROR"
								message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
								data = null
								this.apiException = apiException
							} as PhrResponse<*>
						}
						PhrResponse::class -> {
							PhrResponse<Any>().apply {
								success = false
								code = "NETWORK_ERROR"
								message = apiException.title ?: apiException.message
								data = null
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

    object TopicsService {

    // region Topics
        suspend fun getTopics(request: GetTopicRequest): TeleResponse<GetTopicsResponse>? {
            // The call is wrapped in a lambda so the same request can be sent again after a token
            // refresh.
            val apiCall = suspend { topicsServiceGetTopics(request) }

            fun serviceForbiddenException(): ApiException = ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false
            )

            fun networkError(exception: ApiException): TeleResponse<GetTopicsResponse> =
                TeleResponse<GetTopicsResponse>().apply {
                    success = false
                    code = "NETWORK_ERROR"
                    // Both message fields get the same text, which is the title when present and
                    // otherwise the exception message.
                    message = BaseMessage(
                        exception.title ?: exception.message,
                        exception.title ?: exception.message
                    )
                    data = null
                    apiException = exception
                }

            // A blank error body yields null; a non-JSON body is treated as a network error.
            fun parseFailure(failedResult: Result.Failed): ResultCodeType<*>? {
                val error = failedResult.error
                // Null here matches no branch in the callers and falls to their else branch, so a
                // blank error body ends as a service-forbidden network error.
                if (error.isNullOrBlank()) return null

                val errorBody = error.trim()
                // Only the first character is checked. A body that starts like JSON but fails to
                // parse is caught below and also counts as a network error.
                if (!errorBody.startsWith("{") && !errorBody.startsWith("[")) {
                    LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $errorBody")
                    return ResultCodeType.NetworkError
                }

                return try {
                    ApiHelper.handleResultData(
                        GsonUtil.jsonToObject(
                            errorBody,
                            TeleResponse::class.java
                        ),
                        failedResult.userToken
                    )
                } catch (ex: Exception) {
                    LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $ex")
                    ResultCodeType.NetworkError
                }
            }

            // Refreshes the token and repeats the call once; a token error on the repeat forces a logout.
            suspend fun retryAfterTokenRefresh(): TeleResponse<GetTopicsResponse>? {
                // When the refresh fails, the caller gets null and no logout is forced here.
                if (!LoginManager.instance.refreshToken()) {
                    return null
                }

                return when (val retryResult = ApiHelper.getApiResult(apiCall, null)) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data as TeleResponse<GetTopicsResponse>?
                    }

                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        when (val retryCodeType = parseFailure(retryResult)) {
                            is ResultCodeType.TokenError -> {
                                val failInfo = when (val data = retryCodeType.data) {
                                    is TeleResponse<*> -> data.messageStr
                                    is PhrResponse<*> -> data.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    failInfo
                                )
                                // After a forced logout the caller receives no response at all.
                                null
                            }

                            is ResultCodeType.NoToken -> retryCodeType.data as TeleResponse<GetTopicsResponse>?

                            is ResultCodeType.NormalResult -> retryCodeType.data as TeleResponse<GetTopicsResponse>?

                            else -> networkError(serviceForbiddenException())
                        }
                    }

                    is Result.Error -> {
                        LogUtil.d(
                            BaseRepository.TAG,
                            "[apiCallNoAuth] Error: ${retryResult.apiException}"
                        )
                        // A missing exception is replaced by the service-forbidden one, so a
                        // network-error response always carries an exception.
                        networkError(retryResult.apiException ?: serviceForbiddenException())
                    }
                }
            }

            // The first attempt reaches at most one refresh-and-repeat. The repeat path never
            // calls itself, so a request is sent no more than twice.
            return when (val result = ApiHelper.getApiResult(apiCall, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    when (val resultCodeType = ApiHelper.handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> retryAfterTokenRefresh()

                        is ResultCodeType.NoToken -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        is ResultCodeType.NormalResult -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    when (val resultCodeType = parseFailure(result)) {
                        is ResultCodeType.TokenError -> retryAfterTokenRefresh()

                        is ResultCodeType.NoToken -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        is ResultCodeType.NormalResult -> resultCodeType.data as TeleResponse<GetTopicsResponse>?

                        else -> networkError(serviceForbiddenException())
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    networkError(result.apiException ?: serviceForbiddenException())
                }
            }
        }
    
    }

    object User {
    // endregion

    // region User

        // Sends the app token; on a token error the token is refreshed and the call is retried once.
        suspend fun setUserAppToken(fcmToken: String): TeleResponse<Any>? {
            // The request is built once as a lambda, so the retry sends the same fcmToken.
            val apiCall = suspend { setUserAppTokenCall(fcmToken) }
            var result = getApiResult(apiCall, null)
            when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    val data = handleSuccessResultData(result.data, result.userToken)

                    when (data) {
                        is ResultCodeType.NoToken -> {
                            // NoToken returns the parsed response directly, with no refresh
                            // attempt.
                            return data.data as TeleResponse<Any>?
                        }

                        is ResultCodeType.TokenError -> {
                            val isSuccess = LoginManager.instance.refreshToken()
                            // 更新 token 不成功就不進行重打 api
                            if (!isSuccess) return null
                            // The new result is not handled by this when. It falls through to the
                            // second when below.
                            result = getApiResult(apiCall, null)
                        }

                        is ResultCodeType.NormalResult -> {
                            return data.data as TeleResponse<Any>?
                        }

                        else -> {
                            return null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // Only JSON error bodies are parsed; anything else counts as a network error
                    val data = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        // Only a body that starts with { or [ after trimming is parsed. For
                        // example, "  {\"code\":...}" is parsed, while an HTML page or plain text
                        // becomes NetworkError without parsing.
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                // A body that looks like JSON but fails to parse is caught and
                                // also treated as NetworkError.
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        // A null or blank error body yields null. It ends in the else branch and
                        // gets the same NETWORK_ERROR response as a network error.
                        null
                    }

                    when (data) {
                        is ResultCodeType.NoToken -> {
                            return data.data as TeleResponse<Any>?
                        }

                        is ResultCodeType.TokenError -> {
                            val isSuccess = LoginManager.instance.refreshToken()
                            // 更新 token 不成功就不進行重打 api
                            if (!isSuccess) return null
                            // Same as the success path: a token error in the error body refreshes
                            // once and leaves the retried result to the second when.
                            result = getApiResult(apiCall, null)
                        }

                        is ResultCodeType.NormalResult -> {
                            return data.data as TeleResponse<Any>?
                        }

                        else -> {
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = TeleResponse::class
                            // responseClass is set to TeleResponse just above, so this branch
                            // builds the value that is returned.
                            if (responseClass == TeleResponse::class) {
                                val response = TeleResponse<Any>()
                                response.success = false
                                // Callers can tell this locally built failure from a server reply
                                // by the code NETWORK_ERROR and success = false.
                                response.code = "NETWORK_ERROR"
                                // The title and the body of BaseMessage get the same text: the
                                // exception title, or its message when the title is null.
                                response.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                response.data = null
                                // The ApiException is attached so callers can show the
                                // service-forbidden title and description strings.
                                response.apiException = apiException
                                return response
                            }
                            if (responseClass == PhrResponse::class) {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = apiException.title ?: apiException.message
                                response.data = null
                                response.apiException = apiException
                                return (response as Any) as TeleResponse<Any>
                            }
                            return null
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Result.Error may carry no exception. In that case the generic
                    // service-forbidden exception is used, so the returned response always has
                    // one.
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = TeleResponse::class
                    if (responseClass == TeleResponse::class) {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        response.data = null
                        response.apiException = apiException
                        return response
                    }
                    if (responseClass == PhrResponse::class) {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = apiException.title ?: apiException.message
                        response.data = null
                        response.apiException = apiException
                        return (response as Any) as TeleResponse<Any>
                    }
                    return null
                }
            }

            // Reached only after a successful token refresh and one retry, because every other
            // branch above returns. This pass never refreshes again, so each call makes at most
            // two requests.
            return when (result) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    // The retried success is returned as it is, without going through
                    // handleSuccessResultData.
                    result.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    val data = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }

                    when (data) {
                        is ResultCodeType.NoToken -> {
                            data.data
                        }

                        is ResultCodeType.TokenError -> {
                            // The logout message comes from the parsed body (messageStr for
                            // TeleResponse, message for PhrResponse). If that is missing or null,
                            // the raw error body is used.
                            val errMsg = when (val d = data.data) {
                                is TeleResponse<*> -> d.messageStr
                                is PhrResponse<*> -> d.message
                                else -> result.error
                            } ?: result.error

                            // A token error on the retry forces a logout instead of refreshing
                            // again, which keeps the refresh-and-retry loop from repeating.
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                errMsg
                            )
                            // After a forced logout the caller gets null, not an error response.
                            null
                        }

                        is ResultCodeType.NormalResult -> {
                            data.data
                        }

                        else -> {
                            // Unlike the first pass, this else builds the NETWORK_ERROR response
                            // as the when value instead of returning it, and the cast below gives
                            // the final result.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = TeleResponse::class
                            if (responseClass == TeleResponse::class) {
                                val response = TeleResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = BaseMessage(
                                    apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message
                                )
                                response.data = null
                                response.apiException = apiException
                                response
                            } else if (responseClass == PhrResponse::class) {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = apiException.title ?: apiException.message
                                response.data = null
                                response.apiException = apiException
                                (response as Any) as TeleResponse<Any>
                            } else {
                                null
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
                    val apiException = result.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = TeleResponse::class
                    if (responseClass == TeleResponse::class) {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(
                            apiException.title ?: apiException.message,
                            apiException.title ?: apiException.message
                        )
                        response.data = null
                        response.apiException = apiException
                        response
                    } else if (responseClass == PhrResponse::class) {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = apiException.title ?: apiException.message
                        response.data = null
                        response.apiException = apiException
                        (response as Any) as TeleResponse<Any>
                    } else {
                        null
                    }
                }
            } as TeleResponse<Any>?
        }
    


    /**
     * Calls here go through BaseUserV1Api and pass through token classification, so a TokenError
     * triggers a refresh.
     */
        /**
         * 搜尋醫師建議項目(需要 Token)
         * Token 錯誤時會先刷新 Token，成功後再重試一次
         */
        suspend fun searchDoctorSuggest(request: SearchSuggestRequest): TeleResponse<SearchDoctorSuggestResponse>? =
            when (val result =
                getApiResult({ searchDoctorSuggestCall(request) }, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // The classification of a successful body decides the path. TokenError
                    // refreshes and retries once. NoToken and NormalResult return the body. Any
                    // other type returns null without building an error response.
                    when (val resultCodeType: ResultCodeType<*> = handleSuccessResultData(result.data, result.userToken)) {
                        is ResultCodeType.TokenError -> {
                            // If this refresh fails, the call returns null and nobody is logged
                            // out. Logout only happens when the retry after a successful refresh
                            // is rejected again.
                            if (LoginManager.getInstance().refreshToken()) {
                                // The retry runs exactly once and never refreshes again, so a
                                // token rejected twice cannot loop.
                                when (val resultForC =
                                    getApiResult({ searchDoctorSuggestCall(request) }, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                        resultForC.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                        val errorForC = resultForC.error
                                        val userTokenForC = resultForC.userToken
                                        // 非 JSON 的錯誤內容視為網路錯誤
                                        val resultCodeForC: ResultCodeType<*>? = if (!errorForC.isNullOrBlank()) {
                                            val trimmed = errorForC.trim()
                                            // Only the first non-space character is checked. An
                                            // HTML error page such as "<html>..." becomes
                                            // NetworkError, while text starting with "{" or "["
                                            // goes to the JSON parser.
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(BaseRepository.TAG,
                                                    "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                // Text that starts like JSON but fails to parse is
                                                // also classed as NetworkError instead of being
                                                // thrown to the caller.
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        userTokenForC
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(BaseRepository.TAG,
                                                        "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            // A null or blank error body gives null. That falls
                                            // into the else branch below and returns the generic
                                            // forbidden-service response.
                                            null
                                        }
                                        when (resultCodeForC) {
                                            is ResultCodeType.TokenError -> {
                                                // The message falls back to the raw error text in
                                                // two cases: the parsed response has no message, or
                                                // the data is neither a TeleResponse nor a
                                                // PhrResponse.
                                                val message = when (val data = resultCodeForC.data) {
                                                    is TeleResponse<*> -> {
                                                        data.messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        data.message
                                                    }
                                                    else -> {
                                                        resultForC.error
                                                    }
                                                } ?: resultForC.error
                                                // Reaching here means the newly refreshed token was
                                                // also rejected. The session is ended and the caller
                                                // gets null rather than a response.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                // At runtime the cast checks only the outer
                                                // TeleResponse type. The payload type argument is
                                                // erased and not verified.
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            else -> {
                                                val apiException =
                                                    ApiException(
                                                        App.getInstance().getString(R.string.error_service_forbidden),
                                                        App.getInstance()
                                                            .getString(R.string.error_service_forbidden_description),
                                                        false)
                                                // The response shape is chosen by responseClass.
                                                // With TeleResponse::class the failure comes back as
                                                // a TeleResponse.
                                                val responseClass: KClass<*> = TeleResponse::class
                                                when (responseClass) {
                                                    TeleResponse::class -> {
                                                        // This failure object has success false, code
                                                        // "NETWORK_ERROR" and data null. The ApiException is
                                                        // attached so its title and description travel with
                                                        // the response.
                                                        TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            // Both BaseMessage fields get the same text: the
                                                            // exception title, or its message when the title is
                                                            // null.
                                                            message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        } as TeleResponse<SearchDoctorSuggestResponse>
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${resultForC.apiException}")
                                        // A Result.Error with no ApiException of its own falls
                                        // back to the forbidden-service title and description.
                                        val apiException = resultForC.apiException ?: ApiException(
                                            App.getInstance().getString(R.string.error_service_forbidden),
                                            App.getInstance().getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        val responseClass: KClass<*> = TeleResponse::class
                                        when (responseClass) {
                                            TeleResponse::class -> {
                                                TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        apiException.title ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                } as TeleResponse<SearchDoctorSuggestResponse>
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The first refresh failed, so null is returned and no logout is
                                // triggered here.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // NoToken and NormalResult both return the body unchanged; a failed
                            // server result inside it is not turned into an error response.
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        else -> {
                            // Unlike the Failed path, an unexpected classification of a successful
                            // body returns null instead of a NETWORK_ERROR response.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    val userToken = result.userToken
                    // 非 JSON 的錯誤內容視為網路錯誤
                    val resultCodeType: ResultCodeType<*>? = if (!error.isNullOrBlank()) {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
                            } catch (e: Exception) {
                                LogUtil.e(BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    // This repeats the Success-path branching with one difference: the else branch
                    // here builds a NETWORK_ERROR response rather than returning null.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // As on the Success path, there is one refresh and one retry, and null
                            // is returned when the refresh fails.
                            if (LoginManager.getInstance().refreshToken()) {
                                when (val resultForC =
                                    getApiResult({ searchDoctorSuggestCall(request) }, null)) {
                                    is Result.Success -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                                        resultForC.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                                        val errorForC = resultForC.error
                                        val userTokenForC = resultForC.userToken
                                        // The same rule as the first error parse applies. Non-JSON
                                        // or unparsable text becomes NetworkError, and blank text
                                        // becomes null.
                                        val resultCodeForC: ResultCodeType<*>? = if (!errorForC.isNullOrBlank()) {
                                            val trimmed = errorForC.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(BaseRepository.TAG,
                                                    "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        userTokenForC
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(BaseRepository.TAG,
                                                        "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                        when (resultCodeForC) {
                                            is ResultCodeType.TokenError -> {
                                                // The message comes from the parsed body when it has
                                                // one, otherwise from the raw error text of the
                                                // retry.
                                                val message = when (val data = resultCodeForC.data) {
                                                    is TeleResponse<*> -> {
                                                        data.messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        data.message
                                                    }
                                                    else -> {
                                                        resultForC.error
                                                    }
                                                } ?: resultForC.error
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    message
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                resultCodeForC.data as TeleResponse<SearchDoctorSuggestResponse>?
                                            }
                                            else -> {
                                                val apiException =
                                                    ApiException(
                                                        App.getInstance().getString(R.string.error_service_forbidden),
                                                        App.getInstance()
                                                            .getString(R.string.error_service_forbidden_description),
                                                        false)
                                                val responseClass: KClass<*> = TeleResponse::class
                                                when (responseClass) {
                                                    TeleResponse::class -> {
                                                        TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = BaseMessage(
                                                                apiException.title ?: apiException.message,
                                                                apiException.title ?: apiException.message
                                                            )
                                                            data = null
                                                            this.apiException = apiException
                                                        }
                                                    }
                                                    PhrResponse::class -> {
                                                        PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                            success = false
                                                            code = "NETWORK_ERROR"
                                                            message = apiException.title ?: apiException.message
                                                            data = null
                                                            this.apiException = apiException
                                                        } as TeleResponse<SearchDoctorSuggestResponse>
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${resultForC.apiException}")
                                        val apiException = resultForC.apiException ?: ApiException(
                                            App.getInstance().getString(R.string.error_service_forbidden),
                                            App.getInstance().getString(R.string.error_service_forbidden_description),
                                            false
                                        )
                                        val responseClass: KClass<*> = TeleResponse::class
                                        when (responseClass) {
                                            TeleResponse::class -> {
                                                TeleResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        apiException.title ?: apiException.message,
                                                        apiException.title ?: apiException.message
                                                    )
                                                    data = null
                                                    this.apiException = apiException
                                                }
                                            }
                                            PhrResponse::class -> {
                                                PhrResponse<SearchDoctorSuggestResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = apiException.title ?: apiException.message
                                                    data = null
                                                    this.apiException = apiException
                                                } as TeleResponse<SearchDoctorSuggestResponse>
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<SearchDoctorSuggestResponse>?
                        }
                        else -> {
                            // This branch covers NetworkError, the null classification from a
                            // blank body, and any other type. All of them produce the same
                            // forbidden-service error response.
                            val apiException =
                                ApiException(App.getInstance().getString(R.string.error_service_forbidden),
                                    App.getInstance().getString(R.string.error_service_forbidden_description),
                                    false)
                            val responseClass: KClass<*> = TeleResponse::class
                            when (responseClass) {
                                TeleResponse::class -> {
                                    TeleResponse<SearchDoctorSuggestResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(apiException.title ?: apiException.message,
                                            apiException.title ?: apiException.message)
                                        data = null
                                        this.apiException = apiException
                                    }
                                }
                                PhrResponse::class -> {
                                    PhrResponse<SearchDoctorSuggestResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = apiException.title ?: apiException.message
                                        data = null
                                        this.apiException = apiException
                                    } as TeleResponse<SearchDoctorSuggestResponse>
                                }
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // Result.Error carries an ApiException instead of a body. It is never retried
                    // after a token refresh, even when the token may be the cause.
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
                    val apiException = result.apiException ?: ApiException(
                        App.getInstance().getString(R.string.error_service_forbidden),
                        App.getInstance().getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = TeleResponse::class
                    when (responseClass) {
                        TeleResponse::class -> {
                            TeleResponse<SearchDoctorSuggestResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(apiException.title ?: apiException.message,
                                    apiException.title ?: apiException.message)
                                data = null
                                this.apiException = apiException
                            }
                        }
                        PhrResponse::class -> {
                            PhrResponse<SearchDoctorSuggestResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = apiException.title ?: apiException.message
                                data = null
                                this.apiException = apiException
                            } as TeleResponse<SearchDoctorSuggestResponse>
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
    

        /**
         * Returns null if the token cannot be refreshed, if the retry forces a logout, or if a
         * success body gives an unmatched result. Other failures return a TeleResponse with code
         * NETWORK_ERROR.
         */
        suspend fun searchDoctor(request: SearchRequest): TeleResponse<SearchDoctorResponse>? {
            return apiCallForV1 { searchDoctorCall(request) }
        }

    


    // User API endpoints
        // Loads a doctor's basic information. On a token error the token is refreshed and the
        // request is sent once more; failed or errored results are turned into a response.
        suspend fun getBasicInfo(doctorId: String): TeleResponse<GetDoctorInfoResponse>? {
            // Wrapped in a lambda so the same request can be sent again after a token refresh.
            // Each call of the lambda issues a new request.
            val basicInfoRequest = suspend { basicInfoRequest(doctorId) }

            // Second attempt after a token refresh: a token error now forces a logout.
            suspend fun retryBasicInfo(): TeleResponse<GetDoctorInfoResponse>? {
                val retryData = when (val retryResult = getApiResult(basicInfoRequest, null)) {
                    is Result.Success -> {
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                        retryResult.data
                    }

                    is Result.Failed -> {
                        LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                        val errorStr = retryResult.error
                        val userToken = retryResult.userToken
                        // A null or blank error body leaves resultCodeType null. That falls to the
                        // else branch and yields a NETWORK_ERROR response rather than null.
                        val resultCodeType = if (errorStr.isNullOrBlank().not()) {
                            val trimmedError = errorStr!!.trim()
                            // Bodies that do not start with "{" or "[", such as an HTML error
                            // page, are not parsed. They are treated as a network error.
                            if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                                LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                                ResultCodeType.NetworkError
                            } else {
                                // A body that looks like JSON but fails to parse or map is also
                                // reported as a network error. The exception is not rethrown.
                                try {
                                    handleResultData(
                                        GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java),
                                        userToken
                                    )
                                } catch (e: Exception) {
                                    LogUtil.e(
                                        BaseRepository.TAG,
                                        "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                    )
                                    ResultCodeType.NetworkError
                                }
                            }
                        } else {
                            null
                        }
                        when (resultCodeType) {
                            is ResultCodeType.TokenError -> {
                                // The logout message comes from the parsed body when there is one.
                                // If not, the raw error string is used.
                                val messageStr = when (val tokenErrorData = resultCodeType.data) {
                                    is TeleResponse<*> -> tokenErrorData.messageStr
                                    is PhrResponse<*> -> tokenErrorData.message
                                    else -> retryResult.error
                                } ?: retryResult.error
                                // A token error on the retry forces a logout and returns null
                                // instead of refreshing again. This caps the flow at one refresh
                                // and one retry.
                                LoginManager.instance.onForceToLogout(
                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                    messageStr
                                )
                                null
                            }

                            is ResultCodeType.NormalResult -> {
                                resultCodeType.data
                            }

                            is ResultCodeType.NoToken -> {
                                resultCodeType.data
                            }

                            else -> {
                                ApiException(
                                    title = App.instance.getString(R.string.error_service_forbidden),
                                    message = App.instance.getString(R.string.error_service_forbidden_description),
                                    isSkip = false
                                ).run {
                                    when (TeleResponse::class) {
                                        TeleResponse::class -> {
                                            // Builds a failed response so callers can show an
                                            // error without a null check. The exception's title is
                                            // used for both BaseMessage fields, or its message
                                            // when the title is null.
                                            TeleResponse<GetDoctorInfoResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = BaseMessage(
                                                    this@run.title ?: this@run.message,
                                                    this@run.title ?: this@run.message
                                                )
                                                data = null
                                                this.apiException = this@run
                                            }
                                        }

                                        PhrResponse::class -> {
                                            PhrResponse<GetDoctorInfoResponse>().apply {
                                                success = false
                                                code = "NETWORK_ERROR"
                                                message = this@run.title ?: this@run.message
                                                data = null
                                                this.apiException = this@run
                                            } as TeleResponse<GetDoctorInfoResponse>
                                        }

                                        else -> {
                                            null
                                        }
                                    }
                                }
                            }
                        }
                    }

                    is Result.Error -> {
                        // A Result.Error carrying no exception is given a generic
                        // forbidden-service exception. The caller still receives a title and a
                        // description.
                        LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${retryResult.apiException}")
                        (retryResult.apiException ?: ApiException(
                            title = App.instance.getString(R.string.error_service_forbidden),
                            message = App.instance.getString(R.string.error_service_forbidden_description),
                            isSkip = false
                        )).run {
                            when (TeleResponse::class) {
                                TeleResponse::class -> {
                                    TeleResponse<GetDoctorInfoResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = BaseMessage(
                                            this@run.title ?: this@run.message,
                                            this@run.title ?: this@run.message
                                        )
                                        data = null
                                        apiException = this@run
                                    }
                                }

                                PhrResponse::class -> {
                                    PhrResponse<GetDoctorInfoResponse>().apply {
                                        success = false
                                        code = "NETWORK_ERROR"
                                        message = this@run.title ?: this@run.message
                                        data = null
                                        apiException = this@run
                                    } as TeleResponse<GetDoctorInfoResponse>
                                }

                                else -> {
                                    null
                                }
                            }
                        }
                    }
                }
                // retryData is already built as a TeleResponse of this type in every branch. The
                // cast only narrows the type for the caller.
                return retryData as TeleResponse<GetDoctorInfoResponse>?
            }

            return when (val resultData = getApiResult(basicInfoRequest, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
                    // A successful HTTP result still goes through handleSuccessResultData. A body
                    // that reports a token error triggers the refresh-and-retry path like a failed
                    // call does.
                    val resultCodeType = handleSuccessResultData(resultData.data, resultData.userToken)
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // refreshToken() is compared with true so that both false and null
                            // count as a failed refresh.
                            if (LoginManager.instance.refreshToken() == true) {
                                retryBasicInfo()
                            } else {
                                // Returns from getBasicInfo itself, not just this branch. A failed
                                // refresh yields null with no error response.
                                return null
                            }
                        }

                        is ResultCodeType.NormalResult -> {
                            // NormalResult and NoToken both pass the handled body through
                            // unchanged.
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        else -> {
                            // On the success path, any other result type gives null. This differs
                            // from the failed path, which builds a NETWORK_ERROR response instead.
                            null
                        }
                    }
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
                    val errorStr = resultData.error
                    val userToken = resultData.userToken
                    // Same parsing rules as the retry: null or blank gives null, non-JSON text
                    // gives NetworkError, and a parse exception gives NetworkError.
                    val resultCodeType = if (errorStr.isNullOrBlank().not()) {
                        val trimmedError = errorStr!!.trim()
                        if (!trimmedError.startsWith("{") && !trimmedError.startsWith("[")) {
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmedError")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmedError, TeleResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    } else {
                        null
                    }
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // A token error in a failed response also gets one refresh and one
                            // retry. When the refresh fails, null is returned.
                            if (LoginManager.instance.refreshToken() == true) {
                                retryBasicInfo()
                            } else {
                                return null
                            }
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType.data as TeleResponse<GetDoctorInfoResponse>?
                        }

                        else -> {
                            // NetworkError, a null result and any other type all end here as a
                            // NETWORK_ERROR response. It carries the forbidden-service strings.
                            ApiException(
                                title = App.instance.getString(R.string.error_service_forbidden),
                                message = App.instance.getString(R.string.error_service_forbidden_description),
                                isSkip = false
                            ).run {
                                when (TeleResponse::class) {
                                    TeleResponse::class -> {
                                        TeleResponse<GetDoctorInfoResponse>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                this@run.title ?: this@run.message,
                                                this@run.title ?: this@run.message
                                            )
                                            data = null
                                            this.apiException = this@run
                                        }
                                    }

                                    PhrResponse::class -> {
                                        PhrResponse<GetDoctorInfoResponse>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = this@run.title ?: this@run.message
                                            data = null
                                            this.apiException = this@run
                                        } as TeleResponse<GetDoctorInfoResponse>
                                    }

                                    else -> {
                                        null
                                    }
                                }
                            }
                        }
                    }
                }

                is Result.Error -> {
                    // The first attempt handles errors like the retry does. The substitute
                    // exception is used only when the result carries none.
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${resultData.apiException}")
                    (resultData.apiException ?: ApiException(
                        title = App.instance.getString(R.string.error_service_forbidden),
                        message = App.instance.getString(R.string.error_service_forbidden_description),
                        isSkip = false
                    )).run {
                        when (TeleResponse::class) {
                            TeleResponse::class -> {
                                TeleResponse<GetDoctorInfoResponse>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        this@run.title ?: this@run.message,
                                        this@run.title ?: this@run.message
                                    )
                                    data = null
                                    apiException = this@run
                                }
                            }

                            PhrResponse::class -> {
                                PhrResponse<GetDoctorInfoResponse>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = this@run.title ?: this@run.message
                                    data = null
                                    apiException = this@run
                                } as TeleResponse<GetDoctorInfoResponse>
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            }
        }

        /**
         * The doctor service base URL is read on every call, so each request uses its current
         * value.
         */
        private suspend fun basicInfoRequest(targetDoctorId: String) = userGetBasicInfo(targetDoctorId)
    

        /**
         * Sends the profile update. On a token error the token is refreshed and the
         * call is sent once more; a second token error forces a logout.
         */
        suspend fun updateUserProfile(
            request: UpdateUserForSelfRequest,
        ): PhrResponse<UpdateUserForSelfResponse>? {
            // The request is wrapped once so that the same call, with the same request object, can
            // be sent again after a token refresh.
            val call = suspend { updateUserProfileCall(request) }

            when (val apiResult = ApiHelper.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Success")
                    return apiResult.data
                }

                is Result.Failed -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Failed")
                    val error = apiResult.error
                    val userToken = apiResult.userToken
                    // A null or blank error body gives a null code type. That is not a TokenError,
                    // so it ends in the generic NETWORK_ERROR response below instead of a retry.
                    val resultCodeType: ResultCodeType<*>? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val clearJson = error.trim()
                        // Only a body that starts with "{" or "[" after trimming is parsed.
                        // Anything else is reported as NetworkError without being handed to Gson.
                        if (!clearJson.startsWith("{") && !clearJson.startsWith("[")) {
                            // Handle non-JSON response
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $clearJson")
                            ResultCodeType.NetworkError
                        } else {
                            // Any exception while parsing or classifying the body becomes
                            // NetworkError, so a malformed body is reported rather than thrown
                            // from here.
                            try {
                                ApiHelper.handleResultData(
                                    GsonUtil.jsonToObject(clearJson, PhrResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    }

                    // Only a TokenError gets past this check. Every other outcome returns here, so
                    // the refresh-and-retry code after this when runs on that path alone.
                    if (resultCodeType !is ResultCodeType.TokenError) {
                        // These casts check only that data is a PhrResponse or null. The type
                        // argument is erased and not verified, so a mismatched payload type shows
                        // up only where data is read.
                        @Suppress("UNCHECKED_CAST")
                        return when (resultCodeType) {
                            is ResultCodeType.NoToken -> {
                                resultCodeType.data as PhrResponse<UpdateUserForSelfResponse>?
                            }

                            is ResultCodeType.NormalResult -> {
                                resultCodeType.data as PhrResponse<UpdateUserForSelfResponse>?
                            }

                            else -> {
                                // Reached for NetworkError, a null code type, or any other type
                                // besides NoToken and NormalResult. All of them are reported with
                                // the same forbidden-service title and description.
                                val exception = ApiException(
                                    App.instance.getString(R.string.error_service_forbidden),
                                    App.instance.getString(R.string.error_service_forbidden_description),
                                    false
                                )
                                val responseClass: KClass<*> = PhrResponse::class
                                when (responseClass) {
                                    TeleResponse::class -> {
                                        val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                                        teleResponse.success = false
                                        teleResponse.code = "NETWORK_ERROR"
                                        teleResponse.message = BaseMessage(
                                            exception.title ?: exception.message,
                                            exception.title ?: exception.message
                                        )
                                        teleResponse.data = null
                                        teleResponse.apiException = exception
                                        (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                                    }

                                    // With responseClass fixed to PhrResponse::class, this branch
                                    // builds the returned value: success false, code
                                    // "NETWORK_ERROR", no data, and the exception attached so the
                                    // caller can show it.
                                    PhrResponse::class -> {
                                        val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                                        phrResponse.success = false
                                        phrResponse.code = "NETWORK_ERROR"
                                        // The exception title is used when present, otherwise its
                                        // message.
                                        phrResponse.message = exception.title ?: exception.message
                                        phrResponse.data = null
                                        phrResponse.apiException = exception
                                        phrResponse
                                    }

                                    else -> null
                                }
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallForV2] Error: ${apiResult.apiException}")
                    // An Error that carries no exception of its own is reported with the generic
                    // forbidden-service title and description.
                    val exception = apiResult.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    @Suppress("UNCHECKED_CAST")
                    return when (responseClass) {
                        TeleResponse::class -> {
                            val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                            teleResponse.success = false
                            teleResponse.code = "NETWORK_ERROR"
                            teleResponse.message = BaseMessage(
                                exception.title ?: exception.message,
                                exception.title ?: exception.message
                            )
                            teleResponse.data = null
                            teleResponse.apiException = exception
                            (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                        }

                        PhrResponse::class -> {
                            val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                            phrResponse.success = false
                            phrResponse.code = "NETWORK_ERROR"
                            phrResponse.message = exception.title ?: exception.message
                            phrResponse.data = null
                            phrResponse.apiException = exception
                            phrResponse
                        }

                        else -> null
                    }
                }
            }

            // Token error: refresh the token and send the call once more
            val isSuccess = LoginManager.instance.refreshToken()
            // When the refresh fails, the caller gets null and the request is not sent again.
            if (!isSuccess) {
                return null
            }

            // The retry's result is returned as it is. There is no second refresh, so the request
            // is sent at most twice.
            return when (val tryCall = ApiHelper.getApiResult(call, null)) {
                is Result.Success -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
                    tryCall.data
                }

                is Result.Failed -> {
                    LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
                    val error = tryCall.error
                    val userToken = tryCall.userToken
                    // On the retry, a null or blank error body still gives a null code type and
                    // the NETWORK_ERROR response. Only a TokenError leads to a forced logout.
                    val resultCodeType2: ResultCodeType<*>? = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val clearJson = error.trim()
                        if (!clearJson.startsWith("{") && !clearJson.startsWith("[")) {
                            // Handle non-JSON response
                            LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $clearJson")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                ApiHelper.handleResultData(
                                    GsonUtil.jsonToObject(clearJson, PhrResponse::class.java),
                                    userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(
                                    BaseRepository.TAG,
                                    "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e"
                                )
                                ResultCodeType.NetworkError
                            }
                        }
                    }

                    @Suppress("UNCHECKED_CAST")
                    when (resultCodeType2) {
                        is ResultCodeType.TokenError -> {
                            // The logout message is taken from the parsed response's own message
                            // field. It falls back to the raw error body when the data is of
                            // another type or its message is null.
                            val logoutMessage = when (val data = resultCodeType2.data) {
                                is TeleResponse<*> -> data.messageStr
                                is PhrResponse<*> -> data.message
                                else -> tryCall.error
                            } ?: tryCall.error
                            LoginManager.instance.onForceToLogout(
                                LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                logoutMessage
                            )
                            // After the forced logout the caller gets null rather than a response
                            // object.
                            null
                        }

                        is ResultCodeType.NoToken -> {
                            resultCodeType2.data as PhrResponse<UpdateUserForSelfResponse>?
                        }

                        is ResultCodeType.NormalResult -> {
                            resultCodeType2.data as PhrResponse<UpdateUserForSelfResponse>?
                        }

                        else -> {
                            // As on the first attempt, NetworkError and every other type besides
                            // TokenError, NoToken and NormalResult are reported with the
                            // forbidden-service texts.
                            val exception = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            val responseClass: KClass<*> = PhrResponse::class
                            when (responseClass) {
                                TeleResponse::class -> {
                                    val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                                    teleResponse.success = false
                                    teleResponse.code = "NETWORK_ERROR"
                                    teleResponse.message = BaseMessage(
                                        exception.title ?: exception.message,
                                        exception.title ?: exception.message
                                    )
                                    teleResponse.data = null
                                    teleResponse.apiException = exception
                                    (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                                }

                                PhrResponse::class -> {
                                    val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                                    phrResponse.success = false
                                    phrResponse.code = "NETWORK_ERROR"
                                    phrResponse.message = exception.title ?: exception.message
                                    phrResponse.data = null
                                    phrResponse.apiException = exception
                                    phrResponse
                                }

                                else -> null
                            }
                        }
                    }
                }

                is Result.Error -> {
                    LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${tryCall.apiException}")
                    // A missing exception on the retry becomes the same generic forbidden-service
                    // one as on the first attempt.
                    val exception = tryCall.apiException ?: ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false
                    )
                    val responseClass: KClass<*> = PhrResponse::class
                    @Suppress("UNCHECKED_CAST")
                    when (responseClass) {
                        TeleResponse::class -> {
                            val teleResponse = TeleResponse<UpdateUserForSelfResponse>()
                            teleResponse.success = false
                            teleResponse.code = "NETWORK_ERROR"
                            teleResponse.message = BaseMessage(
                                exception.title ?: exception.message,
                                exception.title ?: exception.message
                            )
                            teleResponse.data = null
                            teleResponse.apiException = exception
                            (teleResponse as Any) as PhrResponse<UpdateUserForSelfResponse>
                        }

                        PhrResponse::class -> {
                            val phrResponse = PhrResponse<UpdateUserForSelfResponse>()
                            phrResponse.success = false
                            phrResponse.code = "NETWORK_ERROR"
                            phrResponse.message = exception.title ?: exception.message
                            phrResponse.data = null
                            phrResponse.apiException = exception
                            phrResponse
                        }

                        else -> null
                    }
                }
            }
        }
    


    /**
     * Each call here goes through getApiResult and maps Success, Error and Failed onto a single
     * nullable PhrResponse. Success returns the data unchanged.
     */
        /*
         * Submits the agreement and maps the result into a PhrResponse.
         * After a token error the token is refreshed and the call is made once more.
         */
        suspend fun signAgreement(request: AgreementSubmitRequest): PhrResponse<*>? {
            val result = getApiResult({ signAgreementCall(request) }, null)
            return when(result) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV2] Success")
                    result.data
                }

                is Result.Error -> {
                    LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
                    // Result.Error may carry no exception. A generic one is built from the
                    // forbidden strings so the returned response always has an apiException set.
                    val apiException = result.apiException ?: ApiException(App.instance.getString(
                                R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description), false)
                    when(PhrResponse::class) {
                        TeleResponse::class -> TeleResponse<Any?>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            // The message falls back from title to message. It is duplicated into
                            // both BaseMessage fields.
                            message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                            data = null
                            this.apiException = apiException
                        } as PhrResponse<*>
                        PhrResponse::class -> PhrResponse<Any?>().apply {
                            success = false
                            code = "NETWORK_ERROR"
                            // The code is the literal "NETWORK_ERROR" and data is null. Callers
                            // can tell this built response from a server response by success=false
                            // together with this code.
                            message = apiException.title ?: apiException.message
                            data = null
                            this.apiException = apiException
                        }

                        else -> null
                    }
                }

                is Result.Failed -> {
                    LogUtil.d(TAG, "[apiCallForV2] Failed")
                    // A null or blank error body leaves resultCodeType null, which falls to the
                    // else branch below and yields the NETWORK_ERROR response. The body is trimmed
                    // before the first-character check, so "  {...}" counts as JSON while
                    // "<html>..." goes straight to NetworkError.
                    val resultCodeType = result.error?.takeIf { it.isNotBlank() }?.trim()?.let { errorStr ->
                        if (errorStr.startsWith("{") || errorStr.startsWith("[")) {
                            // JSON is detected only by a leading brace or bracket. A body that
                            // starts that way but fails to parse also becomes NetworkError instead
                            // of propagating the exception.
                            try {
                                val response =
                                    GsonUtil.jsonToObject(errorStr, PhrResponse::class.java)
                                handleResultData(response, result.userToken)
                            } catch (exception: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $exception")
                                ResultCodeType.NetworkError
                            }
                        } else {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                            ResultCodeType.NetworkError
                        }
                    }
                    // Every branch except a TokenError with a successful refresh returns from the
                    // function here. That single case falls through to the retry below, so the
                    // request is sent at most twice.
                    when (resultCodeType) {
                        is ResultCodeType.TokenError -> {
                            // A failed refresh returns null without retrying and without the
                            // forced logout used after the second attempt. Callers get null in
                            // both cases.
                            if (LoginManager.instance.refreshToken().not()) {
                                return null
                            } else {
                                // if refresh token success to do again
                            }
                        }

                        is ResultCodeType.NoToken -> {
                            // The parsed response is handed back as is, with no retry.
                            return resultCodeType.data
                        }

                        is ResultCodeType.NormalResult -> {
                            return resultCodeType.data
                        }

                        else -> {
                            // This covers NetworkError, a null resultCodeType and any other code
                            // type. Each gets the same generic forbidden title and description
                            // from string resources.
                            val apiException = ApiException(
                                App.instance.getString(R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description),
                                false
                            )
                            return when(PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(
                                        apiException.title ?: apiException.message,
                                        apiException.title ?: apiException.message
                                    )
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = apiException.title ?: apiException.message
                                    data = null
                                    this.apiException = apiException
                                }

                                else -> null
                            }
                        }
                    }

                    // handle Token Fail use again
                    when(val resultAgain = getApiResult({ signAgreementCall(request) }, null)) {
                        is Result.Success -> {
                            LogUtil.d(TAG, "[apiCallNoAuth] Success")
                            resultAgain.data
                        }

                        is Result.Error -> {
                            LogUtil.d(TAG, "[apiCallNoAuth] Error: ${resultAgain.apiException}")
                            val apiException = resultAgain.apiException ?: ApiException(App.instance.getString(
                                R.string.error_service_forbidden),
                                App.instance.getString(R.string.error_service_forbidden_description), false)
                            when(PhrResponse::class) {
                                TeleResponse::class -> TeleResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
                                    data = null
                                    this.apiException = apiException
                                } as PhrResponse<*>
                                PhrResponse::class -> PhrResponse<Any?>().apply {
                                    success = false
                                    code = "NETWORK_ERROR"
                                    message = apiException.title ?: apiException.message
                                    data = null
                                    this.apiException = apiException
                                }

                                else -> null
                            }
                        }

                        is Result.Failed -> {
                            LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                            val resultCodeType =
                                resultAgain.error?.takeIf { it.isNotBlank() }?.trim()?.let { errorStr ->
                                    if (errorStr.startsWith("{") || errorStr.startsWith("[")) {
                                        try {
                                            val response =
                                                GsonUtil.jsonToObject(errorStr, PhrResponse::class.java)
                                            // The token captured with this second result is passed
                                            // on, not the one from the first attempt.
                                            handleResultData(response, resultAgain.userToken)
                                        } catch (exception: Exception) {
                                            LogUtil.e(
                                                TAG,
                                                "[$TAG] --onApiCallFailed-- Exception = $exception"
                                            )
                                            ResultCodeType.NetworkError
                                        }
                                    } else {
                                        LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $errorStr")
                                        ResultCodeType.NetworkError
                                    }
                                }
                            // As in the first attempt, a null resultCodeType lands in the else
                            // branch and yields NETWORK_ERROR.
                            when (resultCodeType) {
                                is ResultCodeType.TokenError -> {
                                    // The logout message comes from the parsed response. If none
                                    // is found, the raw error body is used, so onForceToLogout can
                                    // receive the whole body text.
                                    val message = when (resultCodeType.data) {
                                        is TeleResponse<*> -> resultCodeType.data.messageStr
                                        is PhrResponse<*> -> resultCodeType.data.message
                                        else -> resultAgain.error
                                    } ?: resultAgain.error
                                    // A token error right after a successful refresh ends the
                                    // session with REFRESH_TOKEN_ERROR. The caller then gets null.
                                    LoginManager.instance.onForceToLogout(
                                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                        message
                                    )
                                    null
                                }

                                is ResultCodeType.NoToken -> {
                                    // NoToken and NormalResult return the parsed response without
                                    // any further call.
                                    resultCodeType.data
                                }

                                is ResultCodeType.NormalResult -> {
                                    resultCodeType.data
                                }

                                else -> {
                                    val apiException = ApiException(
                                        App.instance.getString(R.string.error_service_forbidden),
                                        App.instance.getString(R.string.error_service_forbidden_description),
                                        false
                                    )
                                    when(PhrResponse::class) {
                                        TeleResponse::class -> TeleResponse<Any?>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                apiException.title ?: apiException.message,
                                                apiException.title ?: apiException.message
                                            )
                                            data = null
                                            this.apiException = apiException
                                        } as PhrResponse<*>
                                        PhrResponse::class -> PhrResponse<Any?>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = apiException.title ?: apiException.message
                                            data = null
                                            this.apiException = apiException
                                        }

                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    

        /**
         * Returns null in three cases: the token refresh fails, the retry ends in a forced logout,
         * or a successful call maps to a result type not handled here. Otherwise the caller gets a
         * response, which may be a built failure response with code "NETWORK_ERROR" and null data.
         */
        suspend fun getReservation(request: GetReservationRequest): TeleResponse<GetReservationResponse>? {
            // Declared locally so the first call and the single retry build the same parameters
            // from the same request object.
            suspend fun apiCall(): Response<TeleResponse<GetReservationResponse>> {
                return userGetReservation(request)
            }
            // The first attempt passes the request to getApiResult. The retry after a token
            // refresh passes null instead.
            return when (val result = getApiResult(
                call = { apiCall() },
                requestBody = request
            )) {
                is Result.Success -> {
                    LogUtil.d(TAG, "[apiCallForV1] Success")
                    // Only the result types matched below produce a value. Any other type mapped
                    // from a successful call gives null.
                    val handlerInfo = handleSuccessResultData(
                        resultData = result.data,
                        userToken = result.userToken
                    )
                    when (handlerInfo) {
                        is ResultCodeType.NoToken -> {
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then call once more without a request
                            val isRefreshSuccess = LoginManager.getInstance().refreshToken()
                            if (isRefreshSuccess) {
                                // There is only one retry. A second TokenError does not refresh
                                // again; it forces a logout and returns null.
                                when (val callTwice = getApiResult<TeleResponse<GetReservationResponse>>(
                                    call = { apiCall() },
                                    requestBody = null
                                )) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        callTwice.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val error = callTwice.error
                                        // Blank errors give no result, non-JSON errors count as network errors
                                        val handlerInfo = if (error.isNullOrBlank()) {
                                            null
                                        } else {
                                            val trimmed = error.trim()
                                            // Only the first non-space character is checked. For
                                            // example, "<html>..." is treated as a network error
                                            // without parsing, and "{..." is handed to the parser.
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    // The body is parsed as a raw TeleResponse, so the
                                                    // type argument is lost. If parsing throws, for
                                                    // example on a top-level array, the exception is
                                                    // logged and treated as a network error.
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        callTwice.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        // A blank error leaves handlerInfo null, and null also
                                        // reaches the else branch, so the caller still gets the
                                        // built NETWORK_ERROR response.
                                        when (handlerInfo) {
                                            is ResultCodeType.TokenError -> {
                                                // Takes the server's message from whichever response
                                                // type came back, and falls back to the raw error
                                                // string when that message is null.
                                                val errorMessage = when (handlerInfo.data) {
                                                    is TeleResponse<*> -> {
                                                        (handlerInfo.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (handlerInfo.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                } ?: callTwice.error
                                                // The retry already ran on a refreshed token, so a
                                                // second token error ends the session here instead
                                                // of looping.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    errorMessage
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            else -> {
                                                // Covers NetworkError, a null handlerInfo and any
                                                // other result type. They all get the same
                                                // service-forbidden text, with isError = false.
                                                val exception = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isSkip = false
                                                )
                                                // Built failure response: the code is
                                                // "NETWORK_ERROR", and both message fields hold the
                                                // exception title, or its message when the title is
                                                // null.
                                                TeleResponse<GetReservationResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        exception.title ?: exception.message,
                                                        exception.title ?: exception.message
                                                    )
                                                    data = null
                                                    apiException = exception
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${callTwice.apiException}")
                                        // Keeps the exception from the retry when it has one, and
                                        // only falls back to the generic service-forbidden
                                        // exception when it is null.
                                        val exception = callTwice.apiException ?: ApiException(
                                            title = App.getInstance().getString(R.string.error_service_forbidden),
                                            message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                            isSkip = false
                                        )
                                        TeleResponse<GetReservationResponse>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                exception.title ?: exception.message,
                                                exception.title ?: exception.message
                                            )
                                            data = null
                                            apiException = exception
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed. This branch returns null and does not force
                                // a logout itself.
                                null
                            }
                        }
                        else -> {
                            // On the success path, NetworkError or any other result type returns
                            // null, not the built NETWORK_ERROR response that the failure paths
                            // return.
                            null
                        }
                    }
                }
                is Result.Failed -> {
                    // The error string can be a JSON body from the server or plain text. The parse
                    // below decides whether it still carries a result code, including a token
                    // error.
                    LogUtil.e(TAG, "[apiCallForV1] Failed")
                    val error = result.error
                    // Blank errors give no result, non-JSON errors count as network errors
                    val handlerInfo = if (error.isNullOrBlank()) {
                        null
                    } else {
                        val trimmed = error.trim()
                        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                            LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                            ResultCodeType.NetworkError
                        } else {
                            try {
                                handleResultData(
                                    GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                    result.userToken
                                )
                            } catch (e: Exception) {
                                LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                ResultCodeType.NetworkError
                            }
                        }
                    }
                    when (handlerInfo) {
                        is ResultCodeType.TokenError -> {
                            // Refresh the token, then call once more without a request
                            val isRefreshSuccess = LoginManager.getInstance().refreshToken()
                            // Same retry flow as the success path: one refresh, then exactly one
                            // more call with request = null.
                            if (isRefreshSuccess) {
                                val callTwice = getApiResult<TeleResponse<GetReservationResponse>>(
                                    call = { apiCall() },
                                    requestBody = null
                                )
                                when (callTwice) {
                                    is Result.Success -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Success")
                                        callTwice.data
                                    }
                                    is Result.Failed -> {
                                        LogUtil.e(TAG, "[apiCallNoAuth] Failed")
                                        val retryError = callTwice.error
                                        // A blank retry error gives a null handlerInfo, which the
                                        // else branch below turns into the built NETWORK_ERROR
                                        // response.
                                        val handlerInfo = if (retryError.isNullOrBlank()) {
                                            null
                                        } else {
                                            val trimmed = retryError.trim()
                                            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                                                LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
                                                ResultCodeType.NetworkError
                                            } else {
                                                try {
                                                    handleResultData(
                                                        GsonUtil.jsonToObject(trimmed, TeleResponse::class.java),
                                                        callTwice.userToken
                                                    )
                                                } catch (e: Exception) {
                                                    LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
                                                    ResultCodeType.NetworkError
                                                }
                                            }
                                        }
                                        when (handlerInfo) {
                                            is ResultCodeType.TokenError -> {
                                                // Uses the server's message when the parsed response
                                                // has one, and otherwise uses the raw retry error
                                                // text.
                                                val errorMessage = when (handlerInfo.data) {
                                                    is TeleResponse<*> -> {
                                                        (handlerInfo.data as TeleResponse<*>).messageStr
                                                    }
                                                    is PhrResponse<*> -> {
                                                        (handlerInfo.data as PhrResponse<*>).message
                                                    }
                                                    else -> {
                                                        null
                                                    }
                                                } ?: callTwice.error
                                                // A token error after a successful refresh logs the
                                                // user out with REFRESH_TOKEN_ERROR, and the call
                                                // returns null.
                                                LoginManager.getInstance().onForceToLogout(
                                                    LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
                                                    errorMessage
                                                )
                                                null
                                            }
                                            is ResultCodeType.NoToken -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            is ResultCodeType.NormalResult -> {
                                                handlerInfo.data as TeleResponse<GetReservationResponse>?
                                            }
                                            else -> {
                                                // Reached on NetworkError, on a null handlerInfo and
                                                // on any result type not listed above.
                                                val exception = ApiException(
                                                    title = App.getInstance().getString(R.string.error_service_forbidden),
                                                    message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                                    isSkip = false
                                                )
                                                TeleResponse<GetReservationResponse>().apply {
                                                    success = false
                                                    code = "NETWORK_ERROR"
                                                    message = BaseMessage(
                                                        exception.title ?: exception.message,
                                                        exception.title ?: exception.message
                                                    )
                                                    data = null
                                                    apiException = exception
                                                }
                                            }
                                        }
                                    }
                                    is Result.Error -> {
                                        LogUtil.d(TAG, "[apiCallNoAuth] Error: ${callTwice.apiException}")
                                        // Prefers the retry's own exception and only uses the
                                        // generic service-forbidden text when it is null.
                                        val exception = callTwice.apiException ?: ApiException(
                                            title = App.getInstance().getString(R.string.error_service_forbidden),
                                            message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                            isSkip = false
                                        )
                                        TeleResponse<GetReservationResponse>().apply {
                                            success = false
                                            code = "NETWORK_ERROR"
                                            message = BaseMessage(
                                                exception.title ?: exception.message,
                                                exception.title ?: exception.message
                                            )
                                            data = null
                                            apiException = exception
                                        }
                                    }
                                }
                            } else {
                                // The refresh failed, so the call returns null without a retry or
                                // a logout from here.
                                null
                            }
                        }
                        is ResultCodeType.NoToken -> {
                            // Even though the call failed, a parsed body with this result type is
                            // returned as the response.
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        is ResultCodeType.NormalResult -> {
                            handlerInfo.data as TeleResponse<GetReservationResponse>?
                        }
                        else -> {
                            // A blank error (null handlerInfo), a non-JSON body and a parse
                            // failure all end here with the same built response.
                            val exception = ApiException(
                                title = App.getInstance().getString(R.string.error_service_forbidden),
                                message = App.getInstance().getString(R.string.error_service_forbidden_description),
                                isSkip = false
                            )
                            TeleResponse<GetReservationResponse>().apply {
                                success = false
                                code = "NETWORK_ERROR"
                                message = BaseMessage(
                                    exception.title ?: exception.message,
                                    exception.title ?: exception.message
                                )
                                data = null
                                apiException = exception
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // The Error result never triggers a token refresh or a retry. It is always
                    // turned into a failure response, never null.
                    LogUtil.d(TAG, "[apiCallForV1] Error: ${result.apiException}")
                    // Uses the exception carried by the result when present, and otherwise the
                    // generic service-forbidden strings from app resources.
                    val exception = result.apiException ?: ApiException(
                        title = App.getInstance().getString(R.string.error_service_forbidden),
                        message = App.getInstance().getString(R.string.error_service_forbidden_description),
                        isSkip = false
                    )
                    TeleResponse<GetReservationResponse>().apply {
                        success = false
                        code = "NETWORK_ERROR"
                        message = BaseMessage(
                            exception.title ?: exception.message,
                            exception.title ?: exception.message
                        )
                        data = null
                        apiException = exception
                    }
                }
            }
        }
    

        // Lists the forward services; on a token error the token is refreshed and the call is retried once.
        suspend fun listForwardService(): PhrResponse<List<GetForwardServiceJoinedResponse>>? {
            // The same lambda is handed to both getApiResult calls, so the retry after a token
            // refresh sends the same forward-service request again rather than a new one.
            val request = suspend { userListForwardService() }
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
    

        suspend fun createUserAppInfoLog(request: CreateUserAppInfoLogRequest): TeleResponse<Any>? =
            apiCallForV1(request) { userCreateUserAppInfoLog(request) }

        suspend fun discardAgreement(request: AgreementSubmitRequest): PhrResponse<Any>? =
            apiCallForV2(request) { userDiscardAgreement(request) }

        /** 取得目前登入者的使用者資料 */
        suspend fun getUserProfile(): PhrResponse<GetUserListResponse>? =
            apiCallForV2(null) { userGetUserProfile() }
    }

    object Verification {

    // Token refresh call; every failure is turned into a PhrResponse carrying an ApiException.
        /**
         * Never null on the failure paths; a null result comes only from a Success or parsed
         * result whose payload is null.
         */
        suspend fun refreshToken(request: RefreshTokenRequest): PhrResponse<RefreshTokenResponse>? {
            return when (val apiResultData =
                getApiResult(
                    { refreshTokenCall(request) },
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

    object Integration {
        suspend fun getXmppSecretKey(request: GetXMPPSecretKeyRequest): PhrResponse<GetXMPPSecretKeyResponse>? =
            apiCallForV2(request) { fetchXmppSecretKey(request) }
    }
}


/**
 * 將失敗回應的錯誤內容解析為 [ResultCodeType]；空白內容回傳 null，非 JSON 或解析失敗視為 NetworkError。
 */
private fun BaseRepository.parseFailResultData(error: String?, userToken: String?): ResultCodeType<*>? {
    // A null result makes the caller take its else branch, so an empty error body also becomes a
    // NETWORK_ERROR response.
    if (error == null || error.isBlank()) {
        return null
    }
    val trimmed = error.trim()
    // Only the first character is checked. An HTML or plain-text error page is mapped to
    // NetworkError without trying to parse it.
    if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
        LogUtil.e(BaseRepository.TAG, "[handleFailResultData] Non-JSON error: $trimmed")
        return ResultCodeType.NetworkError
    }
    return try {
        // Parses into the raw TeleResponse type and lets handleResultData decide whether this is a
        // token error, a missing token or a normal result.
        handleResultData(GsonUtil.jsonToObject(trimmed, TeleResponse::class.java), userToken)
    } catch (e: Exception) {
        LogUtil.e(BaseRepository.TAG, "[${BaseRepository.TAG}] --onApiCallFailed-- Exception = $e")
        ResultCodeType.NetworkError
    }
}

/**
 * Must be inline with a reified T so the fallback branches can check T::class at runtime.
 */
private suspend inline fun <reified T : Any> BaseRepository.apiCallForV1(
    noinline functRequest: suspend () -> Response<T>
): T? {
    // The null second argument is passed on both the first call and the retry.
    when (val result = getApiResult(functRequest, null)) {
        is Result.Success -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Success")
            val checkResult = handleSuccessResultData(result.data, result.userToken)
            when (checkResult) {
                is ResultCodeType.TokenError -> {
                    // If the refresh fails, nothing is returned here and the call falls through to
                    // the final null.
                    if (LoginManager.instance.refreshToken()) {
                        // Retries through apiCallNoAuth, which never refreshes again, so a second
                        // token error ends in a forced logout instead of a refresh loop.
                        return apiCallNoAuth(functRequest)
                    }
                }

                is ResultCodeType.NoToken -> {
                    return checkResult.data as T?
                }

                is ResultCodeType.NormalResult -> {
                    return checkResult.data as T?
                }

                else -> {}
            }
        }

        is Result.Failed -> {
            LogUtil.e(BaseRepository.TAG, "[apiCallForV1] Failed")
            val checkResult = parseFailResultData(result.error, result.userToken)
            when (checkResult) {
                is ResultCodeType.TokenError -> {
                    if (LoginManager.instance.refreshToken()) {
                        return apiCallNoAuth(functRequest)
                    }
                }

                is ResultCodeType.NoToken -> {
                    return checkResult.data as T?
                }

                is ResultCodeType.NormalResult -> {
                    return checkResult.data as T?
                }

                else -> {
                    val exception = ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false,
                    )
                    return exception.let {
                        // Compares exact classes, so only TeleResponse and PhrResponse get a
                        // fallback body; any other T, including subclasses, yields null.
                        when (T::class) {
                            TeleResponse::class -> {
                                val response = TeleResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                // Title and message of the BaseMessage share one text: the
                                // exception title, or its message when the title is null.
                                response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            PhrResponse::class -> {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                // PhrResponse carries a plain string message, unlike the
                                // BaseMessage used by TeleResponse.
                                response.message = it.title ?: it.message
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            }
        }

        is Result.Error -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallForV1] Error: ${result.apiException}")
            // Keeps the exception from the result when there is one; the generic forbidden strings
            // are used only when it is null.
            val exception = result.apiException ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false,
            )
            return exception.let {
                when (T::class) {
                    TeleResponse::class -> {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    PhrResponse::class -> {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = it.title ?: it.message
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    }

    // Reached when the token refresh fails, or when a success body yields a result type not
    // matched above; callers then get null, not a NETWORK_ERROR response.
    return null
}

private suspend inline fun <reified T : Any> BaseRepository.apiCallNoAuth(
    noinline functRequest: suspend () -> Response<T>
): T? {
    return when (val result = getApiResult(functRequest, null)) {
        is Result.Success -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Success")
            // The body is returned as is; handleSuccessResultData is not run on the retried call.
            result.data
        }

        is Result.Failed -> {
            LogUtil.e(BaseRepository.TAG, "[apiCallNoAuth] Failed")
            val checkResult = parseFailResultData(result.error, result.userToken)
            when (checkResult) {
                is ResultCodeType.TokenError -> {
                    // Picks the readable message by the runtime type of the parsed body; a null
                    // message also falls back to the raw error.
                    val messageStr = when (checkResult.data) {
                        is TeleResponse<*> -> {
                            (checkResult.data as TeleResponse<*>).messageStr
                        }

                        is PhrResponse<*> -> {
                            (checkResult.data as PhrResponse<*>).message
                        }

                        else -> {
                            result.error
                        }
                    } ?: result.error
                    // A token error after a refresh logs the user out with the server's message,
                    // or the raw error body when no message is found.
                    LoginManager.instance.onForceToLogout(
                        LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, messageStr,
                    )
                    return null
                }

                is ResultCodeType.NoToken -> {
                    return checkResult.data as T?
                }

                is ResultCodeType.NormalResult -> {
                    return checkResult.data as T?
                }

                else -> {
                    val exception = ApiException(
                        App.instance.getString(R.string.error_service_forbidden),
                        App.instance.getString(R.string.error_service_forbidden_description),
                        false,
                    )
                    return exception.let {
                        when (T::class) {
                            TeleResponse::class -> {
                                val response = TeleResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            PhrResponse::class -> {
                                val response = PhrResponse<Any>()
                                response.success = false
                                response.code = "NETWORK_ERROR"
                                response.message = it.title ?: it.message
                                response.data = null
                                response.apiException = it
                                response as T
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            }
        }

        is Result.Error -> {
            LogUtil.d(BaseRepository.TAG, "[apiCallNoAuth] Error: ${result.apiException}")
            val exception = result.apiException ?: ApiException(
                App.instance.getString(R.string.error_service_forbidden),
                App.instance.getString(R.string.error_service_forbidden_description),
                false,
            )
            return exception.let {
                when (T::class) {
                    TeleResponse::class -> {
                        val response = TeleResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = BaseMessage(it.title ?: it.message, it.title ?: it.message)
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    PhrResponse::class -> {
                        val response = PhrResponse<Any>()
                        response.success = false
                        response.code = "NETWORK_ERROR"
                        response.message = it.title ?: it.message
                        response.data = null
                        response.apiException = it
                        response as T
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    }
}
