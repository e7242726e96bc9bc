/*
 * Binds a ClinicRoomModel to a room row: the room name on an even or odd background color, three
 * time-slot texts each with a status, three booking icons, and click handling on the slot texts.
 * The callback, room-model and even setters each store their value, set their own dirty bit (0x1,
 * 0x2 or 0x4) and request a rebind, while invalidateAll sets 0x8. executeBindings snapshots and
 * clears those bits and updates only what changed: mask 0xa covers the model-driven views, 0xc
 * covers the background, and 0x8 alone attaches the click listeners. Clicks go through three
 * OnClickListener objects that call _internalCallbackOnClick with a source id, which reads the
 * current callback and reports a slot value to it.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.clinic.ClinicRoomModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog;

public class LayoutClinicRoomBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view here is reached by its binding tag and none by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // variables
    private ClinicBookingDialog.OnClinicRoomBookingListener mCallback;
    private ClinicRoomModel mRoomModel;
    private boolean mEven;

    /**
     * Bit 0x1 is the callback, 0x2 the room model, 0x4 the even flag and 0x8 a full refresh; all
     * are accessed under synchronized(this). The starting value of -1 is replaced by invalidateAll
     * in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final ImageView mboundView6;
    @NonNull
    private final ImageView mboundView7;
    /**
     * Created once in the constructor and attached to the slot texts only on a full refresh; each
     * carries the source id it passes to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    public LayoutClinicRoomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        mCallback12 = new OnClickListener(this, 2);
        mCallback13 = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, yet it lies inside both masks 0xa and 0xc and is the one bit
                // that attaches the click listeners, so one full refresh redraws every view.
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
            return false;
        }
    }

    /**
     * Routes ids 11, 113 and 44 to the callback, room-model and even setters and returns false for
     * any other id. For id 44 the cast to boolean unboxes, so a null value throws
     * NullPointerException; a value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (11 == variableId) {
            setCallback((com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.OnClinicRoomBookingListener) variable);
        }
        else if (113 == variableId) {
            setRoomModel((com.garronor.doctor.provider.model.clinic.ClinicRoomModel) variable);
        }
        else if (44 == variableId) {
            setEven((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 is in none of the masks executeBindings checks, so no view is redrawn for it. The
     * click handlers read mCallback at click time, so a new callback takes effect on the next
     * click.
     */
    public void setCallback(@Nullable ClinicBookingDialog.OnClinicRoomBookingListener Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public ClinicBookingDialog.OnClinicRoomBookingListener getCallback() {
        return mCallback;
    }
    public void setRoomModel(@Nullable ClinicRoomModel RoomModel) {
        this.mRoomModel = RoomModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(113);
        super.requestRebind();
    }
    @Nullable
    public ClinicRoomModel getRoomModel() {
        return mRoomModel;
    }
    /**
     * Through mask 0xc this change repaints only the background of the name text.
     */
    public void setEven(boolean Even) {
        this.mEven = Even;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public boolean getEven() {
        return mEven;
    }

    /**
     * No observable fields are bound, so field changes never mark anything dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the bits under the lock, so a setter called during this pass triggers
        // its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.OnClinicRoomBookingListener callback = mCallback;
        com.garronor.doctor.provider.model.clinic.ClinicRoomModel roomModel = mRoomModel;
        boolean even = mEven;
        java.lang.String roomModelAfternoonTitle = null;
        java.lang.String roomModelForenoonTitle = null;
        java.lang.String roomModelNightTitle = null;
        java.lang.String roomModelName = null;
        boolean roomModelForenoonBookingEnable = false;
        boolean roomModelAfternoonBookingEnable = false;
        boolean roomModelNightBookingEnable = false;
        int roomModelForenoonStatus = 0;
        int roomModelAfternoonStatus = 0;
        int roomModelNightStatus = 0;
        int roomModelForenoonBookingEnableVisibleInvisible = 0;
        int roomModelAfternoonBookingEnableVisibleInvisible = 0;
        int roomModelNightBookingEnableVisibleInvisible = 0;
        int evenClinicRoomEvenClinicRoomOdd = 0;
        // Runs when the room model changed (0x2) or on a full refresh (0x8). A null model leaves
        // every title null, every status 0 and every enable flag false, so all three booking icons
        // become INVISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {

                if (roomModel != null) {
                    // read RoomModel.nightBookingEnable
                    roomModelNightBookingEnable = roomModel.isNightBookingEnable();
                    // read RoomModel.afternoonTitle
                    roomModelAfternoonTitle = roomModel.getAfternoonTitle();
                    // read RoomModel.forenoonBookingEnable
                    roomModelForenoonBookingEnable = roomModel.isForenoonBookingEnable();
                    // read RoomModel.afternoonBookingEnable
                    roomModelAfternoonBookingEnable = roomModel.isAfternoonBookingEnable();
                    // read RoomModel.afternoonStatus
                    roomModelAfternoonStatus = roomModel.getAfternoonStatus();
                    // read RoomModel.nightTitle
                    roomModelNightTitle = roomModel.getNightTitle();
                    // read RoomModel.forenoonStatus
                    roomModelForenoonStatus = roomModel.getForenoonStatus();
                    // read RoomModel.forenoonTitle
                    roomModelForenoonTitle = roomModel.getForenoonTitle();
                    // read RoomModel.nightStatus
                    roomModelNightStatus = roomModel.getNightStatus();
                    // read RoomModel.name
                    roomModelName = roomModel.getName();
                }
            // These bits go only into the local copy to record which branch applies; they never
            // reach mDirtyFlags.
            if((dirtyFlags & 0xaL) != 0) {
                if(roomModelNightBookingEnable) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(roomModelForenoonBookingEnable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(roomModelAfternoonBookingEnable) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // read RoomModel.nightBookingEnable ? View.VISIBLE : View.INVISIBLE
            roomModelNightBookingEnableVisibleInvisible = roomModelNightBookingEnable ? View.VISIBLE : View.INVISIBLE;
            // read RoomModel.forenoonBookingEnable ? View.VISIBLE : View.INVISIBLE
            roomModelForenoonBookingEnableVisibleInvisible = roomModelForenoonBookingEnable ? View.VISIBLE : View.INVISIBLE;
            // read RoomModel.afternoonBookingEnable ? View.VISIBLE : View.INVISIBLE
            roomModelAfternoonBookingEnableVisibleInvisible = roomModelAfternoonBookingEnable ? View.VISIBLE : View.INVISIBLE;
        }
        // Runs when the even flag changed (0x4) or on a full refresh. Example: true picks
        // clinic_room_even and false picks clinic_room_odd, each resolved to a color int through
        // mboundView1.
        if ((dirtyFlags & 0xcL) != 0) {

                if(even) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // read even ? R.color.clinic_room_even : R.color.clinic_room_odd
                evenClinicRoomEvenClinicRoomOdd = getColorFromResource(this.mboundView1, even ? R.color.clinic_room_even : R.color.clinic_room_odd);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The color is wrapped in a drawable and set as the background of the name text only,
            // not of the whole row.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, android.databinding.adapters.Converters.convertColorToDrawable(evenClinicRoomEvenClinicRoomOdd));
        }
        // The forenoon, afternoon and night titles and statuses go to mboundView2, 3 and 4, and
        // the icons in mboundView5, 6 and 7 follow the matching enable flag. INVISIBLE rather than
        // GONE keeps a hidden icon's space in the layout.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, roomModelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, roomModelForenoonTitle);
            com.garronor.privatedoctor.binding.ClinicRoomStatusAdapter.setStatus(this.mboundView2, roomModelForenoonStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, roomModelAfternoonTitle);
            com.garronor.privatedoctor.binding.ClinicRoomStatusAdapter.setStatus(this.mboundView3, roomModelAfternoonStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, roomModelNightTitle);
            com.garronor.privatedoctor.binding.ClinicRoomStatusAdapter.setStatus(this.mboundView4, roomModelNightStatus);
            this.mboundView5.setVisibility(roomModelForenoonBookingEnableVisibleInvisible);
            this.mboundView6.setVisibility(roomModelAfternoonBookingEnableVisibleInvisible);
            this.mboundView7.setVisibility(roomModelNightBookingEnableVisibleInvisible);
        }
        // Only a full refresh attaches the listeners; because the listener objects never change,
        // later model or callback updates need no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView2.setOnClickListener(mCallback11);
            this.mboundView3.setOnClickListener(mCallback12);
            this.mboundView4.setOnClickListener(mCallback13);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by source id: the forenoon text (1) reports 1, the afternoon text (2) reports
        // 2 and the night text (3) reports 4, so the three values are distinct single bits. With
        // no callback set, a click does nothing.
        switch(sourceId) {
    case 1: {
        // localize variables for thread safety
        // callback != null
        boolean mCallbackJavaLangObjectNull = false;
        // Read once into a local, so the null check and the call use the same reference even if
        // setCallback runs between them.
        com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.OnClinicRoomBookingListener callback = mCallback;
        // callback != null

        mCallbackJavaLangObjectNull = (callback) != (null);
        if(mCallbackJavaLangObjectNull) {
            callback.onBooking(1);
        }
        break;
    }
    case 2: {
        // localize variables for thread safety
        // callback != null
        boolean mCallbackJavaLangObjectNull = false;
        com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.OnClinicRoomBookingListener callback = mCallback;
        // callback != null

        mCallbackJavaLangObjectNull = (callback) != (null);
        if(mCallbackJavaLangObjectNull) {
            callback.onBooking(2);
        }
            break;
        }
    case 3: {
        // localize variables for thread safety
        // callback != null
        boolean mCallbackJavaLangObjectNull = false;
        com.garronor.privatedoctor.activities.clinic.ClinicBookingDialog.OnClinicRoomBookingListener callback = mCallback;
        // callback != null

        mCallbackJavaLangObjectNull = (callback) != (null);
        if(mCallbackJavaLangObjectNull) {
            callback.onBooking(4);
        }
        break;
    }
    }
}

    /**
     * Uses the default binding component; the four-argument form inflates through DataBindingUtil
     * and may attach the row to root.
     */
    @NonNull
    public static LayoutClinicRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutClinicRoomBinding) DataBindingUtil.inflate(inflater, R.layout.layout_clinic_room, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutClinicRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then binds the detached view.
     */
    @NonNull
    public static LayoutClinicRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_clinic_room, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutClinicRoomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutClinicRoomBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged "layout/layout_clinic_room_0"; any other tag, including null,
        // throws RuntimeException.
        if (!"layout/layout_clinic_room_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutClinicRoomBinding(bindingComponent, view);
    }
}
