/*
 * Binds one drug row of a recommended-order list. A drug item fills the thumbnail, name, tag,
 * remark, price, stock and an optional prompt line, and a click on the row passes the current drug
 * to a handler. Each setter stores its variable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, reads the drug once and writes the values
 * into the views. The handler is read only when a click arrives, so changing it never touches the
 * views, and instances come from the static inflate and bind methods, which end in the
 * constructor.
 */
package com.landelin.yifeng.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;
import com.landelin.yifeng.ui.home.YFRecommendItemHandler;
import com.landelin.yifeng.view.YFSpaceTextView;
import com.landelin.yifeng.view.YFThumbView;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

public class YfLayoutRecOrderDrugItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull

    private final RelativeLayout mboundView2;
    @NonNull
    public final TextView yfRedTag;
    @NonNull
    public final YFThumbView yfSdvThumb;
    @NonNull
    public final YFSpaceTextView yfTvName;
    @NonNull
    public final TextView yfTvPrice;
    @NonNull
    public final TextView yfTvRemark;
    @NonNull
    public final TextView yfTvStock;
    @NonNull
    public final TextView yfTvTips;
    // variables
    @Nullable
    private YFRecommendItemHandler mHandler;
    @Nullable
    private YFDrugItem mDrug;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // 0x1: handler changed, 0x2: drug changed, 0x4: bindings without variables
    private long mDirtyFlags = -1L;

    public YfLayoutRecOrderDrugItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and returns the views in a nine-slot array whose
        // order is not the field order (slot 1 is the thumbnail, slot 7 the price), so each cast
        // below must match its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tag that located this view is cleared once the view is captured, and the same is
        // done for every bound view below.
        this.mboundView0.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.yfRedTag = (TextView) bindings[3];
        this.yfRedTag.setTag(null);
        this.yfSdvThumb = (YFThumbView) bindings[1];
        this.yfSdvThumb.setTag(null);
        this.yfTvName = (YFSpaceTextView) bindings[4];
        this.yfTvName.setTag(null);
        this.yfTvPrice = (TextView) bindings[7];
        this.yfTvPrice.setTag(null);
        this.yfTvRemark = (TextView) bindings[5];
        this.yfTvRemark.setTag(null);
        this.yfTvStock = (TextView) bindings[6];
        this.yfTvStock.setTag(null);
        this.yfTvTips = (TextView) bindings[8];
        this.yfTvTips.setTag(null);
        // Links the root view to this binding so it can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Ending with a full invalidation makes the first pass fill every view and attach the row
        // listener, even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the starting -1 and any pending bits with
                // 0x4, which falls in both the 0x4 mask (click listener) and the 0x6 mask (drug
                // values) of executeBindings, so one pass redraws everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the handler bit 0x1 alone, which leads to
            // no view change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 48 maps to the handler and 33 to the drug; any other id returns false so the caller
        // knows this layout lacks that variable, and a value of the wrong type makes the cast
        // throw ClassCastException.
        if (48 == variableId) {
            setHandler((YFRecommendItemHandler) variable);
        }
        else if (33 == variableId) {
            setDrug((YFDrugItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable YFRecommendItemHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Neither mask in executeBindings includes 0x1, so a handler change alone updates no
            // view; clicks pick up the new handler directly from mHandler.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public YFRecommendItemHandler getHandler() {
        return mHandler;
    }
    public void setDrug(@Nullable YFDrugItem Drug) {
        this.mDrug = Drug;
        synchronized(this) {
            // Bit 0x2 is inside the 0x6 mask, so the next pass rereads every drug property and
            // rewrites all drug views but leaves the click listener alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Nullable
    public YFDrugItem getDrug() {
        return mDrug;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked block means a setter running during this
            // pass sets its bit for a later pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YFRecommendItemHandler handler = mHandler;
        String stringPriceString = null;
        YFDrugItem drug = mDrug;
        String stringCountString = null;
        String drugRecommendIndex = null;
        boolean textViewBindingAdapterJavaLangObjectNull = false;
        String drugThumbnail = null;
        int drugPromptMsgColorValue = 0;
        long drugChannelPrice = 0;
        String drugPromptMsg = null;
        boolean drugIsOOS = false;
        com.landelin.yifeng.work.pojo.YFDrug.Prompt drugPrompt = null;
        int yfTvTipsAndroidVisibilityVISIBLEYfTvTipsAndroi = 0;
        int drugCount = 0;
        String drugName = null;
        boolean drugIsOOSBoolean0 = false;
        String drugEmptyUsage = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // With a null drug every local keeps its default (not out of stock, price 0, count
                // 0, prompt null), so the row is passed true for enable, shows priceString(0) and
                // countString(0), gets null texts and hides the tips line.
                if(drug != null) {
                    // read drug.isOOS()
                    drugIsOOS = drug.isOOS();
                    // read drug.prompt
                    drugPrompt = drug.getPrompt();
                    // read drug.channelPrice
                    drugChannelPrice = drug.getChannelPrice();
                    // read drug.name
                    drugName = drug.getName();
                    // read drug.emptyUsage
                    drugEmptyUsage = drug.getEmptyUsage();
                    // read drug.thumbnail
                    drugThumbnail = drug.getThumbnail();
                    // read drug.recommendIndex
                    drugRecommendIndex = drug.getRecommendIndex();
                    // read drug.count
                    drugCount = drug.getCount();
                }


                // read !drug.isOOS()
                drugIsOOSBoolean0 = !drugIsOOS;
                // read drug.prompt != null
                textViewBindingAdapterJavaLangObjectNull = (drugPrompt) != (null);
                // read ValueUtils.priceString(drug.channelPrice)
                stringPriceString = ValueUtils.priceString(drugChannelPrice);
                // read ValueUtils.countString(drug.count)
                stringCountString = ValueUtils.countString(drugCount);
            if((dirtyFlags & 0x6L) != 0) {
                if(textViewBindingAdapterJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read drug.prompt != null ? View.VISIBLE : View.GONE
                yfTvTipsAndroidVisibilityVISIBLEYfTvTipsAndroi = ((textViewBindingAdapterJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read drug.prompt.colorValue
                if(drugPrompt != null) {
                    drugPromptMsgColorValue = drugPrompt.getColorValue();
                }
                // read drug.prompt.msg
                if(drugPrompt != null) {
                    drugPromptMsg = drugPrompt.getMsg();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The row listener is attached only on a full invalidation, because it is one object
            // for the life of the binding and depends on no variable.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // An out-of-stock drug passes false here and to the thumbnail's setEnable below; an
            // in-stock or null drug passes true.
            YFViewBindingAdapter.setEnable(this.mboundView2, drugIsOOSBoolean0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfRedTag, drugRecommendIndex);
            YFViewBindingAdapter.setThumbnail(this.yfSdvThumb, drugThumbnail);
            YFViewBindingAdapter.setEnable(this.yfSdvThumb, drugIsOOSBoolean0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvName, drugName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvPrice, stringPriceString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvRemark, drugEmptyUsage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvStock, stringCountString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.yfTvTips, drugPromptMsg);
            // setTextColor takes the raw int from colorValue, so that value must already be a
            // packed ARGB color rather than a resource id.
            this.yfTvTips.setTextColor(drugPromptMsgColorValue);
            this.yfTvTips.setVisibility(yfTvTipsAndroidVisibilityVISIBLEYfTvTipsAndroi);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        YFRecommendItemHandler handler = mHandler;
        // drug
        YFDrugItem drug = mDrug;


        // Handler and drug are read into locals at click time. With no handler the click is
        // ignored, while a null drug is still passed to onRecDrugClick, and sourceId is not
        // checked because mCallback1, created with id 1, is the only callback.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onRecDrugClick(drug);
        }
    }
    @NonNull
    public static YfLayoutRecOrderDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecOrderDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate inflates the layout into root, attaching it only when
        // attachToRoot is true, and returns its binding; the cast holds only while this layout
        // maps to this class.
        return (YfLayoutRecOrderDrugItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.yf_layout_rec_order_drug_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static YfLayoutRecOrderDrugItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecOrderDrugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the layout root's layout_ attributes are not resolved
        // against any parent, then binds the detached view.
        return bind(inflater.inflate(R.layout.yf_layout_rec_order_drug_item, null, false), bindingComponent);
    }
    @NonNull
    public static YfLayoutRecOrderDrugItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static YfLayoutRecOrderDrugItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's marker string is accepted; any other view,
        // including one with a null tag, throws a RuntimeException that names the tag found.
        if (!"layout/yf_layout_rec_order_drug_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfLayoutRecOrderDrugItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super registers no observable fields, so there is nothing to react to
        // and this always reports no change.
        return false;
    }
}
