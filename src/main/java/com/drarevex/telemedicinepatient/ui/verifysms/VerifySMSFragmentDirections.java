/*
 * Supplies the SMS verification screen's single navigation action, which goes on to the reset
 * password screen with no arguments.
 */
package com.drarevex.telemedicinepatient.ui.verifysms;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.drarevex.telemedicinepatient.R;

public class VerifySMSFragmentDirections {
  private VerifySMSFragmentDirections() {
  }

  public static NavDirections actionVerifySMSFragmentToResetPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_verifySMSFragment_to_resetPasswordFragment);
  }
}
