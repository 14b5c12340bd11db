// Stand-in for Android-PickerView 4.1 (not served): date/time picker, one NumberPicker per field that setType shows.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Columns for year (1900–2100), month, day, hour, minute and second start at the current time;
 * the day column follows the length of the chosen month. Hidden fields keep the current time.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, boolean isDialog) {
        super(context, isDialog);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            // Calendar counts months from 0; the column shows 1–12.
            pickers[i] = addColumn(MIN[i], MAX[i], now.get(FIELDS[i]) + (i == 1 ? 1 : 0), null);
            pickers[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.OnValueChangeListener monthLength = (picker, oldValue, newValue) -> pickers[2].setMaxValue(
                new GregorianCalendar(pickers[0].getValue(), pickers[1].getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        pickers[0].setOnValueChangedListener(monthLength);
        pickers[1].setOnValueChangedListener(monthLength);
        monthLength.onValueChange(null, 0, 0);
    }

    @Override
    protected void onConfirm(View v) {
        Calendar picked = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            picked.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        listener.onTimeSelect(picked.getTime(), v);
    }
}
