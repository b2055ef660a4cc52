/*
 * Sealed into two cases, an institution holding CompanyInfoData or a plan holding
 * GetConsultingPlanResult, so an exhaustive when must handle both.
 */
package com.drarevex.telemedicinepatient.ui.home.consultPlan

import com.drarevex.telemedicinepatient.network.model.request.GetConsultingPlanResult
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData

sealed class ConsultPlanItem {
  data class InstitutionItem(val data: CompanyInfoData) : ConsultPlanItem()
  data class PlanItem(val data: GetConsultingPlanResult) : ConsultPlanItem()
}
