/*
 * A search screen that switches between a history list and a pager of drug-list fragments, one per
 * TAGS entry. Keywords come from a history tap, the keyboard's search action, a suggestion pick or
 * the intent's keyword parameter, and each one goes through search. search saves the keyword to
 * the history and asks the presenter for the current tag's drugs. The presenter returns a list at
 * once, or returns null and answers later through onSearchResult, which drops stale answers. Both
 * paths end in updateDrugs, which hands the list to the shown page's fragment, looked up through
 * the positions YFSearchAdapter records.
 */
package com.landelin.yifeng.ui.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.databinding.YfActivitySearchBinding;
import com.landelin.yifeng.ui.YFBaseActivity;
import com.landelin.yifeng.work.AppUtils;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFSearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品搜索: the search history (page 0) and, once a keyword is searched (or a link gives one), the
 * drugs found for each tag (page 1). Each tag is {title, recommendIndex}; a null index searches all drugs.
 */
public class YFSearchActivity extends YFBaseActivity<YFSearchPresenter> implements YFSearchViewer {

    /**
     * Column 1 is the tag id passed to the presenter and compared in onSearchResult, and the row
     * count sets the page count. With this single row, the pager only has position 0.
     */
    protected static final String[][] TAGS = {{"全部", null}};

    protected YfActivitySearchBinding mBinding;
    private YFSearchAdapter mAdapter;
    private ArrayAdapter<String> mHistoryAdapter;
    protected String mKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.yf_activity_search);
        enterEventLog();

        // Starts empty; onSearchHistories fills it once the presenter answers loadSearchHistory.
        mHistoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mBinding.setHistoryAdapter(mHistoryAdapter);
        mBinding.setOnHistoryItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword is put in the box as well, so the box matches what is searched.
                String keyword = mHistoryAdapter.getItem(position);
                mBinding.yfISearch.yfActvSearch.setText(keyword);
                search(keyword);
            }
        });
        mBinding.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching tabs asks for the new tag's drugs with refresh false, while search
                // passes true.
                showDrugs(position, false);
            }
        });
        mBinding.yfTlTabs.setupWithViewPager(mBinding.yfVpPager);
        mBinding.yfIbTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.yfLyTips.setVisibility(View.GONE);
            }
        });
        initSearchBar();
        initAdapter();
        // The history page shows until updateDrugs switches to the results.
        mBinding.setDisplayPage(0);
        getPresenter().loadSearchHistory();
        // A link (xr://drug.search?patientId=&keyword=, the chat's keyword popup) searches its keyword.
        String keyword = getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mBinding.yfISearch.yfActvSearch.setText(keyword);
            search(keyword);
        }
    }

    private void initSearchBar() {
        mBinding.yfISearch.yfActvSearch.setAdapter(new SuggestAdapter());
        mBinding.yfISearch.yfActvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so a box holding only spaces becomes empty and search
                    // returns at once.
                    search(v.getText().toString().trim());
                    return true;
                }
                // Other editor actions return false and keep their default handling.
                return false;
            }
        });
        mBinding.yfISearch.yfActvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(String.valueOf(parent.getItemAtPosition(position)));
            }
        });
        mBinding.yfISearch.yfTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel uses the same handler as the navigation button.
                onNavigationClick();
            }
        });
    }

    @Override
    protected YFSearchPresenter newPresenter() {
        return new YFSearchPresenter(this);
    }

    /**
     * Event logs of the screen's variants; the plain search logs none.
     */
    protected void enterEventLog() {
    }

    protected void searchEventLog() {
    }

    protected void initAdapter() {
        mAdapter = new YFSearchAdapter(getSupportFragmentManager());
        mBinding.setPageAdapter(mAdapter);
    }

    /**
     * Searches the keyword on the shown tag and records it in the history; an empty keyword does
     * nothing.
     */
    public void search(String keyword) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchEventLog();
        AppUtils.hideSoftInput(this);
        // Set before asking the presenter so that onSearchResult compares late answers against
        // this keyword.
        mKeyword = keyword;
        getPresenter().updateSearchHistory(keyword);
        // Searches the tag currently shown in the pager, not always the first one.
        showDrugs(mBinding.yfVpPager.getCurrentItem(), true);
    }

    private void showDrugs(int position, boolean refresh) {
        // position indexes TAGS, so it must stay below TAGS.length. A null return means the answer
        // will come later through onSearchResult.
        List<YFDrug> drugs = getPresenter().getDrugList(mKeyword, TAGS[position][1], refresh);
        if (drugs != null) {
            updateDrugs(drugs, mKeyword);
        }
    }

    protected void updateDrugs(List<YFDrug> drugs, String keyword) {
        // The fragment is null if the pager has not yet instantiated that position. The list is
        // then not delivered, but the screen still switches to the results page.
        YFDrugListFragment fragment = mAdapter.getFragment(mBinding.yfVpPager.getCurrentItem());
        if (fragment != null) {
            fragment.onSearchResult(drugs, keyword);
        }
        mBinding.setDisplayPage(1);
    }

    @Override
    public void onSearchHistories(List<YFSearchHistory> searchHistories) {
        // Replaces the list rather than appending, so repeated loads do not duplicate entries.
        mHistoryAdapter.clear();
        if (searchHistories != null) {
            for (YFSearchHistory history : searchHistories) {
                mHistoryAdapter.add(history.getKeyword());
            }
        }
    }

    @Override
    public void onClearSearchHistory() {
        mHistoryAdapter.clear();
    }

    @Override
    public void onSearchResult(String keyword, String tagId, List<YFDrug> drugs) {
        // Only the result of the keyword and tag still shown is used; older answers are dropped.
        if (TextUtils.equals(keyword, mKeyword)
                && TextUtils.equals(tagId, TAGS[mBinding.yfVpPager.getCurrentItem()][1])) {
            updateDrugs(drugs, keyword);
        }
    }

    /**
     * Suggests keywords as the doctor types; the filter runs off the main thread, where the
     * presenter asks the server synchronously.
     */
    private class SuggestAdapter extends ArrayAdapter<String> {
        private final Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint or a null answer from the presenter both give an empty list,
                // so publishResults always receives a list.
                List<String> suggests = constraint == null ? null : getPresenter().queryDrugSuggest(constraint.toString());
                results.values = suggests == null ? new ArrayList<String>() : suggests;
                results.count = ((List) results.values).size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread and replaces all suggestions with the new
                // ones.
                clear();
                addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };

        SuggestAdapter() {
            super(YFSearchActivity.this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }
    }

    public class YFSearchAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments keyed by pager position so getFragment can reach the page to update.
         */
        private SparseArrayCompat<YFDrugListFragment> fragments = new SparseArrayCompat<>();

        public YFSearchAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            YFDrugListFragment fragment = new YFDrugListFragment();
            // Only reached when the pager has no fragment for this position yet.
            fragments.put(position, fragment);
            return fragment;
        }

        /**
         * After a state restore, FragmentStatePagerAdapter hands back restored fragments without
         * calling getItem, so recording them here keeps the map complete.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            YFDrugListFragment fragment = (YFDrugListFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAGS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAGS[position][0];
        }

        /**
         * Returns null for a position that has not been instantiated.
         */
        public YFDrugListFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
