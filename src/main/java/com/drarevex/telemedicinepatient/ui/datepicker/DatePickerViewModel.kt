package com.drarevex.telemedicinepatient.ui.datepicker

import androidx.lifecycle.ViewModel

/**
 * The date picker dialog's view model, shared with its host activity; the dialog keeps no state
 * in it yet.
 */
class DatePickerViewModel : ViewModel()
