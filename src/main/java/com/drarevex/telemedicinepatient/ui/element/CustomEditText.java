/*
 * Wraps an inflated EditText in a FrameLayout and exposes three things: text listeners, setting
 * the text, and a status that picks the background. The status is never worked out here. Callers
 * compute it and push it in with setStatus, and getStatus returns whatever was set last.
 */
package com.drarevex.telemedicinepatient.ui.element;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarevex.telemedicinepatient.R;
import com.drarevex.telemedicinepatient.util.StringUtils;

/**
 * Input box of the older screens: an EditText (R.id.edit_text) whose frame turns red while the
 * status is RegexFail. Listeners get the text after each change.
 */
public class CustomEditText extends FrameLayout {

  public interface OnTextChangedListener {
    void onTextChanged(@Nullable Editable text);
  }

  private final EditText editText;

  private StringUtils.CustomEditTextStatus status = StringUtils.CustomEditTextStatus.Empty;

  public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.custom_edit_text, this, true);
    editText = findViewById(R.id.edit_text);
    // Starts on the normal box background, which matches the initial Empty status.
    editText.setBackgroundResource(android.R.drawable.editbox_background);
  }

  public void addTextChangedListener(@NonNull OnTextChangedListener listener) {
    // Each call adds another watcher, so listeners pile up and none can be removed. Only
    // afterTextChanged forwards anything.
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        listener.onTextChanged(s);
      }
    });
  }

  public void setTexts(@Nullable String text) {
    // Setting text from code also runs the watchers, so registered listeners fire here too.
    editText.setText(text);
  }

  @NonNull
  public StringUtils.CustomEditTextStatus getStatus() {
    return status;
  }

  public void setStatus(@NonNull StringUtils.CustomEditTextStatus status) {
    // Empty and RegexPass both fall back to the same default box.
    this.status = status;
    editText.setBackgroundResource(status == StringUtils.CustomEditTextStatus.RegexFail
        ? R.drawable.bg_custom_edit_text_error : android.R.drawable.editbox_background);
  }
}
