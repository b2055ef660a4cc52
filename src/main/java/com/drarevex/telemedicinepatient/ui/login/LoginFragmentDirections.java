/*
 * Supplies the login screen's single navigation action, which leads to the SMS verification screen
 * and carries no arguments.
 */
package com.drarevex.telemedicinepatient.ui.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.drarevex.telemedicinepatient.R;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  public static NavDirections actionLoginFragmentToVerifySMSFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_verifySMSFragment);
  }
}
