// Stand-in for Android-PickerView 4.1 (not served): TimePickerBuilder under its shrunk name b.b_2.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.d.g;

public class b_2 extends TimePickerBuilder {
    public b_2(Context context, g listener) {
        super(context, listener);
    }
}
