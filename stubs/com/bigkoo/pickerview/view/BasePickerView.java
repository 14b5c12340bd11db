// Stand-in for Android-PickerView 4.1 (not served): base of the pickers, a 取消/确定 bar over NumberPicker columns, in a Dialog or over the activity.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The bar and the columns sit in a container at the bottom of a full-size layer. The layer is the
 * content of a Dialog, or, without one, is laid dimmed over the activity's content view. A tap on
 * 确定 reports the choice and closes; 取消 or a tap beside the container only closes.
 */
public abstract class BasePickerView {
    protected final Context context;
    private final LinearLayout columns;
    private final LinearLayout container;
    private final FrameLayout layer;
    private final Dialog dialog;

    protected BasePickerView(Context context, boolean isDialog) {
        this.context = context;
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消", v -> dismiss()));
        bar.addView(button("确定", v -> {
            onConfirm(v);
            dismiss();
        }));
        columns = new LinearLayout(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setClickable(true);
        container.addView(bar);
        container.addView(columns);
        layer = new FrameLayout(context);
        layer.addView(container, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM));
        layer.setOnClickListener(v -> dismiss());
        dialog = isDialog ? new Dialog(context) : null;
        if (dialog != null) {
            dialog.setContentView(layer);
        } else {
            layer.setBackgroundColor(0x80000000);
        }
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Adds a column from min to max set to value; labels, when given, are shown instead of the numbers.
     */
    protected NumberPicker addColumn(int min, int max, int value, String[] labels) {
        NumberPicker column = new NumberPicker(context);
        column.setMinValue(min);
        column.setMaxValue(max);
        column.setDisplayedValues(labels);
        column.setValue(value);
        columns.addView(column, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        return column;
    }

    protected void removeColumns() {
        columns.removeAllViews();
    }

    /**
     * Reports the columns' values to the listener; v is the 确定 button.
     */
    protected abstract void onConfirm(View v);

    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (layer.getParent() == null) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(layer);
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    /**
     * The Dialog the picker opens in, or null when it is laid over the activity.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The container of the bar and the columns; its parent is a FrameLayout.
     */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
