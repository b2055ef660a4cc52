/*
 * Groups the patient app's remote calls into nested singletons by area (account, communication,
 * outpatient, user, appointment, file service, resources). Each method forwards its arguments to a
 * ServiceFactory service or to an inherited request helper. That request is wrapped in a lambda
 * and handed to one of the wrappers inherited from BaseRepository, so the wrapper decides when the
 * request runs and what the caller gets back. The main difference between methods is which wrapper
 * they use. Results are nullable, so callers must handle null. Every method suspends and must run
 * inside a coroutine.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.CheckAppVersionData
import com.drarevex.telemedicinepatient.retrofit.model.CreateAppointmentData
import com.drarevex.telemedicinepatient.retrofit.model.ForgetPasswordData
import com.drarevex.telemedicinepatient.retrofit.model.GetAppointmentStatusListData
import com.drarevex.telemedicinepatient.retrofit.model.GetCommunicateData
import com.drarevex.telemedicinepatient.retrofit.model.GetCountryCodeListData
import com.drarevex.telemedicinepatient.retrofit.model.GetFileListData
import com.drarevex.telemedicinepatient.retrofit.model.GetOutpatientStatusListData
import com.drarevex.telemedicinepatient.retrofit.model.GetPaymentTypeData
import com.drarevex.telemedicinepatient.retrofit.model.GetTimeTypeData
import com.drarevex.telemedicinepatient.retrofit.model.ListWeeklyBody
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import com.drarevex.telemedicinepatient.retrofit.model.PatientData
import com.drarevex.telemedicinepatient.retrofit.model.PatientGetAppointmentData
import com.drarevex.telemedicinepatient.retrofit.model.QueryDoctorData
import com.drarevex.telemedicinepatient.retrofit.model.QueryProgressData
import com.drarevex.telemedicinepatient.retrofit.model.QueryRecordsData
import com.drarevex.telemedicinepatient.retrofit.model.RegisterData
import com.drarevex.telemedicinepatient.retrofit.model.ReplyInviteBody
import com.drarevex.telemedicinepatient.retrofit.model.ReplyReserveBody
import com.drarevex.telemedicinepatient.retrofit.model.RetrieveAppointmentData
import com.drarevex.telemedicinepatient.retrofit.model.UploadFileData
import com.drarevex.telemedicinepatient.retrofit.model.WeeklyData

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Nested objects call the inherited wrappers unqualified because ApiHelper is a singleton whose
 * members are in scope inside them. Callers address methods by area, for example
 * ApiHelper.Account.login(...) or ApiHelper.Appointment.retrieve(...). ApiHelper declares no
 * fields of its own.
 */
object ApiHelper : BaseRepository() {
    /**
     * Account mixes wrappers. updatePatientForApp and updatePassword go through safeAuthApiCall,
     * login goes through safeLoginApiCall, and the other methods use the plain safeApiCall.
     */
    object Account {
        suspend fun register(
            name: String,
            birthday: String,
            personalId: String,
            personalIdType: String,
            passportCountryCode: String,
            mobile: String,
            password: String,
            companyCode: String
        ): BaseResponse<RegisterData>? {
            // The request goes through the inherited registerRequest helper, not ACCOUNT_SERVICE
            // directly. All eight arguments are Strings passed by position, so a swapped pair such
            // as mobile and password would still compile and reach the server in the wrong fields.
            return safeApiCall(
                call = {
                    registerRequest(
                        name, birthday, personalId, personalIdType, passportCountryCode, mobile, password, companyCode
                    )
                }
            )
        }

        suspend fun updatePatientForApp(
            name: String,
            personalId: String,
            personalIdType: String,
            passportCountryCode: String,
            birthday: String
        ): BaseResponse<*>? {
            // The parameter order here differs from register: birthday comes last instead of
            // second. Since every value is a String, keep call sites aligned with this signature
            // and not with register's.
            return safeAuthApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.updatePatientForApp(
                        name, personalId, personalIdType, passportCountryCode, birthday
                    )
                }
            )
        }

        suspend fun login(
            account: String,
            password: String,
            fcmToken: String
        ): BaseResponse<LoginData>? {
            // login is the only method that uses safeLoginApiCall. Whatever that wrapper does
            // beyond the plain one applies only to this request.
            return safeLoginApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.login(
                        account, password, fcmToken
                    )
                }
            )
        }

        /**
         * logout needs the same fcmToken string that was passed to login. It goes through the
         * plain wrapper, not the authenticated one.
         */
        suspend fun logout(fcmToken: String): BaseResponse<LoginData>? {
            return safeApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.logout(fcmToken)
                }
            )
        }

        suspend fun refreshToken(token: String): BaseResponse<LoginData>? {
            // refreshToken calls the inherited refreshTokenRequest helper rather than a
            // ServiceFactory service, through the plain wrapper.
            return safeApiCall(
                call = {
                    refreshTokenRequest(token)
                }
            )
        }

        /**
         * checkVerifyCode identifies the user by accountId, while resendVerifyCode, forgetPassword
         * and resetPassword take an account string instead. Callers must pass the matching
         * identifier to each.
         */
        suspend fun checkVerifyCode(
            accountId: String,
            verifyCode: String
        ): BaseResponse<*>? {
            return safeApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.checkVerifyCode(accountId, verifyCode)
                }
            )
        }

        suspend fun resendVerifyCode(account: String): BaseResponse<*>? {
            return safeApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.resendVerifyCode(account)
                }
            )
        }

        suspend fun forgetPassword(account: String): BaseResponse<ForgetPasswordData>? {
            return safeApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.forgetPassword(account)
                }
            )
        }

        suspend fun resetPassword(
            account: String,
            verifyCode: String,
            password: String
        ): BaseResponse<LoginData>? {
            return safeApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.resetPassword(account, verifyCode, password)
                }
            )
        }

        suspend fun updatePassword(
            oldPassword: String,
            newPassword: String
        ): BaseResponse<LoginData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE.updatePassword(oldPassword, newPassword)
                }
            )
        }

        suspend fun checkAppVersion(
            appName: String,
            version: String,
            buildNumber: String,
            platform: String
        ): BaseResponse<CheckAppVersionData>? {
            // checkAppVersion uses ACCOUNT_SERVICE_NO_AUTHORIZATION, a separate service object
            // from ACCOUNT_SERVICE. All four strings are forwarded positionally in the order
            // appName, version, buildNumber, platform.
            return safeApiCall(
                call = {
                    ServiceFactory.ACCOUNT_SERVICE_NO_AUTHORIZATION.checkAppVersion(
                        appName, version, buildNumber, platform
                    )
                }
            )
        }
    }

    object Communicate {
        suspend fun getCommunicateSchedule(): BaseResponse<List<GetCommunicateData>>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.COMMUNICATE_SERVICE.getCommunicateSchedule()
                }
            )
        }

        suspend fun replyReserve(
            reserveId: String,
            isReceiveCalling: Boolean
        ): BaseResponse<Any>? {
            // The body is built once, before the lambda. If the wrapper invokes the lambda more
            // than once, every invocation sends this same ReplyReserveBody instance.
            val body = ReplyReserveBody(reserveId, isReceiveCalling)
            return safeAuthApiCall(
                call = {
                    ServiceFactory.COMMUNICATE_SERVICE.replyReserve(body)
                }
            )
        }
    }

    object Outpatient {
        suspend fun getTimeType(): BaseResponse<GetTimeTypeData>? {
            // getTimeType is the only Outpatient call that uses the plain wrapper; the others use
            // safeAuthApiCall.
            return safeApiCall(
                call = {
                    ServiceFactory.OUTPATIENT_SERVICE.getTimeType()
                }
            )
        }

        /**
         * The caller builds the ListWeeklyBody, and it is forwarded unchanged.
         */
        suspend fun listWeekly(listWeeklyBody: ListWeeklyBody): BaseResponse<List<WeeklyData>>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.OUTPATIENT_SERVICE.listWeekly(listWeeklyBody)
                }
            )
        }

        suspend fun replyInvite(
            isAccept: Boolean,
            mibevoRoomUrl: String,
            mibevoPin: String
        ): BaseResponse<String>? {
            // As in replyReserve, the ReplyInviteBody is created outside the lambda, so repeated
            // invocations reuse one body. Field order in the body is isAccept, mibevoRoomUrl,
            // mibevoPin.
            val body = ReplyInviteBody(isAccept, mibevoRoomUrl, mibevoPin)
            return safeAuthApiCall(
                call = {
                    ServiceFactory.OUTPATIENT_SERVICE.replyInvite(body)
                }
            )
        }

        /**
         * Appointment.getStatusList has the same name but returns GetAppointmentStatusListData, so
         * callers must qualify which object they mean.
         */
        suspend fun getStatusList(): BaseResponse<GetOutpatientStatusListData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.OUTPATIENT_SERVICE.getStatusList()
                }
            )
        }
    }

    object User {
        suspend fun profile(): BaseResponse<PatientData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.USER_SERVICE.profile()
                }
            )
        }

        suspend fun queryDoctor(): BaseResponse<QueryDoctorData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.USER_SERVICE.queryDoctor()
                }
            )
        }
    }

    object Appointment {
        suspend fun getStatusList(): BaseResponse<GetAppointmentStatusListData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.getStatusList()
                }
            )
        }

        /**
         * patientId and outpatientId are both Strings and are forwarded in that order.
         */
        suspend fun create(
            patientId: String,
            outpatientId: String
        ): BaseResponse<CreateAppointmentData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.create(patientId, outpatientId)
                }
            )
        }

        /**
         * hospitalSyncCreate is overloaded by arity. hospitalSyncCreate(patientId, outpatientId)
         * resolves here and returns CreateAppointmentData. hospitalSyncCreate(appointmentId)
         * resolves to the one-argument form below, which returns BaseResponse<Any>.
         */
        suspend fun hospitalSyncCreate(
            patientId: String,
            outpatientId: String
        ): BaseResponse<CreateAppointmentData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.hospitalSyncCreate(patientId, outpatientId)
                }
            )
        }

        /**
         * Cancels by appointmentId alone, the same identifier the one-argument hospitalSyncCreate
         * takes.
         */
        suspend fun hospitalSyncCancel(
            appointmentId: String
        ): BaseResponse<Any>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.hospitalSyncCancel(appointmentId)
                }
            )
        }

        /**
         * One-argument overload. Removing a parameter from the two-argument form would make the
         * signatures clash.
         */
        suspend fun hospitalSyncCreate(
            appointmentId: String
        ): BaseResponse<Any>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.hospitalSyncCreate(appointmentId)
                }
            )
        }

        suspend fun retrieve(
            appointmentId: String
        ): BaseResponse<RetrieveAppointmentData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.retrieve(appointmentId)
                }
            )
        }

        /**
         * Three positional Strings in the order appointmentId, outpatientId, patientPID. The
         * result is a star-projected BaseResponse, so callers can read only the untyped payload.
         */
        suspend fun update(
            appointmentId: String,
            outpatientId: String,
            patientPID: String
        ): BaseResponse<*>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.update(appointmentId, outpatientId, patientPID)
                }
            )
        }

        /**
         * status comes before appointmentId here, unlike the other appointment methods where the
         * id leads. A swap still compiles because both are Strings.
         */
        suspend fun updateStatus(
            status: String,
            appointmentId: String
        ): BaseResponse<*>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.updateStatus(status, appointmentId)
                }
            )
        }

        /**
         * patientGet and getAppointmentRecordForPatient return the same PatientGetAppointmentData
         * type but call different service methods.
         */
        suspend fun patientGet(): BaseResponse<PatientGetAppointmentData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.patientGet()
                }
            )
        }

        /**
         * Progress is looked up by outpatientId, not by appointmentId.
         */
        suspend fun queryProgress(
            outpatientId: String
        ): BaseResponse<QueryProgressData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.queryProgress(outpatientId)
                }
            )
        }

        suspend fun queryRecords(): BaseResponse<List<QueryRecordsData>>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.queryRecords()
                }
            )
        }

        /**
         * All eight values, including imgSize and imgData, are Strings, so callers convert sizes
         * and encode image bytes before calling. They are forwarded positionally in the
         * signature's order.
         */
        suspend fun saveAgreement(
            customerID: String,
            appointmentID: String,
            userApproveAgreementURL: String,
            imgTime: String,
            imgTimezone: String,
            imgSize: String,
            imgData: String,
            imgFormat: String
        ): BaseResponse<*>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.saveAgreement(customerID, appointmentID, userApproveAgreementURL, imgTime, imgTimezone, imgSize, imgData, imgFormat)
                }
            )
        }

        /**
         * Takes no arguments and goes through the authenticated wrapper.
         */
        suspend fun getPaymentTypeList(): BaseResponse<GetPaymentTypeData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.getPaymentTypeList()
                }
            )
        }

        suspend fun getAppointmentRecordForPatient(): BaseResponse<PatientGetAppointmentData>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.APPOINTMENT_SERVICE.getAppointmentRecordForPatient()
                }
            )
        }
    }

    object Service {
        suspend fun uploadFile(
            file: MultipartBody.Part,
            appointmentID: RequestBody
        ): BaseResponse<UploadFileData>? {
            // The caller must build the MultipartBody.Part for the file and the RequestBody for
            // appointmentID. This method only forwards them.
            return safeAuthApiCall(
                call = {
                    ServiceFactory.SERVICE_SERVICE.uploadFile(file, appointmentID)
                }
            )
        }

        suspend fun downloadFile(
            fileManagementID: String
        ): ResponseBody? {
            // This is the only method that returns a raw OkHttp ResponseBody instead of a
            // BaseResponse, via safeAuthApiDownloadCall. A non-null body holds an open stream that
            // the consumer must read and close.
            return safeAuthApiDownloadCall(
                call = {
                    ServiceFactory.SERVICE_SERVICE.downloadFile(fileManagementID)
                }
            )
        }

        /**
         * Lists files by appointmentID. The returned ids are the fileManagementID values that
         * downloadFile and deleteFile take.
         */
        suspend fun getFileList(
            appointmentID: String
        ): BaseResponse<List<GetFileListData>>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.SERVICE_SERVICE.getFileList(appointmentID)
                }
            )
        }


        /**
         * Deletion is keyed by fileManagementID and returns an untyped BaseResponse<Any>.
         */
        suspend fun deleteFile(
            fileManagementID: String
        ): BaseResponse<Any>? {
            return safeAuthApiCall(
                call = {
                    ServiceFactory.SERVICE_SERVICE.deleteFile(fileManagementID)
                }
            )
        }
    }

    object Resources {
        suspend fun getCountryCodeList(): BaseResponse<GetCountryCodeListData>? {
            // The request goes through the inherited getCountryCodeListRequest helper, but unlike
            // register and refreshToken it is wrapped in the authenticated wrapper.
            return safeAuthApiCall(
                call = {
                    getCountryCodeListRequest()
                }
            )
        }
    }
}
