/*
 * Stand-in for the Android-PickerView options picker (com.bigkoo.pickerview), which Maven Central does not
 * serve. Only the members util/TWDatePicker calls: a plain dialog of three NumberPicker wheels, not the
 * library.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps three option columns and one selected index per column. setNPicker and setSelectOptions
 * clamp each index into its column and refill any wheels already shown: an index of 5 in a 3-item
 * column becomes 2, and an empty column gives 0 with one blank label. Each call to show builds
 * three new NumberPicker wheels in a dialog; each turn updates the indexes and reports them to the
 * change listener, and submit passes them to the select listener.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final String submitText;
    private final int contentTextSize;
    private final List<List<T>> columns = new ArrayList<>();
    private final int[] selected = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
            OnOptionsSelectChangeListener changeListener, String submitText, int contentTextSize) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.submitText = submitText;
        this.contentTextSize = contentTextSize;
    }

    /** The three columns; a selection past a shorter column's end moves to its last item. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        columns.clear();
        columns.add(new ArrayList<>(options1));
        columns.add(new ArrayList<>(options2));
        columns.add(new ArrayList<>(options3));
        setSelectOptions(selected[0], selected[1], selected[2]);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] wanted = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            int size = i < columns.size() ? columns.get(i).size() : 0;
            selected[i] = Math.max(0, Math.min(wanted[i], size - 1));
            if (wheels[i] != null) fill(i);
        }
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
            fill(i);
            wheels[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                selected[column] = newValue;
                if (changeListener != null) {
                    changeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
                }
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(submitText, (dialog, which) ->
                        selectListener.onOptionsSelect(selected[0], selected[1], selected[2], row))
                .show();
    }

    private void fill(int i) {
        List<T> items = i < columns.size() ? columns.get(i) : new ArrayList<>();
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int k = 0; k < items.size(); k++) labels[k] = String.valueOf(items.get(k));
        NumberPicker wheel = wheels[i];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(selected[i]);
    }
}
