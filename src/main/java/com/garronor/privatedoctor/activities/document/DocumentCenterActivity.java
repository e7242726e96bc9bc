/*
 * Shows a document hub screen with a banner, the user's own documents from the local database,
 * department and sub-department lists, and friends' shared entries. DocumentCenterPresenter fills
 * it through the DocumentCenterViewer callbacks. onCreate first draws the DocumentCenterData
 * cached in Preferences, then starts a local list load, a sync of the user's documents and a fetch
 * of the full center data; results arrive in onLoadSuccess and onQuerySuccess. The last center
 * data is kept so the click handlers can follow banner links, department tabs and friend shares.
 * In search mode the activity only forwards to DocumentSearchActivity and finishes itself on a
 * later resume. Builder assembles the launching Intent.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.web.sub.DocumentDetailActivity;
import com.garronor.privatedoctor.customview.item.DocumentListView;
import com.garronor.privatedoctor.customview.item.DocumentShareStarView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * Implements the viewer callbacks and the click, toggle, list and share listeners, so every
 * section of the screen reports back to this one object.
 */
public class DocumentCenterActivity extends BaseActivity<DocumentCenterPresenter> implements CompoundButton.OnCheckedChangeListener, DocumentCenterViewer, DocumentListView.OnDocumentClickListener, DocumentShareStarView.OnShareStarClickListener {
    //////////////////////////////////////////////////////////////////////////////////////////////////
    // UI
    private ImageView mBannerView;                          // banner 图

    private ToggleButton mOrderButton;                      // 排序按钮

    private DocumentListView mMineDocumentView;             // 我的

    private DocumentListView mDeptDocumentView;             // 科室

    private DocumentListView mSubDeptDocumentView;       // 子科室

    private DocumentShareStarView mShareStarView;           // 好友共享

    private View mMineHeaderView;

    private View mMineFooterView;

    private TextView mDeptNameText;

    private TextView mSubDeptNameText;

    private View mDeptHeaderView;

    private View mSubDeptHeaderView;

    private View mShareStarHeaderView;

    private View mShowMoreView;

    private View mAddHintText;

    /**
     * Latest center data, from the Preferences cache or the server, and null until the first
     * non-null result. Every click handler that needs a link, department or friend-share target
     * does nothing while it is null.
     */
    private DocumentCenterData mDocumentCenterData;

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 类变量
    private static final String EXTRA_SEARCH_MODE = "EXTRA_SEARCH_MODE";

    /**
     * Read from EXTRA_SEARCH_MODE in onCreate. When it is true the views are never inflated, so
     * onResume must check it before touching mOrderButton.
     */
    private boolean mSearchMode = false;

    /**
     * Cleared right after forwarding to search, so the next onResume is let through without
     * finishing. onResume sets it back to true every time, so a later resume finishes the
     * activity.
     */
    private boolean mResumeFinish = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mSearchMode = intent.getBooleanExtra(EXTRA_SEARCH_MODE, false);
            if (mSearchMode) {
                // The incoming Intent is passed on so the search screen receives the same extras.
                startActivity(DocumentSearchActivity.newIntent(this, getIntent()));

                mResumeFinish = false;

                // Returning before setContentView leaves every view field null.
                return;
            }
        }

        setContentView(R.layout.activity_document_center);
        initViews();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // getLong falls back to -1, so only a positive department id in the extras calls
            // showDeptTitle.
            if (bundle != null && bundle.getLong(WebFragment.ExtraKey.DEPT_ID.name(), -1) > 0) {
                showDeptTitle();
            }
        }

        // The cached center data is drawn first so the sections fill before the network answers;
        // queryAll later replaces both the screen content and the cache.
        Preferences.DOCUMENT_CENTER.get(new Action1<DocumentCenterData>() {
            @Override
            public void call(DocumentCenterData documentCenterData) {
                onQuerySuccess(documentCenterData);
            }
        });

        // Loads the local list with the ordering flag set to true; onResume then reloads it using
        // the toggle's actual state.
        getPresenter().loadDocuments(true);
        // Syncs the server's list into the local table; on success the presenter reloads it, which
        // ends in onLoadSuccess again.
        getPresenter().queryMyDocuments();
        // Fetches the banner, departments, shares and hot words; the result arrives in
        // onQuerySuccess.
        getPresenter().queryAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent delivered to a running instance closes it rather than being shown.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check comes first because in search mode initViews never ran and mOrderButton is
        // null.
        if (!mSearchMode) {
            // Reloading on every resume picks up any change made to the local table while this
            // screen was hidden, in the order the toggle shows.
            getPresenter().loadDocuments(mOrderButton.isChecked());
        } else {
            // The first resume after the forward is skipped because mResumeFinish was cleared; any
            // later resume, such as coming back from search, finishes this activity.
            if (mResumeFinish) {
                finish();
            }
            mResumeFinish = true;
        }
    }

    private void initViews() {
        mBannerView = (ImageView) findViewById(R.id.iv_banner);
        // Every clickable view is routed to this activity's onClick, which dispatches on the view
        // id.
        mBannerView.setOnClickListener(this);

        findViewById(R.id.fl_search).setOnClickListener(this);

        mOrderButton = (ToggleButton) findViewById(R.id.tb_order);
        mOrderButton.setOnCheckedChangeListener(this);

        mMineDocumentView = (DocumentListView) findViewById(R.id.igv_mime);
        mMineDocumentView.setOnDocumentClickListener(this);
        mMineHeaderView = findViewById(R.id.ll_mine_header);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        mShowMoreView = findViewById(R.id.ll_show_more);
        mShowMoreView.setOnClickListener(this);
        mMineFooterView = findViewById(R.id.ll_mine_footer);
        mAddHintText = findViewById(R.id.tv_add_hint);

        mDeptHeaderView = findViewById(R.id.ll_dept_header);
        mDeptNameText = (TextView) findViewById(R.id.tv_dept_name);
        mDeptDocumentView = (DocumentListView) findViewById(R.id.lv_dept);
        mDeptDocumentView.setOnDocumentClickListener(this);
        findViewById(R.id.tv_dept_all).setOnClickListener(this);

        mSubDeptHeaderView = findViewById(R.id.ll_sub_dept_header);
        mSubDeptNameText = (TextView) findViewById(R.id.tv_sub_dept_name);
        mSubDeptDocumentView = (DocumentListView) findViewById(R.id.lv_sub_dept);
        mSubDeptDocumentView.setOnDocumentClickListener(this);
        findViewById(R.id.tv_sub_dept_all).setOnClickListener(this);

        mShareStarHeaderView = findViewById(R.id.ll_share_star_header);
        mShareStarView = (DocumentShareStarView) findViewById(R.id.igv_share_star);
        mShareStarView.setOnShareStarClickListener(this);
        findViewById(R.id.ll_all_dept).setOnClickListener(this);
        findViewById(R.id.ll_friend_share).setOnClickListener(this);
    }

    @Override
    protected DocumentCenterPresenter newPresenter() {
        return new DocumentCenterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Edit and show-more both open the full tab list with this screen's extras.
            case R.id.tv_edit:
            case R.id.ll_show_more:
                startActivity(DocumentTabActivity.newIntent(getContext(), getIntent()));
                break;
            case R.id.iv_banner:
                // The banner link is known only once center data has arrived, so earlier taps do
                // nothing.
                if (mDocumentCenterData != null) {
                    DocumentCenterData.Banner banner = mDocumentCenterData.getBanner();
                    if (banner != null) {
                        Route.to(this, banner.getLink());
                    }
                }
                break;
            case R.id.fl_search:
                startActivity(DocumentSearchActivity.newIntent(this, getIntent()));
                break;
            case R.id.tv_sub_dept_all:
                if (mDocumentCenterData != null) {
                    DocumentCenterData.Department department = mDocumentCenterData.getSubDepartment();
                    if (department != null) {
                        DocumentTabActivity.start(this, getIntent(), department.getTargetAPI(), department.getTitle());
                    }
                }
                break;
            case R.id.tv_dept_all:
                if (mDocumentCenterData != null) {
                    DocumentCenterData.Department department = mDocumentCenterData.getDepartment();
                    if (department != null) {
                        DocumentTabActivity.start(this, getIntent(), department.getTargetAPI(), department.getTitle());
                    }
                }
                break;
            case R.id.ll_all_dept:
                // setClass retargets this activity's own Intent, so all its extras travel along
                // with a fixed departments target_api.
                startActivity(getIntent().setClass(this, DepartmentsActivity.class).putExtra("target_api", "/document/departments"));
                break;
            case R.id.ll_friend_share:
                if (mDocumentCenterData != null) {
                    DocumentCenterData.TargetApi targetApi = mDocumentCenterData.getFriendsShare();
                    if (targetApi != null) {
                        // Friend shares use a fixed title string, while the department entries
                        // take their title from the data.
                        DocumentTabActivity.startFromFriend(this, getIntent(), targetApi.getTargetAPI(), getString(R.string.xr_friends_share));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than menu_new go to the default handling.
        if (item.getItemId() != R.id.menu_new) {
            return super.onOptionsItemSelected(item);
        }

        startActivity(DocumentAddActivity.newIntent(this, getIntent()));
        return true;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////
    // DocumentCenterViewer
    @Override
    public void onLoadSuccess(List<DocumentVO> list) {
        // A null or empty list hides the whole mine section, including its header, footer and add
        // hint.
        if (!ValueUtils.isEmpty(list)) {
            mMineDocumentView.update(list);

            mMineHeaderView.setVisibility(View.VISIBLE);
            mMineDocumentView.setVisibility(View.VISIBLE);
            mMineFooterView.setVisibility(View.VISIBLE);
            // The presenter queries at most 21 rows, so a 21st row shows that more exist. With 21
            // rows the show-more link appears; with 20 it is hidden.
            mShowMoreView.setVisibility(list.size() > 20 ? View.VISIBLE : View.GONE);
            mAddHintText.setVisibility(View.VISIBLE);
        } else {
            mMineHeaderView.setVisibility(View.GONE);
            mMineDocumentView.setVisibility(View.GONE);
            mMineFooterView.setVisibility(View.GONE);
            mAddHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQuerySuccess(DocumentCenterData data) {
        // A null result leaves the sections as they are instead of hiding them.
        if (data == null) {
            return;
        }

        // Stored before the updates so the click handlers see the same data that is on screen.
        mDocumentCenterData = data;

        updateBanner(mDocumentCenterData.getBanner());
        updateDept(mDocumentCenterData.getDepartment());
        updateSubDept(mDocumentCenterData.getSubDepartment());
        updateShareStar(mDocumentCenterData.getShareStar());
    }

    private void updateBanner(DocumentCenterData.Banner banner) {
        // A missing banner or an empty picture URL hides the banner view.
        if (banner == null || TextUtils.isEmpty(banner.getPicUrl())) {
            mBannerView.setVisibility(View.GONE);
            return;
        }

        // Picasso loads the URL asynchronously, crops it to fill the view's size and shows the
        // default picture on error.
        Picasso.with(this)
                .load(banner.getPicUrl())
                .error(R.drawable.ic_default_pic)
                .centerCrop()
                .fit()
                .into(mBannerView);

        mBannerView.setVisibility(View.VISIBLE);
    }

    private void updateDept(DocumentCenterData.Department department) {
        // A missing or empty department hides its header and list together.
        if (department == null || department.isEmpty()) {
            mDeptHeaderView.setVisibility(View.GONE);
            mDeptDocumentView.setVisibility(View.GONE);
            return;
        }

        mDeptNameText.setText(department.getTitle());
        mDeptDocumentView.update(department.getItems());

        mDeptHeaderView.setVisibility(View.VISIBLE);
        mDeptDocumentView.setVisibility(View.VISIBLE);
    }

    private void updateSubDept(DocumentCenterData.Department subDepartment) {
        // Same rule as updateDept, applied to the sub-department header and list.
        if (subDepartment == null || subDepartment.isEmpty()) {
            mSubDeptHeaderView.setVisibility(View.GONE);
            mSubDeptDocumentView.setVisibility(View.GONE);
            return;
        }

        mSubDeptNameText.setText(subDepartment.getTitle());
        mSubDeptDocumentView.update(subDepartment.getItems());

        mSubDeptHeaderView.setVisibility(View.VISIBLE);
        mSubDeptDocumentView.setVisibility(View.VISIBLE);
    }

    private void updateShareStar(List<DocumentCenterData.ShareStar> list) {
        // A null or empty share list hides both the header and the grid.
        if (ValueUtils.isEmpty(list)) {
            mShareStarHeaderView.setVisibility(View.GONE);
            mShareStarView.setVisibility(View.GONE);
            return;
        }

        mShareStarView.update(list);

        mShareStarHeaderView.setVisibility(View.VISIBLE);
        mShareStarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDocumentClick(int position, DocumentVO vo) {
        // Null entries are ignored; otherwise the detail screen opens with this screen's extras.
        if (vo != null) {
            DocumentDetailActivity.fromIntent(this, getIntent(), vo).start();
        }
    }

    @Override
    public void onShareStarClick(DocumentCenterData.ShareStar shareStar) {
        // Passes the creator id and this screen's Intent on to DocumentStarActivity.
        if (shareStar != null) {
            DocumentStarActivity.start(this, shareStar.getCreatorId(), getIntent());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle's checked state becomes the ordering flag. The presenter also remembers it
        // for the reload that follows a sync.
        getPresenter().loadDocuments(isChecked);
    }


    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static Builder newBuilder(Context context, Intent intent) {
        return new Builder(context, intent);
    }


    /**
     * Builds the launch Intent from an optional parent Intent, the search flag, and patient,
     * source, department, friend and group extras gathered in a WebFragment.Builder.
     */
    public static class Builder {
        private Context mContext;

        private Intent mParentIntent;

        /**
         * Collects the extras that build() later merges into the Intent.
         */
        private WebFragment.Builder builder = new WebFragment.Builder();

        private boolean mSearchMode = false;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder(Context context, Intent parentIntent) {
            mContext = context;
            mParentIntent = parentIntent;
        }

        public Builder setPatientId(long patientId) {
            builder.setPatientId(patientId);
            return this;
        }

        public Builder setMessageSource(int multiSource) {
            builder.setMultiSource(multiSource);
            return this;
        }

        public Builder setPatientIds(long[] patientIds){
            builder.setPatientIds(patientIds);
            return this;
        }

        public Builder setDeptId(long deptId) {
            builder.setDeptId(deptId);
            return this;
        }

        public Builder setFriendId(long friendId) {
            builder.setFriendId(friendId);
            return this;
        }

        public Builder setFriendIds(long[] friendIds) {
            builder.setFriendIds(friendIds);
            return this;
        }

        public Builder setGroupId(long groupId) {
            builder.setGroupId(groupId);
            return this;
        }

        public Builder enableSearchMode() {
            mSearchMode = true;
            return this;
        }

        public Intent build() {
            // Copying the parent Intent inherits its extras without changing it. The builder's
            // extras are put last, so they replace any parent extras with the same key.
            Intent intent = mParentIntent == null ? new Intent() : new Intent(mParentIntent);
            return intent.setClass(mContext, DocumentCenterActivity.class)
                    .putExtra(EXTRA_SEARCH_MODE, mSearchMode)
                    .putExtras(builder.build());
        }

        public void start() {
            mContext.startActivity(build());
        }
    }
}
