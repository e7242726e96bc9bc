/*
 * Shows a message bar that slides in at the top of a container and leaves by animation, swipe or
 * the manager. make inflates it unattached; show registers its duration with the SnackbarManager
 * singleton under this instance's callback object. The same object identifies it in isShown,
 * dismiss and timeout pausing. showView attaches the bar, adds swipe handling in a
 * CoordinatorLayout and animates in once laid out. dismissView animates out or removes at once,
 * and hideView detaches it, notifies the user Callback, then the manager.
 */
package com.garronor.privatedoctor.customview.topsnackbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

/**
 * 自定义top snackbar
 */
public final class TSnackbar {

    /**
     * Package-visible; hideView calls its onDismissed only when it is non-null.
     */
    Callback snackbarCallback;
    /**
     * The identity under which SnackbarManager tracks this bar; every manager call here passes
     * this same object.
     */
    final SnackbarManager.ManagerCallback callback = new SnackbarCallback(this);
    final SnackbarLayout view;
    private final Context context;
    private final ViewGroup parent;
    /**
     * Only read in show(), where it is handed to the manager.
     */
    private int duration;

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        this.context = parent.getContext();
        // With attachToRoot false the view gets layout params generated by the parent, but it is
        // added only later in showView.
        this.view = (SnackbarLayout) LayoutInflater.from(context).inflate(R.layout.tsnackbar_layout, parent, false);
    }

    @NonNull
    public static TSnackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        TSnackbar result = new TSnackbar(findSuitableParent(view));
        result.setText2(text);
        result.setDuration(duration);
        return result;
    }

    @NonNull
    public static TSnackbar make(@NonNull View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /**
     * The passed view must itself be a ViewGroup, otherwise the cast throws ClassCastException. No
     * ancestor is searched.
     */
    private static ViewGroup findSuitableParent(View view) {
        return (ViewGroup) view;
    }

    @NonNull
    public TSnackbar setText2(@NonNull CharSequence message) {
        TextView tv = view.getMessageView();
        tv.setText(message);
        return this;
    }

    @NonNull
    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @NonNull
    public View getView() {
        return view;
    }

    public void show() {
        SnackbarManager.getInstance().show(duration, callback);
    }

    /**
     * Routes through the manager with DISMISS_EVENT_MANUAL rather than touching the view directly.
     */
    public void dismiss() {
        dispatchDismiss(SnackbarManager.DISMISS_EVENT_MANUAL);
    }

    /**
     * Asks whether the manager's current entry is this bar, not whether the view is visible.
     */
    public boolean isShown() {
        return SnackbarManager.getInstance().isCurrent(callback);
    }

    final void dispatchDismiss(int event) {
        SnackbarManager.getInstance().dismiss(callback, event);
    }

    final void showView() {
        // The parent check stops repeated calls from adding the view twice. The swipe fade runs
        // from 10% to 60% of the swipe distance, start to end only.
        if (view.getParent() == null) {
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                SwipeBehavior behavior = new SwipeBehavior();
                behavior.setStartAlphaSwipeDistance(0.1f);
                behavior.setEndAlphaSwipeDistance(0.6f);
                behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
                behavior.setListener(new SwipeDismissListener(this));
                ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
            }

            parent.addView(view);
        }

        // A view not yet laid out gets a layout-change listener instead, which
        // SnackbarLayout.onLayout calls on its next changed layout.
        if (ViewCompat.isLaidOut(view)) {
            animateIn();
        } else {
            view.setOnLayoutChangeListener(new SnackbarLayoutChangeListener(this));
        }
    }

    final void animateIn() {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        anim.setInterpolator(SnackbarInterpolators.INTERPOLATOR);
        // Entry and exit both last 250 ms with the shared interpolator.
        anim.setDuration(250);
        anim.setAnimationListener(new SnackbarAnimationInListener(this));
        view.startAnimation(anim);
    }

    private void animateOut(final int event) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
        anim.setInterpolator(SnackbarInterpolators.INTERPOLATOR);
        anim.setDuration(250);
        anim.setAnimationListener(new SnackbarAnimationOutListener(this, event));
        view.startAnimation(anim);
    }

    /**
     * A hidden bar or one mid-swipe is removed at once without the exit animation; otherwise
     * top_out plays first.
     */
    final void dismissView(int event) {
        if (view.getVisibility() != View.VISIBLE || isBeingSwiped()) {
            hideView(event);
        } else {
            animateOut(event);
        }
    }

    /**
     * The view leaves its parent first, then the user callback hears the event, and last the
     * manager is told through onDismissed.
     */
    final void hideView(int event) {
        parent.removeView(view);
        if (snackbarCallback != null) {
            snackbarCallback.onDismissed(this, event);
        }
        SnackbarManager.getInstance().onDismissed(callback);
    }

    /**
     * True only inside a CoordinatorLayout whose behaviour is a SwipeDismissBehavior that is not
     * idle, meaning it is dragging or settling.
     */
    private boolean isBeingSwiped() {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
            final CoordinatorLayout.Behavior behavior = clp.getBehavior();

            if (behavior instanceof SwipeDismissBehavior) {
                return ((SwipeDismissBehavior) behavior).getDragState()
                        != SwipeDismissBehavior.STATE_IDLE;
            }
        }
        return false;
    }

    /**
     * Both methods are no-ops, so subclasses override only what they need.
     */
    public abstract static class Callback {

        public void onDismissed(TSnackbar snackbar, int event) {
        }

        public void onShown(TSnackbar snackbar) {
        }
    }

    public static class SnackbarLayout extends LinearLayout {
        private TextView messageView;
        private Button actionView;

        /**
         * Both are -1 when the attribute is absent; onMeasure applies a limit only when the value
         * is positive.
         */
        private int maxWidth;
        private int maxInlineActionWidth;

        private LayoutChangeListener layoutChangeListener;

        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);

            // Reads by index in the SnackbarLayout styleable: 0 is max width, 2 is max inline
            // action width, and 1 is elevation, applied only when set.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnackbarLayout);
            maxWidth = a.getDimensionPixelSize(0, -1);
            maxInlineActionWidth = a.getDimensionPixelSize(2, -1);
            if (a.hasValue(1)) {
                ViewCompat.setElevation(this, a.getDimensionPixelSize(1, 0));
            }
            a.recycle();

            // Being clickable, the bar consumes touches instead of passing them to views beneath.
            setClickable(true);

            // The message and action children come from this included layout, inflated straight
            // into the bar.
            LayoutInflater.from(context).inflate(R.layout.tsnackbar_layout_include, this);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();

            messageView = (TextView) findViewById(R.id.snackbar_text);
            actionView = (Button) findViewById(R.id.snackbar_action);
        }

        TextView getMessageView() {
            return messageView;
        }

        Button getActionView() {
            return actionView;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures up to three times: normally, again at exactly maxWidth if wider, and once
            // more if orientation or padding changed. A multi-line message with an action wider
            // than maxInlineActionWidth stacks vertically. Otherwise the bar stays horizontal with
            // equal top and bottom padding.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            final int multiLineVPadding = getResources().getDimensionPixelSize(
                    R.dimen.design_snackbar_padding_vertical_2lines);
            final int singleLineVPadding = getResources().getDimensionPixelSize(
                    R.dimen.design_snackbar_padding_vertical);
            // The message layout exists only after the first measure above, which is why this
            // check comes after it.
            final boolean isMultiLine = messageView.getLayout().getLineCount() > 1;

            boolean remeasure = false;
            if (isMultiLine && maxInlineActionWidth > 0
                    && actionView.getMeasuredWidth() > maxInlineActionWidth) {
                // In vertical mode the bottom padding is the difference of the two dimens; values
                // of 24 and 14 would give top 24 and bottom 10.
                if (updateOrientationAndPadding(VERTICAL, multiLineVPadding,
                        multiLineVPadding - singleLineVPadding)) {
                    remeasure = true;
                }
            } else {
                final int messagePadding = isMultiLine ? multiLineVPadding : singleLineVPadding;
                if (updateOrientationAndPadding(HORIZONTAL, messagePadding, messagePadding)) {
                    remeasure = true;
                }
            }

            // Skipped when nothing changed, which keeps measuring from repeating needlessly.
            if (remeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The listener fires only when the bounds actually changed.
            if (changed && layoutChangeListener != null) {
                layoutChangeListener.onLayoutChange(this, l, t, r, b);
            }
        }

        void setOnLayoutChangeListener(LayoutChangeListener listener) {
            layoutChangeListener = listener;
        }

        /**
         * Returns true when orientation or the message's vertical padding changed, which tells
         * onMeasure to measure again.
         */
        private boolean updateOrientationAndPadding(int orientation, int messagePaddingTop,
                                                    int messagePaddingBottom) {
            boolean changed = false;
            if (orientation != getOrientation()) {
                setOrientation(orientation);
                changed = true;
            }
            if (messageView.getPaddingTop() != messagePaddingTop ||
                    messageView.getPaddingBottom() != messagePaddingBottom) {
                setPaddingVertical(messageView, messagePaddingTop, messagePaddingBottom);
                changed = true;
            }
            return changed;
        }

        private static void setPaddingVertical(View view, int top, int bottom) {
            // Relative padding keeps its start and end values, so right-to-left layouts keep their
            // sides.
            if (ViewCompat.isPaddingRelative(view)) {
                ViewCompat.setPaddingRelative(view,
                        ViewCompat.getPaddingStart(view), top,
                        ViewCompat.getPaddingEnd(view), bottom);
            } else {
                view.setPadding(view.getPaddingLeft(), top,
                        view.getPaddingRight(), bottom);
            }
        }

        interface LayoutChangeListener {
            void onLayoutChange(View view, int left, int top, int right, int bottom);
        }
    }


    /**
     * Pauses the manager's timeout when a touch goes down on the bar and restores it on up or
     * cancel inside the bar. The gesture is still passed to SwipeDismissBehavior as usual.
     */
    final class SwipeBehavior extends SwipeDismissBehavior {
        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
            return handleTouchEvent(parent, (SnackbarLayout) child, event);
        }

        public boolean handleTouchEvent(CoordinatorLayout parent, SnackbarLayout child, MotionEvent event) {
            if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        SnackbarManager.getInstance().pauseTimeout(callback);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        SnackbarManager.getInstance().restoreTimeout(callback);
                        break;
                }
            }
            return super.onInterceptTouchEvent(parent, child, event);
        }
    }

    /**
     * Bound to the main looper, so SnackbarHandlerCallback handles its messages on the UI thread.
     */
    static final Handler HANDLER = new Handler(Looper.getMainLooper(), new SnackbarHandlerCallback());

}
