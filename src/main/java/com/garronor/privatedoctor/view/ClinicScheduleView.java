/*
 * Draws a grid of ProfileClinicItem cells straight onto a canvas; each cell may get a background
 * fill and centered text, and a divider grid is drawn over them. setScheduleItems stores the
 * items, derives the row count from the column count, grows the line buffer, then requests layout
 * and redraw. onMeasure takes the height from rows times the configured row height, then
 * onResetCells precomputes divider coordinates from the measured size for onDraw to reuse. Items
 * fill the grid row by row, left to right.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garronor.doctor.provider.model.view.worksite.ProfileClinicItem;
import com.garronor.privatedoctor.R;

import java.util.List;

public class ClinicScheduleView extends View {

    /**
     * Read from the styleable attributes with a default of 8; initialize rejects values below 1,
     * so later divisions by it never divide by zero.
     */
    private int mColCount;

    /**
     * Derived in setScheduleItems as ceil(items / columns), so 10 items over 8 columns give 2
     * rows; it is 0 when no list is set.
     */
    private int mRowCount;

    /**
     * Used only by onMeasure; onDraw instead splits the measured height evenly among the rows.
     */
    private int mRowHeight;

    private int mDividerColor = 0xffeeeeee;

    private float mDividerWidth = 1;

    private List<ProfileClinicItem> mItems;

    /**
     * Reused for every cell in onDraw, so drawing allocates no rectangles.
     */
    private RectF mCell = new RectF();

    /**
     * Holds divider endpoints as x0, y0, x1, y1 quadruples filled by onResetCells;
     * setScheduleItems enlarges it when a bigger grid needs more room, and it never shrinks.
     */
    private float[] mCellLines = new float[180]; // (8 + 1) * (4 + 1) * 4

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();

    public ClinicScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    public ClinicScheduleView(Context context) {
        this(context, null, 0);
    }

    public ClinicScheduleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化 ClinicScheduleView
     * @param context A Context of the view.
     * @param attrs A set of attributes of the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    private void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.ClinicScheduleView,
                defStyleAttr,
                0
        );
        if (attributes != null) {
            // indices: span count, block height, divider color, divider width, text size
            mColCount = attributes.getInteger(0, 8);
            mRowHeight = attributes.getDimensionPixelSize(1, 0);
            mDividerColor = attributes.getColor(2, 0xffeeeeee);
            mDividerWidth = attributes.getDimensionPixelSize(3, 1);

            // Without the attribute, the text size falls back to 14 raw pixels, which is not
            // scaled by density.
            int textSize = attributes.getDimensionPixelSize(4, 14);
            mTextPaint.setTextSize(textSize);

            attributes.recycle();
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.getFontMetrics(mFontMetrics);
        if (getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        // This check runs after the attributes are read, so a styled span count of 0 or less fails
        // at construction.
        if (mColCount < 1) {
            throw new IllegalArgumentException("Span Count can not small than 1");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setScheduleItems supplies a list, nothing is drawn, not even the dividers.
        if (mItems == null) {
            return;
        }

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // Cell size comes from the measured size, so cells stretch when the parent forces a height
        // other than rows times mRowHeight.
        final float singleWidth = (width * 1.0f) / mColCount;
        final float singleHeight = (height * 1.0f) / mRowCount;

        mPaint.setStyle(Paint.Style.FILL);

        final int count = mItems.size();
        mTextPaint.getFontMetrics(mFontMetrics);
        // ascent is negative and descent positive, so half their sum recenters the glyphs
        // vertically: ascent -14 and descent 4 give -5, which puts the baseline 5 px below the
        // cell center.
        final float fontOffset =  (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int row = 0; row < mRowCount; row ++) {
            final int rowCountPerCol = row * mColCount;
            for (int col = 0; col < mColCount; col ++) {
                final int position = rowCountPerCol + col;
                if (position >= count) {
                    // Items fill the grid in order, so the first missing position ends the cells
                    // of its row; the dividers below are still drawn.
                    break; // find out all items.
                }
                ProfileClinicItem item = mItems.get(position);
                // A null entry leaves its cell blank but keeps its slot, so later items stay in
                // their grid positions.
                if (item == null) {
                    continue;
                }
                mCell.set(
                        col * singleWidth,
                        row * singleHeight,
                        (col + 1) * singleWidth,
                        (row + 1) * singleHeight
                );
                // Transparent backgrounds are skipped rather than painted.
                if (item.getBgColor() != Color.TRANSPARENT) {
                    mPaint.setColor(item.getBgColor());
                    canvas.drawRect(mCell, mPaint);
                }
                if (!TextUtils.isEmpty(item.getText())) {
                    mTextPaint.setColor(item.getTextColor());
                    canvas.drawText(
                            item.getText(),
                            mCell.centerX(),
                            mCell.centerY() - fontOffset,
                            mTextPaint
                    );
                }
            }
        }

        // Dividers are drawn after all cells so they sit on top of the fills.
        mPaint.setColor(mDividerColor);
        mPaint.setStrokeWidth(mDividerWidth);
        canvas.drawLines(mCellLines, 0, ((mRowCount + 1) * (mColCount + 1)) << 2, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        if (mItems != null) {
            int count = mItems.size();
            if (mColCount > 0) {
                // The height is whole rows times the row height: 10 items, 8 columns and a 100 px
                // row give ceil(1.25) * 100 = 200 px.
                height = (int) (Math.ceil(count * 1.0f / mColCount) * mRowHeight);
            }
        }

        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // getDefaultSize uses this content height only for an UNSPECIFIED spec; under AT_MOST or
        // EXACTLY the spec size wins, and width works the same way.
        height = getDefaultSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Line coordinates depend on the measured size, so they are rebuilt after every measure.
        onResetCells();
    }

    /**
     * 重置格子数组
     */
    private void onResetCells() {
        if (mItems == null) {
            return;
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final float singleWidth = (width * 1.0f) / mColCount;
        final float singleHeight = (height * 1.0f) / mRowCount;

        int arrayAt = 0;
        // The first mRowCount + 1 quadruples are full-width horizontal lines; 2 rows over a 200 px
        // height put them at y = 0, 100 and 200.
        for (int rowAt = 0; rowAt <= mRowCount; ++rowAt,
                arrayAt += 4) { // set HORIZONTAL Lines
            mCellLines[arrayAt]     = 0;
            mCellLines[arrayAt + 2] = width;
            mCellLines[arrayAt + 1] = mCellLines[arrayAt + 3] = rowAt * singleHeight;
        }

        // Vertical lines follow the horizontal ones in the same array, one per column edge, each
        // spanning from y = 0 to the full height.
        for (int colAt = 0; colAt <= mColCount; ++colAt,
                arrayAt += 4) { // set VERTICAL Lines
            mCellLines[arrayAt + 2] = mCellLines[arrayAt] = colAt * singleWidth;
            mCellLines[arrayAt + 1] = 0;
            mCellLines[arrayAt + 3] = height;
        }
    }

    public int getColCount() {
        return mColCount;
    }

    public int getRowCount() {
        return mRowCount;
    }

    /**
     * Set new items to the view.
     * @param items New items.
     */
    public void setScheduleItems(List<ProfileClinicItem> items) {
        mItems = items;
        if (mItems != null) {
            // Rows are the ceiling of items over columns: 10 items with 8 columns give 2 rows, and
            // 17 give 3.
            mRowCount = (int) Math.ceil(mItems.size() * 1.0f / mColCount);
            // The product of edge counts covers the (rows + 1) + (cols + 1) quadruples that
            // onResetCells writes; 2 rows and 8 columns give 3 * 9 * 4 = 108 floats.
            int lineCount = ((mRowCount + 1) * (mColCount + 1)) << 2;
            if (mCellLines.length < lineCount) {
                mCellLines = new float[lineCount];
            }
        } else {
            mRowCount = 0;
        }
        // requestLayout reruns onMeasure, which recomputes the height and the divider lines;
        // invalidate then redraws the cells.
        requestLayout();
        invalidate();
    }
}
