// Stand-in for Android-PickerView 4.1 (not served): picker of up to three independent lists, one NumberPicker each.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * The columns are filled from the lists when the picker is shown, so a list refilled after setNPicker
 * shows its current items. A null or empty list has no column and reports its set index.
 */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<?>[] lists = new List<?>[3];
    private final int[] options = new int[3];
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean isDialog) {
        super(context, isDialog);
        this.listener = listener;
    }

    /**
     * The items of each column, shown by their toString().
     */
    public void setNPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        lists = new List<?>[]{options1Items, options2Items, options3Items};
    }

    /**
     * The index each column starts at.
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        options[0] = option1;
        options[1] = option2;
        options[2] = option3;
    }

    @Override
    public void show() {
        removeColumns();
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (lists[i] == null || lists[i].isEmpty()) {
                continue;
            }
            String[] labels = new String[lists[i].size()];
            for (int j = 0; j < labels.length; j++) {
                labels[j] = String.valueOf(lists[i].get(j));
            }
            pickers[i] = addColumn(0, labels.length - 1, options[i], labels);
        }
        super.show();
    }

    @Override
    protected void onConfirm(View v) {
        for (int i = 0; i < 3; i++) {
            if (pickers[i] != null) {
                options[i] = pickers[i].getValue();
            }
        }
        listener.onOptionsSelect(options[0], options[1], options[2], v);
    }
}
