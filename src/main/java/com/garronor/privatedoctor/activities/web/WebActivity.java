package com.garronor.privatedoctor.activities.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * A screen that shows a web page in a fragment; the intent extras (see {@link Builder}) are the
 * fragment's arguments.
 */
public abstract class WebActivity<P extends WebActivityPresenter> extends BaseActivity<P> implements WebActivityViewer {

    /**
     * Ids from the extras, INVALID_ID when absent; subclasses can read them once onParseIntent has
     * run.
     */
    protected long mPatientId = INVALID_ID;
    protected long mDeptId = INVALID_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass can refuse an intent by returning false from onParseIntent, which closes the
        // screen before any content is made.
        if (onParseIntent()) {
            jumpOrShowing();
        } else {
            finish();
        }
    }

    /**
     * Reads the extras; false closes the screen.
     */
    protected boolean onParseIntent() {
        Intent intent = getIntent();
        mPatientId = intent.getLongExtra(WebFragment.ExtraKey.PATIENT_ID.name(), INVALID_ID);
        mDeptId = intent.getLongExtra(WebFragment.ExtraKey.DEPT_ID.name(), INVALID_ID);
        // An empty title keeps the screen's own title, and WebFragment then takes the page's title
        // instead.
        String title = intent.getStringExtra(WebFragment.ExtraKey.TITLE.name());
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        return true;
    }

    /**
     * An xr:// link (as the department tools hand on) opens its screen in place of a page.
     */
    protected void jumpOrShowing() {
        String url = getIntent().getStringExtra(WebFragment.ExtraKey.URL.name());
        if (NetworkUtils.isXRProtocol(url)) {
            Route.to(this, url);
            finish();
        } else {
            // getExtras is null when the intent has none; WebFragment treats null arguments as
            // empty.
            createContentView(getIntent().getExtras());
        }
    }

    /**
     * @param arguments the intent extras, handed to the web fragment
     */
    protected abstract void createContentView(Bundle arguments);

    @Nullable
    protected abstract Transmitable getTransmitable();

    /**
     * The page's share and file choice start from this screen: their answers go to its web fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment only if it sits in R.id.content, so subclasses must put their
        // WebFragment there.
        Fragment web = getSupportFragmentManager().findFragmentById(R.id.content);
        if (web instanceof WebFragment) {
            web.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Transmitable transmitable = getTransmitable();
        if (transmitable != null) {
            // The Transmitable decides what back means, e.g. WebCommonFragment goes back in page
            // history first; without one, the default back closes the screen.
            transmitable.handleMessage(Message.obtain(null, WebFragment.MSG_BACK));
        } else {
            super.onBackPressed();
        }
    }

    public static class Builder {

        /**
         * Every setter writes into this one intent and build returns it as is, so setters called
         * after build still change it.
         */
        protected final Context mContext;
        protected final Intent mIntent;

        public Builder(Context context, Class<?> target) {
            mContext = context;
            mIntent = new Intent(context, target);
        }

        public Builder setUrl(String url) {
            mIntent.putExtra(WebFragment.ExtraKey.URL.name(), url);
            return this;
        }

        public Builder setTitle(String title) {
            mIntent.putExtra(WebFragment.ExtraKey.TITLE.name(), title);
            return this;
        }

        public Builder setTitle(int titleResId) {
            return setTitle(mContext.getString(titleResId));
        }

        public Builder setDeptId(long deptId) {
            mIntent.putExtra(WebFragment.ExtraKey.DEPT_ID.name(), deptId);
            return this;
        }

        /** Same as {@link #setDeptId}, the older web screen's name. */
        public Builder setDepartmentId(long departmentId) {
            return setDeptId(departmentId);
        }

        public Builder setPatientId(long patientId) {
            mIntent.putExtra(WebFragment.ExtraKey.PATIENT_ID.name(), patientId);
            return this;
        }

        public Builder setPatientIds(long[] patientIds) {
            mIntent.putExtra(WebFragment.ExtraKey.PATIENT_IDS.name(), patientIds);
            return this;
        }

        public Builder setZoomEnable(boolean enable) {
            mIntent.putExtra(WebFragment.ExtraKey.ZOOM_ENABLE.name(), enable);
            return this;
        }

        public Intent build() {
            return mIntent;
        }

        public void start() {
            // Starting an activity from a context that is not an activity, such as the
            // application, requires a new task.
            if (!(mContext instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(mIntent);
        }
    }
}
