/*
 * Holds no state or logic; PlaceholderFragment obtains it through viewModels().
 */
package com.drarevex.telemedicinepatient.ui.home.placeholder

import androidx.lifecycle.ViewModel

class PlaceholderViewModel : ViewModel() {


}
