/*
 * Binds an AlertMessage and a click listener to layout_alert_message. AlertMessageAdapter draws
 * the icon and text from the message, and the root LinearLayout takes the listener. Each setter
 * sets its own dirty bit: 1 for the message and 2 for the listener, with 4 meaning refresh
 * everything. executeBindings refreshes only the views whose mask matches those bits. Clicks go
 * through a cached OnClickListenerImpl whose target is replaced on each pass. Instances are built
 * by the static inflate and bind methods after the root tag has been checked.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.AlertMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.AlertMessageAdapter;

public class LayoutAlertMessageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivSuspensionIcon;
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    public final TextView tvAlertText;
    @Nullable
    private AlertMessage mAlertMessage;
    @Nullable
    private OnClickListener mOnClick;
    /**
     * The wrapper is created once and kept, so a later listener only changes its target.
     */
    private OnClickListenerImpl mOnClickListenerImpl;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public LayoutAlertMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three tagged views: index 0 is the root LinearLayout, 1 the icon and 2 the text view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivSuspensionIcon = (ImageView) bindings[1];
        this.ivSuspensionIcon.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvAlertText = (TextView) bindings[2];
        this.tvAlertText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 falls inside both masks, 5 and 6, so the next pass sets the icon, the text and
            // the click listener.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 6 and 89 select the two setters; any other id returns false, and a value of the
        // wrong type fails its cast.
        if (6 == variableId) {
            setAlertMessage((AlertMessage) variable);
        } else if (89 == variableId) {
            setOnClick((OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAlertMessage(@Nullable AlertMessage alertMessage) {
        this.mAlertMessage = alertMessage;
        synchronized (this) {
            // Bit 1 marks the message as changed; it is tested by mask 5.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public AlertMessage getAlertMessage() {
        return this.mAlertMessage;
    }

    public void setOnClick(@Nullable OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            // Bit 2 marks the listener as changed; it is tested by mask 6.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getOnClick() {
        return this.mOnClick;
    }

    protected void executeBindings() {
        long dirtyFlags_0;
        OnClickListenerImpl onClickAndroi2 = null;
        synchronized (this) {
            dirtyFlags_0 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AlertMessage alertMessage = this.mAlertMessage;
        OnClickListener onClick = this.mOnClick;
        OnClickListenerImpl onClickAndroi = null;
        // Example: after only setOnClick the flags are 2. Then 2 & 6 is non-zero, so the listener
        // is rebound, while 2 & 5 is zero, so the icon and text are left as they were.
        if ((dirtyFlags_0 & 6) != 0 && onClick != null) {
            // The wrapper is created on the first non-null listener and reused on later passes.
            if (this.mOnClickListenerImpl == null) {
                onClickAndroi2 = new OnClickListenerImpl();
                this.mOnClickListenerImpl = onClickAndroi2;
            } else {
                onClickAndroi2 = this.mOnClickListenerImpl;
            }
            // setValue returns the wrapper itself here, since onClick was checked to be non-null.
            onClickAndroi = onClickAndroi2.setValue(onClick);
        }
        // Mask 5 covers the message bit 1 and the refresh bit 4; the adapter receives the message
        // even when it is null.
        if ((dirtyFlags_0 & 5) != 0) {
            AlertMessageAdapter.setAlertIcon(this.ivSuspensionIcon, alertMessage);
            AlertMessageAdapter.setAlertText(this.tvAlertText, alertMessage);
        }
        if ((dirtyFlags_0 & 6) != 0) {
            // When onClick is null the block above is skipped, onClickAndroi stays null, and the
            // root's listener is set to null.
            this.layoutRoot.setOnClickListener(onClickAndroi);
        }
    }

    @NonNull
    public static LayoutAlertMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAlertMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns its binding cast
        // to this type.
        return (LayoutAlertMessageBinding) DataBindingUtil.inflate(inflater, R.layout.layout_alert_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutAlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAlertMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and sends the view through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.layout_alert_message, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutAlertMessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAlertMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of layout_alert_message carries this tag; any other view raises a
        // RuntimeException that names the tag it found.
        if ("layout/layout_alert_message_0".equals(view.getTag())) {
            return new LayoutAlertMessageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Forwards clicks to whichever listener was last passed to setValue; for a null listener
     * setValue returns null, so the caller installs no wrapper.
     */
    public static class OnClickListenerImpl implements OnClickListener {
        private OnClickListener value;

        public OnClickListenerImpl setValue(OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            // executeBindings installs this wrapper only after setValue has received a non-null
            // listener.
            this.value.onClick(arg0);
        }
    }
}
