// Stand-in for Android-PickerView 4.1 (not served): OptionsPickerView under its shrunk name f.b_2.
package com.bigkoo.pickerview.f;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class b_2 extends OptionsPickerView {
    public b_2(Context context, OnOptionsSelectListener listener, boolean isDialog) {
        super(context, listener, isDialog);
    }
}
