/*
 * Draws 27 index labels spaced evenly down the view and turns touches into list jumps.
 * onTouchEvent maps the touch height to a label and shades the bar while pressed. selectLetter
 * then looks that label up among the adapter's sections and scrolls the ListView there.
 * setListView must be called before the first touch.
 */
package com.cydaren.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 通讯录右侧的字母索引条。按住某个字母时，列表滚动到以该字母开头的分组
 * （列表的 adapter 实现 SectionIndexer，分组名为字母）。
 */
public class EaseSidebar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by setListView and dereferenced by selectLetter on every touch.
     */
    private ListView listView;

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sized in scaled pixels, so the labels follow the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets an equal slot, e.g. a 540px-tall bar gives 540 / 27 = 20px per label.
        float letterHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at the slot bottom minus half the spare space, which roughly
            // centres the text. With 20px slots and 16px text, label 0 is drawn at y = 20 - 2 =
            // 18.
            canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1) - (letterHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x22000000);
                // Maps y to a slot and clamps it, because a held finger can report y above 0 or
                // below the view. Example: y = 270 on a 540px bar gives (int) 13.5 = 13, the label
                // "N".
                int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
                selectLetter(LETTERS[index]);
                return true;
            // Up, cancel and any other action clear the pressed shading.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
    }

    private void selectLetter(String letter) {
        ListAdapter adapter = listView.getAdapter();
        // Without a SectionIndexer the touch does nothing.
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        // Sections are compared by their string form, so only an exact label match scrolls, and a
        // letter with no section leaves the list where it is.
        for (int i = 0; i < sections.length; i++) {
            if (letter.equals(String.valueOf(sections[i]))) {
                listView.setSelection(indexer.getPositionForSection(i));
                return;
            }
        }
    }
}
