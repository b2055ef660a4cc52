package com.drarevex.telemedicinepatient.ui.custom.setting

import android.widget.EditText

/**
 * Appends to the existing filters, so filters already on the field still apply.
 */
fun EditText.limitDecimal(maxInt: Int, maxFrac: Int) {

  filters = filters + DecimalDigitsInputFilter(maxInt, maxFrac)

}
