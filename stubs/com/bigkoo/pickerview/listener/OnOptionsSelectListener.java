/*
 * Stand-in for the Android-PickerView options picker (com.bigkoo.pickerview), which Maven Central does not
 * serve. Only the members util/TWDatePicker calls: a plain dialog of three NumberPicker wheels, not the
 * library.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** The wheels' indexes when the submit button is pressed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
