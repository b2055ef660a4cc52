/*
 * Declares the Retrofit calls for the account lifecycle: signup, login (patient and SSO), logout,
 * password change, forgot and reset, adding an identity, and login history. Each call POSTs and
 * returns the raw Response wrapping a PhrResponse envelope, so non-2xx statuses reach the caller
 * instead of being thrown. Some paths carry a v3/ prefix and others do not, so a renamed or moved
 * endpoint must keep its exact prefix.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.AddAccountIdentityRequest
import com.drarevex.telemedicinepatient.network.model.request.ChangeAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.request.GetLoginLogRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.request.ResetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.request.SignupRequest
import com.drarevex.telemedicinepatient.network.model.response.ChangeAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.ForgetAccountPasswordResponse
import com.drarevex.telemedicinepatient.network.model.response.GetLoginLogResponse
import com.drarevex.telemedicinepatient.network.model.response.LoginResponse
import com.drarevex.telemedicinepatient.network.model.response.LoginSSOResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountPhrService {
    /**
     * The data is typed Any, so callers receive no model from it; they should rely only on the
     * envelope and the HTTP status.
     */
    @POST("v3/account/addAccountIdentity")
    suspend fun addAccountIdentity(@Body body: AddAccountIdentityRequest): Response<PhrResponse<Any>>

    @POST("v3/account/changeAccountPassword")
    suspend fun changeAccountPassword(@Body body: ChangeAccountPasswordRequest): Response<PhrResponse<ChangeAccountPasswordResponse>>

    @POST("v3/account/forgotAccountPassword")
    suspend fun forgotAccountPassword(@Body body: ForgetAccountPasswordRequest): Response<PhrResponse<ForgetAccountPasswordResponse>>

    /**
     * This path has no v3/ prefix, unlike the password and signup calls.
     */
    @POST("account/loginLog/list")
    suspend fun getLoginLog(@Body body: GetLoginLogRequest): Response<PhrResponse<GetLoginLogResponse>>

    /**
     * This call posts a SignupRequest to the same path as signup, so the two calls differ only in
     * the body the caller builds.
     */
    @POST("v3/account/signup")
    suspend fun getOTP(@Body body: SignupRequest): Response<PhrResponse<Any>>

    @POST("account/loginPatientAccount")
    suspend fun login(@Body body: LoginRequest): Response<PhrResponse<LoginResponse>>

    @POST("account/loginDrareVexSSOAccount")
    suspend fun loginDrareVexSSOAccount(@Body body: LoginSSORequest): Response<PhrResponse<LoginSSOResponse>>

    /**
     * It takes no parameters, so nothing in this call itself names the account being logged out.
     */
    @POST("account/logoutPatientAccount")
    suspend fun logoutPatientAccount(): Response<PhrResponse<Any>>

    @POST("v3/account/resetAccountPassword")
    suspend fun resetAccountPassword(@Body body: ResetAccountPasswordRequest): Response<PhrResponse<ResetAccountPasswordResponse>>

    /**
     * This is the same endpoint and request type as getOTP, and both return untyped data.
     */
    @POST("v3/account/signup")
    suspend fun signup(@Body body: SignupRequest): Response<PhrResponse<Any>>

}
