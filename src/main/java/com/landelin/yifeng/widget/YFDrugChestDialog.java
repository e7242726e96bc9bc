/*
 * Shows the chest's items in a full-width dialog fragment anchored to the bottom of the screen.
 * Its RecyclerView rows edit counts through number pickers, and each change is written back to
 * YFDrugChestManager. Closing runs through CustomDialog: its dismiss asks a listener, which plays
 * an exit animation and closes for real with userDismiss when the animation ends, unless the
 * activity is gone, finishing or changing configuration. The lifecycle order carries shared state:
 * onCreateDialog builds mCustomDialog before onActivityCreated attaches the intercept listener,
 * and onCreateView keeps the inflater the adapter uses for rows.
 */
package com.landelin.yifeng.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.tools.AnimationAdapter;
import com.landelin.yifeng.databinding.YfLayoutDrugChestItemBinding;
import com.landelin.yifeng.databinding.YfLayoutDrugChestWindowBinding;
import com.landelin.yifeng.ui.chest.YFDrugChestActivity;
import com.landelin.yifeng.view.YFNumberPicker;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.Locale;

public class YFDrugChestDialog extends DialogFragment implements OnTouchListener, Runnable {
    private YfLayoutDrugChestWindowBinding mBinding;
    private DrugChestAdapter mAdapter;
    /**
     * Read once at construction. The adapter indexes this array directly, so positions stay
     * correct only while manager changes show up in this same array.
     */
    private LongSparseArray<YFDrugItem> mDrugItems = YFDrugChestManager.getDrugItemArray();

    private Animation mEnterAnim;
    private Animation mExitAnim;
    private LayoutInflater mLayoutInflater;
    private CustomDialog mCustomDialog;

    public YFDrugChestDialog() {
        // getTheme later returns this style, which onCreateDialog passes to CustomDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.yf_DrugChestDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created early so onActivityCreated can attach it to the list.
        mAdapter = new DrugChestAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.yf_layout_drug_chest_window, container, false);
        // Kept for onCreateViewHolder, which inflates rows outside this callback.
        mLayoutInflater = inflater;
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passes this fragment to the layout's touch listener variable; onTouch dismisses on any
        // event it receives.
        mBinding.setOnTouchListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an item animator, notifyItemChanged redraws a row at once instead of
        // cross-fading it.
        mBinding.yfRvList.setItemAnimator(null);
        mBinding.yfRvList.setAdapter(mAdapter);

        mBinding.yfIHeader.findViewById(R.id.yf_tv_clear)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.yf_drug_chest_clear)
                                .setNegativeButton(R.string.yf_cancel, null)
                                .setPositiveButton(R.string.yf_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clears the store, refreshes the list, then closes
                                        // through userDismiss, skipping the exit animation.
                                        YFDrugChestManager.clear();
                                        mAdapter.notifyDataSetChanged();
                                        mCustomDialog.userDismiss();
                                    }
                                })
                                .show();
                    }
                });

        mBinding.yfIFooter.findViewById(R.id.yf_ly_bar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss goes through the intercept listener, so the list slides out
                        // before the dialog closes.
                        dismiss();
                    }
                });

        mBinding.yfIFooter.findViewById(R.id.yf_recommend)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Starts the activity only while the fragment is attached; the dialog is
                        // dismissed either way.
                        if (!isDetached()) {
                            startActivity(new Intent(getContext(), YFDrugChestActivity.class));
                        }
                        dismiss();
                    }
                });

        // Needs mCustomDialog, which onCreateDialog has already built by this point in the
        // lifecycle.
        mCustomDialog.setOnInterceptDismissListener(new CustomDialog.OnInterceptDismissListener() {
            @Override
            public boolean onInterceptDismiss() {
                // With no live activity, or one that is finishing or being recreated, returning
                // false lets the real dismiss through at once instead of waiting on an animation.
                if (getActivity() == null || getActivity().isFinishing()
                        || getActivity().isChangingConfigurations()) {
                    return false;
                }
                // Returning true swallows this dismiss; the end of the exit animation calls
                // userDismiss to close the dialog.
                hideAnim();
                return true;
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mCustomDialog = new CustomDialog(getActivity(), getTheme());

        Window window = mCustomDialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom edge at full width and content height.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        return mCustomDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the list slides in again each time the fragment starts.
        showAnim();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showAnim() {
        if (mEnterAnim == null) {
            mEnterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.yf_enter_drug_chest_list);
        }
        // Resetting lets the cached animation replay from its first frame.
        mEnterAnim.reset();
        mBinding.yfLyList.startAnimation(mEnterAnim);
    }

    private void hideAnim() {
        Window window = mCustomDialog.getWindow();
        if (window != null) {
            // Clears the dim at once so the backdrop lightens while the list slides out.
            window.setDimAmount(0.0f);
        }

        if (mExitAnim == null) {
            mExitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.yf_exit_drug_chest_list);
            // The listener is attached only when the animation is first loaded, so it never stacks
            // up on repeated calls.
            mExitAnim.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Must bypass dismiss here; calling dismiss would hit the intercept again and
                    // restart the animation in a loop.
                    mCustomDialog.userDismiss();
                }
            });
        }
        mExitAnim.reset();
        mBinding.yfLyList.startAnimation(mExitAnim);
    }

    @Override
    public void run() {
        if (mCustomDialog != null) {
            mCustomDialog.userDismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes the event so nothing below reacts; dismiss is animated through the intercept.
        dismiss();
        return true;
    }

    /**
     * Lets a row holder report a picker change to the adapter without depending on the adapter's
     * type.
     */
    private interface OnDataChangedCallback {
        void onDataChanged(RecyclerView.ViewHolder holder);
    }

    private static class DrugChestViewHolder extends RecyclerView.ViewHolder
            implements YFNumberPicker.OnNumberValueChangedListener {
        private YfLayoutDrugChestItemBinding mBinding;
        private OnDataChangedCallback mCallback;

        public DrugChestViewHolder(YfLayoutDrugChestItemBinding binding, OnDataChangedCallback callback) {
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;
            // Registered once per holder. Rebinding to another item keeps the same listener, and
            // the callback reads the holder's current position.
            mBinding.yfNumberPicker.addOnNumberValueChangedListener(this);
        }

        public void setDrugItem(YFDrugItem drugItem) {
            mBinding.setDrugItem(drugItem);
        }

        @Override
        public void onNumberValueChanged() {
            if (mCallback != null) {
                mCallback.onDataChanged(this);
            }
        }
    }

    public class DrugChestAdapter extends RecyclerView.Adapter<DrugChestViewHolder>
            implements OnDataChangedCallback {
        @Override
        public DrugChestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            YfLayoutDrugChestItemBinding binding
                    = DataBindingUtil.inflate(mLayoutInflater, R.layout.yf_layout_drug_chest_item, parent, false);
            return new DrugChestViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(DrugChestViewHolder holder, int position) {
            // LongSparseArray keeps its keys sorted, so row order follows item ids, not insertion
            // order.
            holder.setDrugItem(mDrugItems.valueAt(position));
        }

        @Override
        public int getItemCount() {
            return mDrugItems.size();
        }

        @Override
        public void onDataChanged(RecyclerView.ViewHolder holder) {
            final int position = holder.getAdapterPosition();
            // position is NO_POSITION while a removal is still pending layout
            if (position >= 0 && position < getItemCount()) {
                YFDrugItem drugItem = mDrugItems.valueAt(position);
                // A count of zero or less removes the item. For example, lowering a row from 1 to
                // 0 removes it and, if it was the last row, closes the dialog with the exit
                // animation.
                if (drugItem.getCount() <= 0) {
                    YFDrugChestManager.remove(drugItem.getId());
                    notifyItemRemoved(position);
                    if (getItemCount() <= 0) {
                        dismiss();
                    }
                } else {
                    // Reaching the stock shows the max-stock toast and skips the limit check. For
                    // example, stock 5 and count 5 gives that toast even when a limit of 3 is set.
                    if (drugItem.getCount() >= drugItem.getStock()) {
                        Toast.makeText(getContext(), R.string.yf_arrived_max_stock, Toast.LENGTH_SHORT).show();
                    } else {
                        // A limit of 0 or less means no limit. With a limit of 3, the toast
                        // appears once the count is 3 or more and shows the limit.
                        if (drugItem.getLimitedCount() > 0 && drugItem.getLimitedCount() <= drugItem.getCount()) {
                            Toast.makeText(getContext(), String.format(Locale.CHINA, getString(R.string.yf_drug_limit_count), drugItem.getLimitedCount()), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The count is saved in every nonzero branch; the toasts only warn and never
                    // undo the change.
                    YFDrugChestManager.put(drugItem);
                    notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Splits closing into an interceptable dismiss and direct userDismiss and userHide calls, and
     * turns hide into a no-op.
     */
    private static class CustomDialog extends Dialog {
        private OnInterceptDismissListener mInterceptListener;

        public CustomDialog(Context context) {
            super(context);
        }

        public CustomDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public void setOnInterceptDismissListener(OnInterceptDismissListener interceptListener) {
            mInterceptListener = interceptListener;
        }

        @Override
        public void dismiss() {
            // No listener, or a listener returning false, lets the dialog close normally.
            if (mInterceptListener == null || !mInterceptListener.onInterceptDismiss()) {
                super.dismiss();
            }
        }

        public void userDismiss() {
            super.dismiss();
        }

        public void userHide() {
            super.hide();
        }

        /**
         * DialogFragment.onStop calls hide on its dialog, so this empty override leaves the window
         * showing while the fragment is stopped.
         */
        @Override
        public void hide() {
        }

        public interface OnInterceptDismissListener {
            public boolean onInterceptDismiss();
        }
    }
}
