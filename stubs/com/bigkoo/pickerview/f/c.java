// Stand-in for Android-PickerView 4.1 (not served): TimePickerView under its shrunk name f.c.
package com.bigkoo.pickerview.f;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class c extends TimePickerView {
    public c(Context context, OnTimeSelectListener listener, boolean[] type, boolean isDialog) {
        super(context, listener, type, isDialog);
    }
}
