// Stand-in for Android-PickerView 4.1 (not served): builds an OptionsPickerView; a(..) are the shrunk names of isDialog/build.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.f.b_2;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private boolean isDialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * isDialog: true opens the picker in a Dialog, false lays it over the activity.
     */
    public OptionsPickerBuilder a(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /**
     * build
     */
    public b_2 a() {
        return new b_2(context, listener, isDialog);
    }
}
