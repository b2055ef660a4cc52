/*
 * Loads the payment types from the shared appointment service; because it returns a Retrofit
 * Response, HTTP error replies come back instead of being thrown.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetPaymentTypeData
import retrofit2.Response

suspend fun getPaymentTypeList(): Response<BaseResponse<GetPaymentTypeData>> {
    return ServiceFactory.APPOINTMENT_SERVICE.getPaymentTypeList()
}
