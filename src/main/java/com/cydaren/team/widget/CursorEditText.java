/*
 * Moves the cursor to the end of the text every time setText runs, so text placed in code is ready
 * to be continued.
 */
package com.cydaren.team.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 设置文字后光标停在末尾的输入框
 */
public class CursorEditText extends AppCompatEditText {

    public CursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setSelection(length());
    }
}
