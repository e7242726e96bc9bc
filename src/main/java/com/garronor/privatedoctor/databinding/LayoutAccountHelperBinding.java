/*
 * Shows an Account's username and password in the two TextViews of layout_account_helper.
 * setAccount stores the account and sets dirty bit 1, and invalidateAll sets bit 2.
 * executeBindings copies both strings whenever either bit is set. The flags are read and cleared
 * under the object's lock, so setter calls made during a pass are kept for the next one. Instances
 * come from the static inflate and bind methods after the root tag has been checked.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.debug.vo.DebugConfig.Account;

public class LayoutAccountHelperBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView tvPassword;
    @NonNull
    private final TextView tvUsername;
    @Nullable
    private Account mAccount;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public LayoutAccountHelperBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three tagged views: index 0 is the root LinearLayout, 1 the username view and 2 the
        // password view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvUsername = (TextView) bindings[1];
        this.tvUsername.setTag(null);
        this.tvPassword = (TextView) bindings[2];
        this.tvPassword.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone falls inside the mask 3 that executeBindings tests, so the next pass
            // refreshes both text views.
            this.mDirtyFlags = 2;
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
        // Only id 1 is accepted; other ids return false, and a value for id 1 that is not an
        // Account fails the cast.
        if (1 == variableId) {
            setAccount((Account) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAccount(@Nullable Account account) {
        // Only the flag update is locked; the field itself is written outside the lock.
        this.mAccount = account;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of property id 1 before scheduling the rebind that reads mAccount.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Account getAccount() {
        return this.mAccount;
    }

    protected void executeBindings() {
        long dirtyFlags_0;
        synchronized (this) {
            // Reading and zeroing in one locked step keeps any bits set during this pass for the
            // next one.
            dirtyFlags_0 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Account account = this.mAccount;
        String accountPassword = null;
        String accountUsername = null;
        // With a null account both strings stay null, and both views receive null text.
        if ((dirtyFlags_0 & 3) != 0 && account != null) {
            accountPassword = account.getPassword();
            accountUsername = account.getUsername();
        }
        if ((dirtyFlags_0 & 3) != 0) {
            // Example: after setAccount with a non-null account the flags are 1, and 1 & 3 is
            // non-zero, so both views take that account's strings.
            this.tvUsername.setText(accountUsername);
            this.tvPassword.setText(accountPassword);
        }
    }

    @NonNull
    public static LayoutAccountHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAccountHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and returns its binding cast
        // to this type.
        return (LayoutAccountHelperBinding) DataBindingUtil.inflate(inflater, R.layout.layout_account_helper, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutAccountHelperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAccountHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and sends the view through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.layout_account_helper, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutAccountHelperBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAccountHelperBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of layout_account_helper carries this tag; any other view raises a
        // RuntimeException that names the tag it found.
        if ("layout/layout_account_helper_0".equals(view.getTag())) {
            return new LayoutAccountHelperBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so no field change is ever handled.
        return false;
    }
}
