/*
 * Holds a view model for the permission screen with no state.
 */
package com.drarevex.telemedicinepatient.ui.home.permission

import androidx.lifecycle.ViewModel

class PermissionViewModel: ViewModel()
