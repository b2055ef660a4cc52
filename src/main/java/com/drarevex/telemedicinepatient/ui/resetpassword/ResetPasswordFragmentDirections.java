/*
 * Supplies the reset password screen's single navigation action, which goes back to the login
 * screen without any arguments.
 */
package com.drarevex.telemedicinepatient.ui.resetpassword;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.drarevex.telemedicinepatient.R;

public class ResetPasswordFragmentDirections {
  private ResetPasswordFragmentDirections() {
  }

  public static NavDirections actionResetPasswordFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_resetPasswordFragment_to_loginFragment);
  }
}
