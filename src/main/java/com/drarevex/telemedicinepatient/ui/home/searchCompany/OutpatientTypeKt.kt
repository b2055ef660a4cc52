/*
 * Code strings carried by OutpatientType entries and matched by fromCode.
 */
package com.drarevex.telemedicinepatient.ui.home.searchCompany

const val OUTPATIENT_TYPE_GENERAL = "1000"

const val OUTPATIENT_TYPE_CONSULTATION = "2102"
