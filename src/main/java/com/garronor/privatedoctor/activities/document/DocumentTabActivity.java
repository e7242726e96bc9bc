/*
 * Shows documents in two tabs, most used and latest, each a DocumentListFragment fed by the same
 * target API, launch extras and flags. The static start methods and newIntent variants fill the
 * launch intent. onCreate reads the title, API and choose flag from that intent and wires the
 * adapter to the pager and the tab strip. The screen can also hand back a document: a message with
 * what 1 carries the picked DocumentVO, which becomes the result, and callers read it back with
 * getDocument.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

public class DocumentTabActivity extends BaseActivity implements Transmitable{

    /**
     * TITLES and TABS are matched by index, so position 0 is titled "使用最多" and asks the fragment
     * for the "hot" tab, while position 1 asks for "latest". The tab count comes from TITLES, so
     * both arrays must stay the same length.
     */
    private static final String[] TITLES = { "使用最多","最新患教" };
    private static final String[] TABS = { "hot", "latest" };

    private TabPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private String mTargetApi;
    private boolean mChooseModel = false;

    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_TARGET_API = "EXTRA_TARGET_API";
    private static final String EXTRA_DOCUMENT = "EXTRA_DOCUMENT";
    private static final String EXTRA_CHOOSE_MODEL = "EXTRA_CHOOSE_MODEL";
    private static final String EXTRA_FOR_FRIEND = "EXTRA_FOR_FRIEND";

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }

    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_tab);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        mTargetApi = intent.getStringExtra(EXTRA_TARGET_API);
        mChooseModel = intent.getBooleanExtra(EXTRA_CHOOSE_MODEL, false);
        mIndex = TextUtils.isEmpty(mTargetApi) ? 1 : 0;

        if(!TextUtils.isEmpty(title))
            setTitle(title);

        // The adapter uses the activity's own fragment manager, and setupWithViewPager takes the
        // tab labels from getPageTitle.
        mAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        mViewPager.setAdapter(mAdapter);

        TabLayout mLayout = (TabLayout) findViewById(R.id.tl_tabs);
        mLayout.setupWithViewPager(mViewPager);

    }

    private class TabPagerAdapter extends FragmentPagerAdapter{

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
         * each fragment reads the intent as it was at that time.
         */
        @Override
        public Fragment getItem(int position) {
            DocumentListFragment fragment = DocumentListFragment.newInstance(getIntent().getExtras(), mTargetApi,
                    TABS[position], mChooseModel, getIntent().getBooleanExtra(EXTRA_FOR_FRIEND, false));

            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /**
     * start and startFromFriend differ only in the EXTRA_FOR_FRIEND flag. Both reuse the caller's
     * intent if one is given, so its other extras also reach the fragments.
     */
    public static void start(Context context, @Nullable Intent intent, String targetApi, String title){
        if(intent == null) intent = new Intent();
        intent.setClass(context, DocumentTabActivity.class);
        context.startActivity(intent.putExtra(EXTRA_TITLE, title).putExtra(EXTRA_FOR_FRIEND, false).putExtra(EXTRA_TARGET_API, targetApi));
    }

    public static void startFromFriend(Context context, @Nullable Intent intent, String targetApi, String title){
        if(intent == null) intent = new Intent();
        intent.setClass(context, DocumentTabActivity.class);
        context.startActivity(intent.putExtra(EXTRA_TITLE, title).putExtra(EXTRA_FOR_FRIEND, true).putExtra(EXTRA_TARGET_API, targetApi));
    }

    /**
     * Modifies and returns the given intent. Title and target API are removed, so the fragments
     * get a null API, and the friend flag is set to false.
     */
    public static Intent newIntent(Context context, @Nullable Intent intent){
        if(intent == null) intent = new Intent();
        intent.setClass(context, DocumentTabActivity.class);
        intent.removeExtra(EXTRA_TITLE);
        intent.putExtra(EXTRA_FOR_FRIEND, false);
        intent.removeExtra(EXTRA_TARGET_API);
        return intent;
    }


    /**
     * Builds a fresh intent carrying only the choose flag, with no title or target API.
     */
    public static Intent newIntent(Context context,boolean isChooseModel){
        return new Intent(context, DocumentTabActivity.class).putExtra(EXTRA_CHOOSE_MODEL, isChooseModel);
    }

    @Override
    public void handleMessage(Message message) {

        // Only what 1 is handled, and its obj must be a DocumentVO, which is returned with
        // RESULT_OK before the screen closes. Other codes are ignored.
        switch (message.what){
            case 1:
                DocumentVO document = (DocumentVO) message.obj;
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_DOCUMENT, document));
                finish();
                break;
        }

    }

    /**
     * Reads the document that handleMessage put on a result intent. Returns null for a null intent
     * or when the extra is absent.
     */
    public static DocumentVO getDocument(Intent intent){
        if(intent != null){
            return (DocumentVO) intent.getSerializableExtra(EXTRA_DOCUMENT);
        }
        return null;
    }



}
