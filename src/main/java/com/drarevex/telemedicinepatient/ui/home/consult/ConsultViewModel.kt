/*
 * Empty view model that ConsultFragment obtains; it holds no state or logic.
 */
package com.drarevex.telemedicinepatient.ui.home.consult

import androidx.lifecycle.ViewModel

class ConsultViewModel : ViewModel() {
}
