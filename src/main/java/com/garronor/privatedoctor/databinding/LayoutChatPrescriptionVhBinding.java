/*
 * Binds a chat message that carries a prescription to a row layout, filling title, summary, detail
 * and link texts, an info label, and two included child bindings that also receive the message.
 * Each setter stores its value, ORs a dirty bit under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the view groups whose bits
 * are set. Clicks and long clicks reach the handler through listener wrappers that are created
 * once and re-pointed on each rebind. The included bindings follow this binding's invalidation,
 * lifecycle owner and execution.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.Prescription;
import com.garronor.doctor.provider.model.PrescriptionInfoList;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.activities.chats.ui.view.LabelView;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

/**
 * Holds the typed view references for the prescription row and the last values pushed into them.
 */
public class LayoutChatPrescriptionVhBinding extends ViewDataBinding {

    /**
     * Describes the two included layouts, so that mapBindings builds a child binding for each
     * instead of a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine binding slots: indices 0 to 6 are this layout's own views and 7 and 8 are the
        // included bindings, matching the casts in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both includes sit under the root view at index 0 and take slots 7 and 8 in the order
        // their layout names are listed.
        sIncludes.setIncludes(0,
                new String[]{"layout_chat_avatar_ivh", "layout_chat_check"},
                new int[]{7, 8},
                new int[]{R.layout.layout_chat_avatar_ivh,
                        R.layout.layout_chat_check});
        // No views are looked up by id alone, so only tagged views and the includes are mapped.
        sViewsWithIds = null;
    }

    @NonNull
    public final LinearLayout layoutContent;
    @NonNull
    public final LabelView lvInfo;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final LayoutChatAvatarIvhBinding mboundView01;
    @Nullable
    private final LayoutChatCheckBinding mboundView02;
    @NonNull
    public final TextView tvDetail;
    @NonNull
    public final TextView tvLink;
    @NonNull
    public final TextView tvSummary;
    @NonNull
    public final TextView tvTitle;
    /**
     * Listener wrappers kept across rebinds so that a handler change re-points an existing object
     * instead of allocating a new one each pass.
     */
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x10
     * before any binding pass runs.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ChatMessageConfig mConfig;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private PrescriptionInfoList mInfos;
    @Nullable
    private ChatMessage mMessage;

    public LayoutChatPrescriptionVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the inflated view tree once and returns the views and child bindings indexed by
        // slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.layoutContent = (LinearLayout) bindings[1];
        // Clearing each binding tag after mapping leaves the view tags free for other code.
        this.layoutContent.setTag(null);
        this.lvInfo = (LabelView) bindings[3];
        this.lvInfo.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (LayoutChatAvatarIvhBinding) bindings[7];
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (LayoutChatCheckBinding) bindings[8];
        setContainedBinding(this.mboundView02);
        this.tvDetail = (TextView) bindings[5];
        this.tvDetail.setTag(null);
        this.tvLink = (TextView) bindings[6];
        this.tvLink.setTag(null);
        this.tvSummary = (TextView) bindings[4];
        this.tvSummary.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        // Marks the root so the binding can later be found again from the view.
        setRootTag(root);
        // Forces the first pass to apply every group, even though no variable has been set yet.
        invalidateAll();
    }

    //markera databinding som ogiltigt
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x10 lies inside every group mask (0x11, 0x12, 0x18), so
            // the next pass refreshes config, handler and message views together.
            mDirtyFlags = 0x10L;
        }
        // The children are invalidated too, otherwise a full refresh of this row would leave their
        // views stale.
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a pass is owed; the children are checked only when this
            // binding itself is clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps the numeric variable ids used by generic binding code onto the typed setters; the
        // ids are only matched, never interpreted here.
        switch (variableId) {
            case 20:
                setConfig((ChatMessageConfig) variable);
                return true;
            case 48:
                setHandler((ChatMessageHandler) variable);
                return true;
            case 57:
                setInfos((PrescriptionInfoList) variable);
                return true;
            case 77:
                setMessage((ChatMessage) variable);
                return true;
        }
        // An unknown id returns false so the caller knows the variable does not belong to this
        // layout.
        return false;
    }

    public void setConfig(@Nullable ChatMessageConfig Config) {
        this.mConfig = Config;
        synchronized (this) {
            // The bit is ORed under the lock so a change made while a pass is reading the flags is
            // kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public ChatMessageConfig getConfig() {
        return mConfig;
    }

    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Nullable
    public ChatMessageHandler getHandler() {
        return mHandler;
    }

    // infos is stored only; it does not trigger a rebind
    public void setInfos(@Nullable PrescriptionInfoList Infos) {
        this.mInfos = Infos;
    }

    @Nullable
    public PrescriptionInfoList getInfos() {
        return mInfos;
    }

    public void setMessage(@Nullable ChatMessage Message) {
        // Setting the message marks bit 0x8, which refreshes every prescription text and
        // visibility as well as both child bindings.
        this.mMessage = Message;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Nullable
    public ChatMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the included bindings observe the same lifecycle as this row.
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    // dirty bits: 0x1 config, 0x2 handler, 0x8 message, 0x10 invalidate all
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter called during this pass
        // sets a fresh bit and causes another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageConfig config = mConfig;
        // Defaults stay at zero, null or false when their source is null, so a missing config,
        // message or prescription still pushes blank text and false visibility instead of keeping
        // old values.
        float configTextSize = 0.0F;
        ChatMessageHandler handler = mHandler;
        ChatMessage message = mMessage;
        OnLongClickListenerImpl handlerOnContentLongClickA = null;
        OnClickListenerImpl handlerOnItemClickAndroi = null;
        OnClickListenerImpl1 handlerOnContentClickAndroi = null;
        String messagePrescriptionDetail = null;
        boolean messagePrescriptionDetailVisible = false;
        String messagePrescriptionLinkText = null;
        boolean messagePrescriptionLinkVisible = false;
        CharSequence messagePrescriptionSummary = null;
        boolean messagePrescriptionSummaryVisible = false;
        String messagePrescriptionTitle = null;
        boolean messagePrescriptionTitleVisible = false;
        boolean messagePrescriptionInfosVisible = false;

        // For example setConfig alone leaves 0x1, and 0x1 & 0x11 is nonzero, while a message-only
        // change of 0x8 gives 0x8 & 0x11 = 0, so the text size is left alone.
        if ((dirtyFlags & 0x11L) != 0) {
            if (config != null) {
                configTextSize = config.getTextSize();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if (handler != null) {
                // The wrappers are only filled when the handler is present; with a null handler
                // all three locals stay null.
                handlerOnItemClickAndroi = (((mHandlerOnItemClickAndroidViewViewOnClickListener == null) ? (mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnItemClickAndroidViewViewOnClickListener).setValue(handler));
                handlerOnContentClickAndroi = (((mHandlerOnContentClickAndroidViewViewOnClickListener == null) ? (mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnContentClickAndroidViewViewOnClickListener).setValue(handler));
                handlerOnContentLongClickA = (((mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) ? (mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl()) : mHandlerOnContentLongClickAndroidViewViewOnLongClickListener).setValue(handler));
            }
        }
        // Runs for a message change (0x8) or a full invalidation (0x10).
        if ((dirtyFlags & 0x18L) != 0) {
            Prescription prescription = null;
            Prescription.PrescriptionLink prescriptionLink = null;
            if (message != null) {
                prescription = message.getPrescription();
            }
            // A message without a prescription leaves every text null and every visibility false.
            if (prescription != null) {
                messagePrescriptionLinkVisible = prescription.isLinkVisible();
                messagePrescriptionTitleVisible = prescription.isTitleVisible();
                messagePrescriptionDetail = prescription.getDetail();
                messagePrescriptionSummary = prescription.getSummary();
                prescriptionLink = prescription.getLink();
                messagePrescriptionTitle = prescription.getTitle();
                messagePrescriptionDetailVisible = prescription.isDetailVisible();
                messagePrescriptionInfosVisible = prescription.isInfosVisible();
                messagePrescriptionSummaryVisible = prescription.isSummaryVisible();
            }
            // A prescription without a link leaves the link text null while its visibility still
            // comes from the prescription.
            if (prescriptionLink != null) {
                messagePrescriptionLinkText = prescriptionLink.getText();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Passing null listeners here removes earlier ones, so a cleared handler also disables
            // clicks on the row, content and link.
            this.layoutContent.setOnLongClickListener(handlerOnContentLongClickA);
            this.mboundView0.setOnClickListener(handlerOnItemClickAndroi);
            this.mboundView01.setHandler(handler);
            this.tvLink.setOnClickListener(handlerOnContentClickAndroi);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The info label gets the whole config, while the three text views get only its text
            // size; the title's size is not set here.
            ChatBindingAdapter.setChatMessageConfig(this.lvInfo, config);
            ChatBindingAdapter.setChatTextSize(this.tvDetail, configTextSize);
            ChatBindingAdapter.setChatTextSize(this.tvLink, configTextSize);
            ChatBindingAdapter.setChatTextSize(this.tvSummary, configTextSize);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            CommonBindingAdapter.setVisible(this.lvInfo, messagePrescriptionInfosVisible);
            // Both children receive the message in the same step as the texts so the row and its
            // included parts show the same message.
            this.mboundView01.setMessage(message);
            this.mboundView02.setMessage(message);
            TextViewBindingAdapter.setText(this.tvDetail, messagePrescriptionDetail);
            CommonBindingAdapter.setVisible(this.tvDetail, messagePrescriptionDetailVisible);
            TextViewBindingAdapter.setText(this.tvLink, messagePrescriptionLinkText);
            CommonBindingAdapter.setVisible(this.tvLink, messagePrescriptionLinkVisible);
            TextViewBindingAdapter.setText(this.tvSummary, messagePrescriptionSummary);
            CommonBindingAdapter.setVisible(this.tvSummary, messagePrescriptionSummaryVisible);
            TextViewBindingAdapter.setText(this.tvTitle, messagePrescriptionTitle);
            CommonBindingAdapter.setVisible(this.tvTitle, messagePrescriptionTitleVisible);
        }
        // Children are executed right away so the whole row is consistent when this pass returns.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }

    @NonNull
    public static LayoutChatPrescriptionVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, so any custom binding adapters registered there
        // apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatPrescriptionVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutChatPrescriptionVhBinding) DataBindingUtil.<LayoutChatPrescriptionVhBinding>inflate(inflater, R.layout.layout_chat_prescription_vh, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutChatPrescriptionVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatPrescriptionVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then binds the resulting root view.
        return bind(inflater.inflate(R.layout.layout_chat_prescription_vh, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutChatPrescriptionVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatPrescriptionVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of this layout inflated through data binding; any other view
        // carries a different tag and makes bind throw.
        if (!"layout/layout_chat_prescription_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatPrescriptionVhBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes made inside the config or message objects
        // only show after the setter is called again.
        return false;
    }

    /**
     * Forwards link clicks to the handler's content click method.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private ChatMessageHandler value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContentClick(arg0);
        }

        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            // Returning null for a null handler means a wrapper without a handler is never
            // installed, so onClick never runs with a null value.
            return this.value == null ? null : this;
        }
    }

    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener {
        private ChatMessageHandler value;

        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The handler's result decides whether the long click is consumed.
            return this.value.onContentLongClick(arg0);
        }

        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {

        private ChatMessageHandler value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0);
        }

        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
    }
}
