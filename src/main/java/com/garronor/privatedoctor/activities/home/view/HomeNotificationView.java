/*
 * Floating home notice that swaps between cached layouts inside a ViewSwitcher, one layout per
 * type group. A HomeNotification carries a type code and a Bundle of fields. onNotification masks
 * the type with VIEW_TYPE_MASK, takes the cached layout for that group or inflates it, moves it
 * into the switcher's hidden frame and flips to it. Each flip, and each repeat of the current
 * group, rebinds the shown layout through data binding to the current notification. A tap on any
 * layout hands the current notification to the Callback, and Builder fills the Bundle under the
 * fixed keys that the getters read back.
 */
package com.garronor.privatedoctor.activities.home.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;

/**
 * 首页浮动通告
 */
public class HomeNotificationView extends ViewSwitcher implements View.OnClickListener {

    private static final String TAG = "HomeNotificationView";

    /** 空页面 */
    public static final int TYPE_NONE           = 0;
    /** 网络相关 */
    public static final int TYPE_NETWORK        = 0x10;
    /** 支持相关 */
    public static final int TYPE_SUPPORT        = 0x20;
    /** 通告 */
    public static final int TYPE_NOTIFY         = 0x40;
    
    /** 拨号 */
    public static final int TYPE_PHONE = TYPE_NOTIFY + 1;
    
    /** 治疗提示 */
    public static final int TYPE_TREAT_CACHE = TYPE_NOTIFY - 16;

    /** 类型掩码 */
    public static final int VIEW_TYPE_MASK      = 0xF0;

    /**
     * Maps each masked type group to a layout. TYPE_TREAT_CACHE is 0x40 - 16 = 0x30 and gets the
     * tips layout; TYPE_PHONE is 0x41, which masks to 0x40 and so shares the TYPE_NOTIFY layout.
     * Any group with no entry falls back to LAYOUT_NONE.
     */
    private static final SparseIntArray LAYOUTS;

    private static final int LAYOUT_NONE = R.layout.layout_notification_empty;

    static {
        LAYOUTS = new SparseIntArray();
        LAYOUTS.put(TYPE_NONE, R.layout.layout_notification_empty);
        LAYOUTS.put(TYPE_NETWORK, R.layout.layout_notification_network);
        LAYOUTS.put(TYPE_SUPPORT, R.layout.layout_notification_support);
        LAYOUTS.put(TYPE_NOTIFY, R.layout.layout_notification_tips);
        LAYOUTS.put(TYPE_NOTIFY, R.layout.layout_notification_tips);
        LAYOUTS.put(TYPE_TREAT_CACHE, R.layout.layout_notification_tips);
    }

    /**
     * Group currently shown. -1 can never equal a masked value (0 to 0xF0), so the first show
     * always switches layouts.
     */
    private int mMaskType = -1;

    /**
     * Notification bound to the shown layout and passed to the callback; it is null after
     * clearAll.
     */
    private HomeNotification mNotification;
    
    private Callback mCallback;

    private LayoutInflater mLayoutInflater;

    /**
     * Layout cache keyed by masked type, so each group is inflated once and keeps its click
     * listener.
     */
    private SparseArray<View> mViews = new SparseArray<View>();

    public interface Callback {
        void onNotificationClick(HomeNotification notification);
    }

    /**
     * Supplies the empty frames that the switcher flips between; show puts a cached layout into
     * whichever frame is hidden.
     */
    private class HomeNotificationFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            FrameLayout layout = new FrameLayout(getContext());
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            return layout;
        }
    }

    public HomeNotificationView(Context context) {
        this(context, null);
    }

    public HomeNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // With this off, children that are GONE are left out of measuring, so only the shown frame
        // sets the size.
        setMeasureAllChildren(false);
        mLayoutInflater = LayoutInflater.from(context);
        // setFactory calls makeView once for each of the switcher's two frames.
        setFactory(new HomeNotificationFactory());
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    
    /**
     * A null notification hides the view and keeps the layout state. Otherwise the masked group
     * picks the layout, e.g. TYPE_NETWORK | 3 = 0x13 shows the network layout.
     */
    public void onNotification(HomeNotification notification) {
        mNotification = notification;
        
        if (mNotification == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        
        show(mNotification.type & VIEW_TYPE_MASK);
    }
    
    /**
     * Hides the view without resetting mMaskType, so the next notification in the same group only
     * rebinds data.
     */
    public void clearAll() {
        mNotification = null;
        setVisibility(GONE);
    }

    /**
     * Expects a masked group code: mMaskType stores the argument as given, while obtainView masks
     * it before the cache lookup.
     */
    public void show(int type) {
        // Same group as before, so the layout is kept and only the new notification is rebound.
        if (type == mMaskType) {
            invalidateDataSource();
            return;
        }

        mMaskType = type;

        final View v = obtainView(type);
        // getNextView returns the hidden frame that showNext will bring in.
        final ViewGroup parent = (ViewGroup) getNextView();
        final ViewParent contentParent = v.getParent();
        
        // A cached layout may still sit in a frame from an earlier show, and a view can have only
        // one parent, so it is detached before being moved.
        if (contentParent != null) {
            if (contentParent != parent) {
                ((ViewGroup) contentParent).removeView(v);
            } else {
                // The layout is already in the hidden frame, so flipping is enough; showNext also
                // rebinds it.
                showNext();
                return;
            }
        }

        // Clears the old layout out of this frame so the frame holds just one child, the child 0
        // that getCurrentContentView reads.
        parent.removeAllViews();
        parent.addView(v);

        showNext();
    }

    @Override
    public void showNext() {
        super.showNext();
        // Every flip rebinds, so the newly shown layout reflects mNotification.
        invalidateDataSource();
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        invalidateDataSource();
    }

    /**
     * Binds the shown layout and sets its notification variable. For a layout that is not a
     * data-binding layout, bind throws IllegalArgumentException, which is logged and otherwise
     * ignored.
     */
    private void invalidateDataSource() {
        View content = getCurrentContentView();

        try {
            ViewDataBinding binding = DataBindingUtil.bind(content);
            // 87: 布局中通告变量的绑定id
            binding.setVariable(BR.notification, mNotification);
        } catch (IllegalArgumentException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    private View getCurrentContentView() {
        // Returns child 0 of the current frame, the one layout show placed there, or null if that
        // frame is empty.
        return ((ViewGroup) getCurrentView()).getChildAt(0);
    }

    /**
     * 获取缓存的视图
     */
    private View obtainView(int type) {
        // Masks again, so a full type code lands on its group's cache slot.
        type &= VIEW_TYPE_MASK;

        View view = mViews.get(type);

        if (view == null) {
            // A group with no mapped layout, such as 0x50, falls back to the empty layout.
            int layoutId = LAYOUTS.get(type, LAYOUT_NONE);
            // Passing this as parent gives the view its layout params without attaching it; show
            // attaches it to a frame later.
            view = mLayoutInflater.inflate(layoutId, this, false);
            // Every cached layout reports its clicks to this view's onClick.
            view.setOnClickListener(this);
            mViews.put(type, view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no notification or no callback is set.
        if (mNotification != null && mCallback != null) {
            mCallback.onNotificationClick(mNotification);
        }
    }

    /**
     * Type code plus a Bundle of optional fields that the getters read under fixed keys; a missing
     * key gives null or the stated default.
     */
    public static class HomeNotification {

        private int type;
        private Bundle data;

        public HomeNotification(int type) {
            this.type = type;
            this.data = new Bundle();
        }

        /**
         * The Bundle is kept as given and must not be null, since every getter reads from it.
         */
        public HomeNotification(int type, Bundle data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns 0 when no id was set.
         */
        public long getId() {
            return data.getLong("Id", 0);
        }

        public String getThumbnail() {
            return data.getString("Thumbnail");
        }

        public String getSupportMessage() {
            return data.getString("SupportMessage");
        }

        public String getNotification() {
            return data.getString("Notification");
        }

        /**
         * Builds, for example, "5" in red followed by the uncolored CountExtra text.
         * EXCLUSIVE_EXCLUSIVE keeps the appended text out of the red span, and the defaults are 0
         * for Count and an empty string for CountExtra.
         */
        public CharSequence getMessageDescription() {
            SpannableStringBuilder description = new SpannableStringBuilder(
                    String.valueOf(data.getInt("Count", 0)));
            description.setSpan(new ForegroundColorSpan(Color.RED), 0, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            description.append(data.getString("CountExtra", ""));
            return description;
        }

        /**
         * The Thumbnail1-3 and isVisible1-3 methods read the same array. With two URLs, slots 1
         * and 2 get a value and are visible, while slot 3 gets null and is not visible.
         */
        public String getThumbnail1() {
            String[] urls = data.getStringArray("Thumbnails");
            return urls != null && urls.length > 0 ? urls[0] : null;
        }

        public String getThumbnail2() {
            String[] urls = data.getStringArray("Thumbnails");
            return urls != null && urls.length > 1 ? urls[1] : null;
        }

        public String getThumbnail3() {
            String[] urls = data.getStringArray("Thumbnails");
            return urls != null && urls.length > 2 ? urls[2] : null;
        }

        public boolean isVisible1() {
            String[] urls = data.getStringArray("Thumbnails");
            return urls != null && urls.length > 0;
        }

        public boolean isVisible2() {
            String[] urls = data.getStringArray("Thumbnails");
            return urls != null && urls.length > 1;
        }

        public boolean isVisible3() {
            String[] urls = data.getStringArray("Thumbnails");
            return urls != null && urls.length > 2;
        }
        
        public String getUrl() {
            return data.getString("Url");
        }
        
        public String getExtra() {
            return data.getString("Extra");
        }
        
        /**
         * A value of 0 or below, including the -1 default for a missing key, becomes null.
         */
        public Long getPatientId() {
            long id = data.getLong("PatientId", -1);
            return id > 0 ? id : null;
        }
        
        @Nullable
        public Long getDepartmentId() {
            long id = data.getLong("DepartmentId", -1);
            return id > 0 ? id : null;
        }

        /**
         * Builder never stores Dashboards, so this is null unless the Bundle passed to the
         * two-argument constructor holds it; a value of another type fails the cast.
         */
        @Nullable
        @SuppressWarnings("unchecked")
        public ArrayList<Dashboard> getDashboards() {
            return (ArrayList<Dashboard>) data.getSerializable("Dashboards");
        }


        /**
         * Fills a fresh Bundle and build returns that same instance, so calling setters after
         * build also changes the built notification.
         */
        public static class Builder {

            HomeNotification notification;

            public Builder(int type) {
                notification = new HomeNotification(type, new Bundle());
            }

            public Builder setType(int type) {
                notification.type = type;
                return this;
            }

            /**
             * Compares the full type, not the masked group.
             */
            public boolean isType(int type) {
                return notification.type == type;
            }

            public Builder setId(long id) {
                notification.data.putLong("Id", id);
                return this;
            }

            public Builder setNotification(String notification) {
                this.notification.data.putString("Notification", notification);
                return this;
            }

            /**
             * Count and CountExtra together make up getMessageDescription.
             */
            public Builder setCount(int count) {
                this.notification.data.putInt("Count", count);
                return this;
            }

            public Builder setCountExtra(String extra) {
                this.notification.data.putString("CountExtra", extra);
                return this;
            }

            public Builder setThumbnail(String thumbnail) {
                notification.data.putString("Thumbnail", thumbnail);
                return this;
            }

            public Builder setThumbnails(String[] thumbnails) {
                notification.data.putStringArray("Thumbnails", thumbnails);
                return this;
            }

            public Builder setSupportMessage(String message) {
                notification.data.putString("SupportMessage", message);
                return this;
            }
            
            public Builder setUrl(String url) {
                notification.data.putString("Url", url);
                return this;
            }
            
            public Builder setExtra(String extra) {
                notification.data.putString("Extra", extra);
                return this;
            }
            
            public Builder setPatientId(long patientId) {
                notification.data.putLong("PatientId", patientId);
                return this;
            }
            
            public Builder setDepartmentId(long departmentId) {
                notification.data.putLong("DepartmentId", departmentId);
                return this;
            }

            public HomeNotification build() {
                return notification;
            }
        }
    }
}
