/*
 * Shows a home notification's thumbnail and support message in an image and a text view inside a
 * LinearLayout. Unlike the other bindings here, it keeps a single dirty bit. setVariable stores
 * the notification and calls invalidateAll, so every change is handled as a full rebind.
 * executeBindings ignores which bit was set and always writes both views. bind() is the only
 * factory on this class, and it checks the root view's tag before construction.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.activities.home.view.HomeNotificationView;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

/** Binds the layout_notification_support layout: the home tab's notice of an unread support message, with the support's logo. */
public class LayoutNotificationSupportBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private HomeNotificationView.HomeNotification mNotification;
    private long mDirtyFlags = -1L;

    public LayoutNotificationSupportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three tagged slots: the root layout, the thumbnail view and the message view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Bit 0x1 is set here, so the first pass clears both views to null until a notification is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The one bit serves both as variable change and as full rebind.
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
        // Only the notification id is handled. Other ids return false without touching the stored
        // value.
        if (variableId != BR.notification) {
            return false;
        }
        // The value is stored without a lock. Only the flag change in invalidateAll is
        // synchronized.
        mNotification = (HomeNotificationView.HomeNotification) variable;
        // No per-variable bit and no property notification: invalidateAll sets 0x1 and requests
        // the rebind.
        invalidateAll();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bits are cleared without being read, because both views are rewritten on every
            // pass.
            mDirtyFlags = 0;
        }
        // A null notification passes a null thumbnail to the adapter and, on the next line, clears
        // the message.
        CommonBindingAdapter.setThumbnail(mboundView1, mNotification == null ? null : mNotification.getThumbnail());
        mboundView2.setText(mNotification == null ? null : mNotification.getSupportMessage());
    }

    @NonNull
    public static LayoutNotificationSupportBinding bind(@NonNull View view) {
        // Throws unless the view carries the tag this layout sets on inflation.
        if (!"layout/layout_notification_support_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutNotificationSupportBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
