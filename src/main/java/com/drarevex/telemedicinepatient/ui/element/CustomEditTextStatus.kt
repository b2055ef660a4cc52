package com.drarevex.telemedicinepatient.ui.element

import com.drarevex.telemedicinepatient.util.StringUtils

/**
 * The older screens name the input state here; it is the one enum of StringUtils.
 */
typealias CustomEditTextStatus = StringUtils.CustomEditTextStatus
