/*
 * Lays out a list of images as square cells in a grid, with the column count chosen from the mode
 * and the list size. setImagesData rebuilds the child views through the adapter, which must be set
 * first, and each click goes to the adapter and then to the optional listener. onMeasure and
 * onLayout share cellSize, so measured and placed cells are the same size.
 */
package com.cydaren.team.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片。setImagesData 的 mode 决定列数：
 * 0 按张数排成方格（1 张一列，2、4 张两列，其余三列），2 固定三列，4 全部排成一行。
 */
public class NineGridImageView<T> extends ViewGroup {

    public interface OnItemImageClickListener<T> {
        void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
    }

    /**
     * 4dp between cells, both across and down.
     */
    private final int gap;
    private NineGridImageAdapter<T> adapter;
    private OnItemImageClickListener<T> itemImageClickListener;
    /**
     * Kept so that click handlers pass the list that was last set.
     */
    private List<T> images;
    /**
     * Starts at 1 so that measuring before any data is set does not divide by zero; an empty list
     * leaves the previous value in place.
     */
    private int columns = 1;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setItemImageClickListener(OnItemImageClickListener<T> listener) {
        this.itemImageClickListener = listener;
    }

    /**
     * 显示图片，没有图片时隐藏
     */
    public void setImagesData(List<T> list, int mode) {
        images = list;
        // The old cells are dropped on every call, so images from an earlier list never remain.
        removeAllViews();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (mode == 2) {
            columns = 3;
        } else if (mode == 4) {
            // Puts every image in one row: 6 images give 6 columns.
            columns = list.size();
        } else {
            // Example: 1 image gives 1 column, 2 or 4 images give 2 columns (4 make a 2x2 square),
            // and 3 or 5 to 9 images give 3 columns.
            columns = list.size() == 1 ? 1 : (list.size() == 2 || list.size() == 4) ? 2 : 3;
        }
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final ImageView imageView = adapter.generateImageView(getContext());
            // Reads the images field at click time; each setImagesData call rebuilds these
            // listeners, so it holds the list they were made for.
            imageView.setOnClickListener(v -> {
                adapter.onItemImageClick(getContext(), imageView, index, images);
                if (itemImageClickListener != null) {
                    itemImageClickListener.onItemImageClick(getContext(), imageView, index, images);
                }
            });
            addView(imageView);
            // The cell is added before its image is displayed, so the display call gets a view
            // that already has a parent.
            adapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
    }

    private int cellSize(int width) {
        // Example: width 320 with no padding, 3 columns and a gap of 12 gives (320 − 24) / 3 = 98
        // per cell; any remainder is dropped.
        return (width - getPaddingLeft() - getPaddingRight() - gap * (columns - 1)) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Rounds up: 5 images in 3 columns need 2 rows.
        int rows = (getChildCount() + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Height is the rows of cells plus gaps between rows only, plus padding; with 0 rows only
        // the padding remains.
        setMeasuredDimension(width, rows * cell + Math.max(rows - 1, 0) * gap + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Cell i goes to column i % columns and row i / columns; with 3 columns, i = 4 sits at
            // column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
