/*
 * Fetches the prescription guideline for one company from the prescription service, wrapped in
 * TeleResponse rather than PhrResponse.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.GetPrescriptionGuidelineResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun getGuideline(companyId: String) : Response<TeleResponse<GetPrescriptionGuidelineResponse>>{
	val apiService = ServiceFactory.createPrescriptionService()
	// companyId is forwarded as given, with no validation.
	return apiService.getGuideline(companyId)
}
