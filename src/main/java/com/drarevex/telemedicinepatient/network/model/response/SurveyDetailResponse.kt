/*
 * Response model for one survey, holding its identifier, title, description, list of questions,
 * audit metadata and a completion flag. Every field, including those of the nested Question and
 * AuditInfo types, is nullable and defaults to null, so callers must handle absent values.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class SurveyDetailResponse(
        val uuid : String? = null,
        val title : String? = null,
        val description : String? = null,
        val questions : List<Question>? = null,
        val auditInfo : AuditInfo? = null,
        val isCompleted : Boolean? = null
){

        data class Question(
                val uuid : String? = null,
                val questionText : String? = null,
                val optionType : String? = null
        )

        data class AuditInfo(
                val createdBy : String? = null,
                val createdDate : String? = null,
                val lastModifiedBy : String? = null,
                val lastModifiedDate : String? = null
        )
}
