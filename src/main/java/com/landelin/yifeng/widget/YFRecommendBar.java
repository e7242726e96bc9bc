/*
 * Renders a summary bar with the chest's total price, item count and a freight notice, refreshed
 * whenever the manager's observer URI changes. onFinishInflate looks up three text views, reads a
 * freight rule once from shared preferences and draws the bar. The same update runs from a
 * ContentObserver registered on attach and removed on detach. update has two states. The empty
 * state shows an empty-chest tip, hides the freight line and disables both the bar and its button.
 * The filled state colours the price with a span, adds the count to the button label and shows a
 * freight line when a rule was loaded.
 */
package com.landelin.yifeng.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.pojo.YFFreightRule;
import com.landelin.yifeng.work.provider.YFSharedPreferences;

import java.util.Locale;

public class YFRecommendBar extends RelativeLayout {
    /**
     * Opaque ARGB colour spans; being static, they are shared by every instance.
     */
    private static final ForegroundColorSpan PRICE_SPAN = new ForegroundColorSpan(0xFFff0000);
    private static final ForegroundColorSpan COUNT_SPAN = new ForegroundColorSpan(0xFF4ca1fb);
    /**
     * Reused across updates and cleared at the start of each filled render.
     */
    private SpannableStringBuilder mSpannableBuilder = new SpannableStringBuilder();

    private TextView mRecommendView;
    private TextView mFreightView;
    private TextView mTipsView;
    private YFFreightRule mFreidhtRule;

    public YFRecommendBar(Context context) {
        super(context);
    }

    public YFRecommendBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFRecommendBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFRecommendBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTipsView = (TextView) findViewById(R.id.yf_tv_tips);
        mRecommendView = (TextView) findViewById(R.id.yf_tv_recommend);
        mFreightView = (TextView) findViewById(R.id.yv_tv_freight_fee);
        // Loaded only here, so the freight text keeps this rule until the view is inflated again;
        // a null rule makes update skip the freight line.
        mFreidhtRule = (YFFreightRule) YFSharedPreferences.FREIGHT_RULE.getObject(getContext());
        update();
    }

    private void update() {
        mRecommendView.setText(R.string.yf_recommend_to_patient);
        // Reset on each pass so the tip turns gray again when a filled chest becomes empty.
        mTipsView.setTextColor(getResources().getColor(R.color.yf_gray));
        // isEmpty and a non-positive size both lead to the same empty state.
        if (YFDrugChestManager.isEmpty()) {
            mTipsView.setText(R.string.yf_drug_chest_empty);
            mFreightView.setVisibility(GONE);
            // Disables the bar itself as well as the button.
            setEnabled(false);
            mRecommendView.setEnabled(false);
        } else {
            final int size = YFDrugChestManager.size();
            if (size <= 0) {
                mTipsView.setText(R.string.yf_drug_chest_empty);
                mFreightView.setVisibility(GONE);
                setEnabled(false);
                mRecommendView.setEnabled(false);
            } else {
                final long price = YFDrugChestManager.price();
                mSpannableBuilder.clear();
                mSpannableBuilder.append("合计：");
                // The span starts after the three-character label, so only the price text is
                // coloured.
                int start = mSpannableBuilder.length();
                mSpannableBuilder.append(ValueUtils.priceString(price));
                mSpannableBuilder.setSpan(PRICE_SPAN, start, mSpannableBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTipsView.setTextColor(getResources().getColor(R.color.yf_black));
                mTipsView.setText(mSpannableBuilder);
                setEnabled(true);

                // With 3 items the button reads the recommend text followed by "(3)".
                mRecommendView.setText(new StringBuilder(getContext().getString(R.string.yf_recommend_to_patient))
                        .append("(")
                        .append(String.valueOf(size))
                        .append(")")
                );

                mRecommendView.setEnabled(true);

                // With no rule, the freight view keeps its current visibility, whatever the layout
                // or an earlier empty pass left it at.
                if (mFreidhtRule != null) {
                    mFreightView.setVisibility(VISIBLE);
                    // The raw price is compared with the fee threshold in the same units, while
                    // the text shows the yuan getters. For example, a price of 10000 against a
                    // threshold of 9900 takes the free-shipping branch.
                    if (price >= mFreidhtRule.getFreeShippingFee()) {
                        mFreightView.setText(String.format(Locale.CHINA, "已满¥%d，包邮", mFreidhtRule.getFreeShippingFeeInYuan()));
                    } else {
                        // Positional arguments put the freight fee first and the threshold second.
                        mFreightView.setText(String.format(Locale.CHINA, "另需快递费¥%1$d(满¥%2$d包邮)", mFreidhtRule.getFreightFeeInYuan(), mFreidhtRule.getFreeShippingFeeInYuan()));
                    }
                }
            }
        }
    }

    /**
     * Replaced on each attach; detach removes the latest one.
     */
    private DrugChestObserver mObserver;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler runs on the attaching thread's looper, so update runs where views may be
        // touched; true also reports changes to descendant URIs.
        getContext().getContentResolver().registerContentObserver(YFDrugChestManager.observerUri(), true,
                mObserver = new DrugChestObserver(new Handler(Looper.myLooper())));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(mObserver);
    }

    private class DrugChestObserver extends ContentObserver {
        public DrugChestObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Redraws on every change notification, with no filtering by URI.
            update();
        }
    }
}
