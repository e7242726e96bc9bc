/*
 * Binds a patient chat session to one list row: avatar thumbnail, name, unread counter, membership
 * and VIP markers, remark, a content line with status, update time and a reminder marker. Each of
 * the three variables (content, session, isSpecial) sets its own dirty bit and requests a rebind.
 * executeBindings reads every session field together, sets the content text on its own, and colors
 * the content line red or gray depending on isSpecial. There are no included layouts, so all
 * binding state lives in this one object.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.privatedoctor.R;

public class LayoutChatSessionBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id-only views, mapBindings finds all ten views through their
        // tags.
        sIncludes = null;
        sViewsWithIds = null;

    }


    private final LinearLayout mboundView0;

    private final SimpleDraweeView mboundView1;

    private final TextView mboundView3;

    private final ImageView mboundView5;

    private final TextView mboundView6;

    private final TextView mboundView7;

    private final TextView mboundView8;

    private final TextView mboundView9;

    /**
     * tvName and tvReminder are the only public views; the rest are reached only through this
     * class.
     */
    public final TextView tvName;

    public final TextView tvReminder;

    /**
     * 0x1 content, 0x2 session, 0x4 isSpecial, 0x8 full invalidation; it stays -1 until the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private CharSequence mContent;

    @Nullable
    private PatientChatSession mSession;

    @Nullable
    private boolean mIsSpecial;
    /**
     * Indices: 0 row, 1 thumbnail, 2 reminder, 3 unread count, 4 name, 5 membership icon, 6 VIP
     * marker, 7 remark, 8 content line, 9 update time.
     */
    public LayoutChatSessionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvName = (TextView) bindings[4];
        this.tvName.setTag(null);
        this.tvReminder = (TextView) bindings[2];
        this.tvReminder.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of each tested mask (0x9, 0xa, 0xc), so the next pass rewrites every
                // view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Dispatches by numeric variable id; an unknown id returns false so the caller knows this
        // layout has no such variable.
        if (21 == variableId) {
            setContent((CharSequence) variable);
        }
        else if (118 == variableId) {
            setSession((PatientChatSession) variable);
        }
        else if (62 == variableId) {
            setIsSpecial((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, sets bit 0x1 under the lock shared with executeBindings, notifies
     * observers and schedules a rebind.
     */
    public void setContent(@Nullable CharSequence Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public CharSequence getContent() {
        return mContent;
    }

    public void setSession(@Nullable PatientChatSession Session) {
        this.mSession = Session;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }
    @Nullable
    public PatientChatSession getSession() {
        return mSession;
    }

    /**
     * Takes a primitive, so the value is false until it is first set.
     */
    public void setIsSpecial(boolean IsSpecial) {
        this.mIsSpecial = IsSpecial;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public boolean getIsSpecial() {
        return mIsSpecial;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically, so a setter that runs during the pass is applied
        // by a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence content = mContent;
        boolean sessionIsVip = false;
        java.lang.String sessionName = null;
        boolean isSpecial = mIsSpecial;
        java.lang.String sessionUpdatedString = null;
        com.garronor.doctor.provider.dal.pojo.session.PatientChatSession session = mSession;
        java.lang.CharSequence sessionRemarkSequence = null;
        int digivalue = 0;
        boolean sessionIsTop = false;
        boolean sessionIsUnreadVisible = false;
        java.lang.CharSequence sessionUnreadSequence = null;
        boolean sessionIsIgnoreVisible = false;
        boolean sessionIsMemberShip = false;
        java.lang.String sessionThumbnail = null;
        int sessionStatus = 0;

        // 0xa is the session bit or full invalidation. A null session leaves every value at false,
        // null or 0, and those values are still written below.
        if ((dirtyFlags & 0xaL) != 0) {



                if (session != null) {
                    // read session.isVip
                    sessionIsVip = session.isVip();
                    // read session.name
                    sessionName = session.getName();
                    // read session.isUnreadVisible
                    sessionIsUnreadVisible = session.isUnreadVisible();
                    // read session.remarkSequence
                    sessionRemarkSequence = session.getRemarkSequence();
                    // read session.isMemberShip
                    sessionIsMemberShip = session.isMemberShip();
                    // read session.status
                    sessionStatus = session.getStatus();
                    // read session.isIgnoreVisible
                    sessionIsIgnoreVisible = session.isIgnoreVisible();
                    // read session.unreadSequence
                    sessionUnreadSequence = session.getUnreadSequence();
                    // read session.isTop
                    sessionIsTop = session.isTop();
                    // read session.thumbnail
                    sessionThumbnail = session.getThumbnail();
                    // read session.updatedString
                    sessionUpdatedString = session.getUpdatedString();
                }
        }
        // 0xc is the isSpecial bit or full invalidation. For example, setIsSpecial(true) leaves
        // 0x4, so red_color is resolved through view 8 and applied as its text color.
        if ((dirtyFlags & 0xcL) != 0) {
            if((dirtyFlags & 0xcL) != 0) {
                if(isSpecial) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }



                // content text color: red when special, gray otherwise
                digivalue = ((isSpecial) ? (getColorFromResource(mboundView8, R.color.red_color)) : (getColorFromResource(mboundView8, R.color.gray)));
        }
        // Whenever the session changes, all views that depend on it are rewritten together, even
        // if only one field differs.
        if ((dirtyFlags & 0xaL) != 0) {

            com.garronor.privatedoctor.binding.ChatSessionBindingAdapter.setChatSessionTop(this.mboundView0, sessionIsTop);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.mboundView1, sessionThumbnail);
            TextViewBindingAdapter.setText(this.mboundView3, sessionUnreadSequence);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.mboundView3, sessionIsUnreadVisible);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.mboundView5, sessionIsMemberShip);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.mboundView6, sessionIsVip);
            TextViewBindingAdapter.setText(this.mboundView7, sessionRemarkSequence);
            // View 8 gets its status from the session, its text from content and its color from
            // isSpecial, each in its own flag group, so changing one does not rewrite the others.
            com.garronor.privatedoctor.binding.ChatSessionBindingAdapter.setChatSessionStatus(this.mboundView8, sessionStatus);
            TextViewBindingAdapter.setText(this.mboundView9, sessionUpdatedString);
            TextViewBindingAdapter.setText(this.tvName, sessionName);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setVisible(this.tvReminder, sessionIsIgnoreVisible);
        }
        // For example, setContent alone leaves 0x1: 0x1 & 0x9 is not 0, so this runs, while 0x1 &
        // 0xa and 0x1 & 0xc are both 0.
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView8, content);
        }
        // Applies the color worked out above; it runs only when isSpecial changed or everything
        // was invalidated.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView8.setTextColor(digivalue);
        }
    }

    public static LayoutChatSessionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutChatSessionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutChatSessionBinding)DataBindingUtil.<LayoutChatSessionBinding>inflate(inflater, R.layout.layout_chat_session, root, attachToRoot, bindingComponent);
    }
    public static LayoutChatSessionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutChatSessionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_chat_session, null, false), bindingComponent);
    }
    public static LayoutChatSessionBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Only a root tagged for this layout can be bound; any other view, including one with no tag,
     * fails with a RuntimeException.
     */
    public static LayoutChatSessionBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_chat_session_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatSessionBinding(bindingComponent, view);
    }

    /**
     * None of the variables is observable, so field-change callbacks never cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
