/*
 * Declares an empty ViewModel subclass with no fields, state or methods.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.healthapp

import androidx.lifecycle.ViewModel

class HealthAppViewModel: ViewModel() {

}
