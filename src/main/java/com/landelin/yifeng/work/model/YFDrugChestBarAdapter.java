/*
 * Observable state for the drug-chest summary bar, feeding data-binding text for the selected
 * count, the red-marked total price and a freight hint. Callers push totals through setTotalCount
 * and setTotalPrice, which notify only the bindable properties derived from them. The freight rule
 * is read lazily from shared preferences on the first call to getFreightRule. The bar counts as
 * enabled only when the enable flag is set and at least one item is counted.
 */
package com.landelin.yifeng.work.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.landelin.yifeng.BR;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFFreightRule;
import com.landelin.yifeng.work.provider.YFSharedPreferences;

import java.util.Locale;

public class YFDrugChestBarAdapter extends BaseObservable {
    private int totalCount;
    private static final String TEXT_PREFIX = "合计：";
    /**
     * Reused for every price rendering: the prefix stays fixed and only the text after it is
     * rewritten.
     */
    private SpannableStringBuilder mSpannableBuilder;
    private long totalPrice;
    private static final ForegroundColorSpan PRICE_SPAN = new ForegroundColorSpan(Color.RED);
    private YFFreightRule freightRule;
    private boolean enable;
    private Context context;

    public YFDrugChestBarAdapter(Context context) {
        mSpannableBuilder = new SpannableStringBuilder(TEXT_PREFIX);
        this.context = context;
        mSpannableBuilder.append(ValueUtils.priceString(0L));
        // Marks the price part, from the end of the prefix to the end of the builder, with the
        // shared red PRICE_SPAN.
        mSpannableBuilder.setSpan(PRICE_SPAN, TEXT_PREFIX.length(), mSpannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // The tips text also depends on totalCount, so both bindable ids must be notified or the
        // second label would show a stale count.
        notifyPropertyChanged(BR.totalCountString);
        notifyPropertyChanged(BR.totalCountStringTips);
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    @Bindable
    public CharSequence getTotalPriceString() {
        // Returns the same builder instance each call after replacing everything past the prefix,
        // so any caller holding an earlier result sees it change too.
        return mSpannableBuilder.replace(TEXT_PREFIX.length(), mSpannableBuilder.length(), ValueUtils.priceString(totalPrice));
    }

    @Bindable
    public String getTotalCountString() {
        return String.valueOf(totalCount);
    }

    @Bindable
    public String getTotalCountStringTips() {
        // Locale.CHINA fixes the digit formatting; a count of 3 gives 已选3种药品.
        return String.format(Locale.CHINA, "已选%d种药品", totalCount);
    }

    public String getFreightRule() {
        if (freightRule == null) {
            // Loaded once and cached; while the stored rule is null, every call tries again, and
            // the method returns "" until a rule exists.
            freightRule = (YFFreightRule) YFSharedPreferences.FREIGHT_RULE.getObject(context);
        }
        if (freightRule != null) {
            // The comparison uses >=, so a total exactly equal to the free-shipping fee already
            // counts as free shipping.
            if (totalPrice >= freightRule.getFreeShippingFee()) {
                return String.format(Locale.CHINA, "已满¥%d，包邮", freightRule.getFreeShippingFeeInYuan());
            } else {
                return String.format(Locale.CHINA, "另需快递费¥%1$d(满¥%2$d包邮)", freightRule.getFreightFeeInYuan(), freightRule.getFreeShippingFeeInYuan());
            }
        }
        return "";
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
        // Only the price string is refreshed. Any freight text bound elsewhere is not notified
        // here.
        notifyPropertyChanged(BR.totalPriceString);
    }

    public boolean isEnable() {
        // Requires both the flag and a positive count, so with enable true but totalCount 0 this
        // still returns false.
        return enable && totalCount > 0;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Notifies all properties, not one id, so every binding on this object re-reads its value.
        notifyChange();
    }
}
