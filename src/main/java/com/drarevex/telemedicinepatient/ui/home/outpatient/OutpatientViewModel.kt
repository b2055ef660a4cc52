/*
 * Empty ViewModel with no state; OutpatientFragment only obtains an instance of it.
 */
package com.drarevex.telemedicinepatient.ui.home.outpatient

import androidx.lifecycle.ViewModel

class OutpatientViewModel : ViewModel()
