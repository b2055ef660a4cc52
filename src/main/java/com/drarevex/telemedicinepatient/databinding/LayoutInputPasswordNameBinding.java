/*
 * Gives typed access to the password-and-name input layout: leave and OK buttons, name and
 * password fields, and the two LinearLayout rows with ids layout_name and layout_pwd. inflate
 * creates the tree and hands it to bind, which resolves six ids one by one and throws on the first
 * missing one. The binding is built only after all six resolve. Callers read the public final
 * fields, so the references stay fixed for the binding's lifetime.
 */
package com.drarevex.telemedicinepatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarevex.telemedicinepatient.R;

public final class LayoutInputPasswordNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeave;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editPwd;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutPwd;

  private LayoutInputPasswordNameBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeave,
      @NonNull Button btnOk, @NonNull EditText editName, @NonNull EditText editPwd,
      @NonNull LinearLayout layoutName, @NonNull LinearLayout layoutPwd) {
    this.rootView = rootView;
    this.btnLeave = btnLeave;
    this.btnOk = btnOk;
    this.editName = editName;
    this.editPwd = editPwd;
    this.layoutName = layoutName;
    this.layoutPwd = layoutPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputPasswordNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPasswordNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root params come from the parent while attach stays false here, which keeps the returned
    // view the LinearLayout root that bind casts.
    View root = inflater.inflate(R.layout.layout_input_password_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPasswordNameBinding bind(@NonNull View rootView) {
    int id;
    // The lookups below run top to bottom. If edit_name and layout_pwd are both absent, the
    // exception names edit_name, the third id checked, and layout_pwd is never looked up.
    missingId: {
      Button btnLeave = rootView.findViewById(R.id.btn_leave);
      if (btnLeave == null) {
        id = R.id.btn_leave;
        break missingId;
      }

      Button btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        id = R.id.btn_ok;
        break missingId;
      }

      EditText editName = rootView.findViewById(R.id.edit_name);
      if (editName == null) {
        id = R.id.edit_name;
        break missingId;
      }

      EditText editPwd = rootView.findViewById(R.id.edit_pwd);
      if (editPwd == null) {
        id = R.id.edit_pwd;
        break missingId;
      }

      LinearLayout layoutName = rootView.findViewById(R.id.layout_name);
      if (layoutName == null) {
        id = R.id.layout_name;
        break missingId;
      }

      LinearLayout layoutPwd = rootView.findViewById(R.id.layout_pwd);
      if (layoutPwd == null) {
        id = R.id.layout_pwd;
        break missingId;
      }

      // The root cast happens last, so a layout holding all six ids under a non-LinearLayout root
      // passes every lookup and then fails with ClassCastException.
      return new LayoutInputPasswordNameBinding((LinearLayout) rootView, btnLeave, btnOk, editName,
          editPwd, layoutName, layoutPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
