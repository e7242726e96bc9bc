/*
 * A RelativeLayout that shows one colored bar, one slot wide, and slides it between equal slots
 * across the view's width. The slot width is the view width divided by the tab count;
 * onSizeChanged rebuilds the bar at the current index, and setSection animates the bar's left
 * margin with one shared ValueAnimator. currentIndex is assigned in the animator's end listener
 * rather than when setSection is called. Color and count come only from XML attributes, so with
 * the Context-only constructor tabCounts stays 0, no bar is built and every setSection call is
 * ignored.
 */
package com.landelin.hippo.controls.freetabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.landelin.hippo.R;

public class FreeTabStrip extends RelativeLayout {
    private int tabCounts;
    private int indicatorColor;
    private int currentIndex;
    /**
     * Slot width in pixels, found by integer division, so leftover pixels at the right stay
     * uncovered, e.g. w=1000 with 3 tabs gives 333 and one spare pixel.
     */
    private int perLength;
    private View indicatorView;
    /**
     * Reused for every switch; its listeners are replaced on each call, so only the latest
     * target's callbacks stay attached.
     */
    private ValueAnimator positionAnimator = new ValueAnimator();
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public FreeTabStrip(Context context) {
        super(context);
        init();
    }

    public FreeTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        parser(context, attrs);
        init();
    }

    public FreeTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parser(context, attrs);
        init();
    }

    /**
     * Reads the color and tab count from XML; without attributes tabCounts stays 0 and sizing
     * is skipped.
     */
    private void parser(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AB_FreeTabStrip);
        int attrCounts = array.getIndexCount();
        for (int i = 0; i < attrCounts; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.AB_FreeTabStrip_abFreeTabStripColor) {
                indicatorColor = array.getInt(index, Color.BLACK);
            } else if (index == R.styleable.AB_FreeTabStrip_abFreeTabStripTabCounts) {
                tabCounts = array.getInteger(index, 1);
            }
        }
    }

    private void init() {
        currentIndex = 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With a zero size or no tabs, nothing is built and any earlier indicator is left as it
        // was.
        if (w <= 0 || h <= 0 || tabCounts <= 0) {
            return;
        }

        perLength = w / tabCounts;
        indicatorView = new View(getContext());
        // A freshly made View has no LayoutParams yet, so the null branch is the usual path here.
        LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(perLength, LayoutParams.MATCH_PARENT);
        } else {
            params.width = perLength;
        }
        // The bar is placed at currentIndex's slot, e.g. index 2 with perLength 333 gives a left
        // margin of 666.
        params.leftMargin = getMarginLeft(currentIndex);
        indicatorView.setLayoutParams(params);
        indicatorView.setBackgroundColor(indicatorColor);
        // Clearing the children first keeps the rebuilt bar as the only child, however often the
        // size changes.
        this.removeAllViews();
        this.addView(indicatorView);
    }

    public void setSection(final int index) {
        // A zero duration still goes through the animator, so the bar jumps to the target and the
        // end listener sets currentIndex.
        setSection(index, 0);// 0 指示时间
    }

    public void setSection(final int index, long animDuration) {
        // Out-of-range indices are dropped, which covers every index while tabCounts is 0.
        if (index < 0 || index >= tabCounts) {
            return;
        }

        // A running animation is not skipped, because currentIndex has not caught up yet and going
        // back to it must still move the bar.
        if (index == currentIndex && !positionAnimator.isRunning()) {
            // 无须切换
            return;
        }
        // Before the first onSizeChanged the index is kept and applied when the indicator is built.
        if (indicatorView == null) {
            currentIndex = index;
            return;
        }
        // Negative durations are clamped to 0.
        switchWithAnimator(index, animDuration < 0 ? 0 : animDuration);
    }

    private void switchWithAnimator(final int index, long animDuration) {
        positionAnimator.setDuration(animDuration);
        LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
        // The animation starts from the bar's present margin, so a switch made mid-animation
        // continues from where the bar is now instead of jumping.
        positionAnimator.setIntValues(params == null ? 0 : params.leftMargin, getMarginLeft(index));
        positionAnimator.removeAllUpdateListeners();
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer leftMargin = (Integer) animation.getAnimatedValue();
                if (leftMargin == null) {
                    return;
                }
                LayoutParams layoutParams = (LayoutParams) indicatorView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LayoutParams(perLength, LayoutParams.MATCH_PARENT);
                }
                layoutParams.leftMargin = leftMargin;
                indicatorView.setLayoutParams(layoutParams);
            }
        });
        positionAnimator.removeAllListeners();
        positionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The index captured for this switch is committed from the end callback.
                currentIndex = index;
            }
        });
        positionAnimator.setInterpolator(decelerateInterpolator);
        // Any previous run is stopped before the restart, so the two animations never drive the
        // margin together.
        positionAnimator.cancel();
        positionAnimator.start();
    }

    private int getMarginLeft(int index) {
        return perLength * index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTabCounts() {
        return tabCounts;
    }
}
