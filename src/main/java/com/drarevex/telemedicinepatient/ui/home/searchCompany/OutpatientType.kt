/*
 * Maps each outpatient flow, general or consultation, to a code string and to the string resources
 * that label the company-search screen: its header, back text, search hint, empty message, the two
 * per-result actions and a result message. SearchCompanyFragment reads these fields from the type
 * held by its view model, and fromCode turns a code string back into a type.
 */
package com.drarevex.telemedicinepatient.ui.home.searchCompany

import com.drarevex.telemedicinepatient.R

enum class OutpatientType(
    val code: String,
    val companyHeaderRes: Int,
    val backRes: Int,
    val searchHintRes: Int,
    val emptyCompanyRes: Int,
    val checkDepartmentRes: Int,
    val checkInfoRes: Int,
    val resultMessageRes: Int,
){
    GENERAL(
        code = OUTPATIENT_TYPE_GENERAL,
        companyHeaderRes = R.string.search_hospital,
        backRes = R.string.outpatient_page,
        searchHintRes = R.string.hint_search_hospital,
        emptyCompanyRes = R.string.empty_message_hospital,
        checkDepartmentRes = R.string.action_choose_department,
        checkInfoRes = R.string.action_hospital_info,
        resultMessageRes = R.string.choose_result_symptom_operation_related
    ),
    CONSULT(
        code = OUTPATIENT_TYPE_CONSULTATION,
        companyHeaderRes = R.string.search_institution,
        backRes = R.string.consult_page,
        searchHintRes = R.string.hint_search_institution,
        emptyCompanyRes = R.string.empty_message_institution,
        checkDepartmentRes = R.string.action_choose_project,
        checkInfoRes = R.string.action_institution_info,
        resultMessageRes = R.string.choose_result_symptom_consult_related
    );

    companion object {
        /**
         * Matches by exact string equality, so a null, empty or unknown code falls back to GENERAL
         * and callers always get a type; for example, OUTPATIENT_TYPE_CONSULTATION gives CONSULT,
         * while any other string gives GENERAL.
         */
        fun fromCode(code: String?): OutpatientType {
            return entries.firstOrNull { it.code == code } ?: GENERAL
        }
    }
}
