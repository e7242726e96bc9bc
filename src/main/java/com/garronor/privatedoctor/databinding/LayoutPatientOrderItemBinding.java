/*
 * Fills one order row from the stored order and click listener. Both setters raise the same bit,
 * notify observers and schedule a rebind. executeBindings then ignores which value changed and
 * rewrites the three texts and the root's click handler from the current fields. A click is
 * forwarded only when both an order and a listener are present.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garronor.doctor.provider.dal.pojo.PatientOrder;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.DateFormats;
import com.garronor.privatedoctor.activities.chats.ui.chat.sessions.PatientServiceFragment;
import com.landelin.hippo.utils.string.TimeUtils;

/** Binds the layout_patient_order_item layout: one order: its title, the amount paid and date; a click hands its detail url to clickListener. */
public class LayoutPatientOrderItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvOrderName;
    @NonNull
    public final TextView tvOrderPrice;
    @NonNull
    public final TextView tvOrderTime;
    @Nullable
    private PatientServiceFragment.PatientOrderClickListener mClickListener;
    @Nullable
    private PatientOrder mOrder;
    /**
     * Starts with all bits set; invalidateAll in the constructor narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public LayoutPatientOrderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root in 0, the name in 1, the time in 2 and the price in 3. Price and
        // time appear in the opposite order from the fields.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        this.tvOrderName = (TextView) bindings[1];
        this.tvOrderName.setTag(null);
        this.tvOrderPrice = (TextView) bindings[3];
        this.tvOrderPrice.setTag(null);
        this.tvOrderTime = (TextView) bindings[2];
        this.tvOrderTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The BR constants are the ids the layout declares; any other id returns false.
        switch (variableId) {
            case BR.clickListener:
                setClickListener((PatientServiceFragment.PatientOrderClickListener) variable);
                return true;
            case BR.order:
                setOrder((PatientOrder) variable);
                return true;
            default:
                return false;
        }
    }

    public void setClickListener(@Nullable PatientServiceFragment.PatientOrderClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // One shared bit is enough, because every rebind rewrites the whole row.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the changed property before scheduling the rebind.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setOrder(@Nullable PatientOrder order) {
        this.mOrder = order;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.order);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the views are written, so a setter called during this
            // rebind schedules another one.
            mDirtyFlags = 0;
        }
        // The final locals are what the listener below captures, so an installed handler keeps
        // this rebind's order and listener until the next rebind replaces it.
        final PatientOrder order = mOrder;
        final PatientServiceFragment.PatientOrderClickListener listener = mClickListener;
        tvOrderName.setText(order == null ? null : order.getTitle());
        // A null order or a null price leaves the text empty; otherwise the price's int value goes
        // through DateFormats.formatPrice and "元" is appended.
        tvOrderPrice.setText(order == null || order.getPrice() == null ? null : DateFormats.formatPrice(order.getPrice().intValue()) + "元");
        // The creation time is formatted by TimeUtils; a null order clears the text.
        tvOrderTime.setText(order == null ? null : TimeUtils.getFormatDate(order.getCreated()));
        // A new handler is built on every rebind; when the order or the listener is missing, the
        // root gets null and takes no click.
        getRoot().setOnClickListener(order == null || listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives only the detail url of the captured order.
                listener.onOrderClick(order.getDetailUrl());
            }
        });
    }

    @NonNull
    public static LayoutPatientOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_patient_order_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutPatientOrderItemBinding bind(@NonNull View view) {
        // Only a root carrying this layout's tag is accepted; anything else throws.
        if (!"layout/layout_patient_order_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPatientOrderItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
