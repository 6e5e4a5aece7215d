/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), not the library: a one-column options
 * picker, as this app uses it.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel();
    }

    /** The items shown (by their toString); the wheel starts at the builder's selected index. */
    public void setPicker(List<T> items) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(options.cyclic);
        wheel.setValue(Math.max(0, Math.min(options.option1, labels.length - 1)));
        wheel.setEnabled(!items.isEmpty());
    }

    @Override
    protected void onSubmit(View submitView) {
        // An empty list has nothing to choose.
        if (wheel.isEnabled() && options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, submitView);
        }
    }
}
