/* Stand-in for Android-PickerView 4's OptionsPickerView (see BasePickerView): one wheel of options. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items = new ArrayList<>();
    private NumberPicker wheel;
    private int selected;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        options1Items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        selected = 0;
    }

    /** The callers pass one level only; the second and third levels are not shown. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        setPicker(options1Items);
    }

    @Override
    protected View createWheels(Context context) {
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, options1Items.size() - 1));
        if (!options1Items.isEmpty()) {
            String[] values = new String[options1Items.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = String.valueOf(options1Items.get(i));
            }
            wheel.setDisplayedValues(values);
        }
        wheel.setValue(Math.min(selected, wheel.getMaxValue()));
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        return wheel;
    }

    @Override
    protected void returnData() {
        selected = wheel.getValue();
        if (mPickerOptions.optionsSelectListener != null) {
            // Reports 0 for the second and third levels and a null view, where the library passes
            // each wheel's index and the tapped button.
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected, 0, 0, null);
        }
    }
}
