/*
 * Models the choose-result list rows as a closed set: institution and department rows that each
 * wrap a QueryDepartmentResult, a styled text row, and one shared filter row.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import android.text.SpannableString

import com.drarevex.telemedicinepatient.network.model.response.QueryDepartmentResult

sealed class ChooseResultItem {
  data class InstitutionData(val result: QueryDepartmentResult) : ChooseResultItem()
  data class DepartmentData(val result: QueryDepartmentResult) : ChooseResultItem()
  data class TextItem(val text: SpannableString) : ChooseResultItem()
  data object FilterItem : ChooseResultItem()
}
