/*
 * Stand-in for the Android-PickerView options picker (com.bigkoo.pickerview), which Maven Central does not
 * serve. Only the members util/TWDatePicker calls: a plain dialog of three NumberPicker wheels, not the
 * library.
 */
package com.bigkoo.pickerview.listener;

/** The wheels' indexes each time one of them turns. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
