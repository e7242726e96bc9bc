/*
 * Search screen for adding drugs to a template: it takes the current template items from its start
 * intent, shows results on pager pages of YFTemplateDrugListFragment, and updates the list as the
 * add dialog reports additions, edits and deletions. The title shows the item count. Leaving by
 * the navigation button or back returns the list in the result intent, which getData reads.
 */
package com.landelin.yifeng.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.drug.YFAddTemplateDialog;
import com.landelin.yifeng.work.AppUtils;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class YFTemplateSearchActivity extends YFSearchActivity implements YFAddTemplateDialog.NoticeDialogListener {
    private static final String EXTRA_ADD_DRUG_ITEMS = "EXTRA_ADD_DRUG_ITEMS";
    public static final String EXTRA_ADD_DRUGS = "EXTRA_ADD_DRUGS";
    private YFTemplateSearchAdapter mAdapter;
    /**
     * The same list object is handed to every page fragment, so it is changed in place rather than
     * replaced.
     */
    public List<YFDrugItem> drugs;

    @Override
    protected void enterEventLog() {
        YFPharmacy.writeEventLog("MCMedicine");
    }

    @Override
    protected void searchEventLog() {
    }

    @Override
    protected void initAdapter() {
        mAdapter = new YFTemplateSearchAdapter(getSupportFragmentManager());
        mBinding.setPageAdapter(mAdapter);
        // Hides the second child of the search footer and clears the content margins on this
        // screen.
        mBinding.yfSearchFooter.getChildAt(1).setVisibility(View.GONE);
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(mBinding.yfLlDrugContent.getLayoutParams());
        ll.setMargins(0, 0, 0, 0);
        mBinding.yfLlDrugContent.setLayoutParams(ll);
        if (getIntent() != null) {
            drugs = (List<YFDrugItem>) getIntent().getSerializableExtra(EXTRA_ADD_DRUG_ITEMS);
        }
        setTitle();
    }

    @Override
    protected void updateDrugs(List<YFDrug> drugs, String keyword) {
        // Only the page currently shown receives the result; getFragment returns null for a page
        // the adapter has not created.
        YFTemplateDrugListFragment connFrag = mAdapter.getFragment(mBinding.yfVpPager.getCurrentItem());
        if (connFrag != null) {
            connFrag.onSearchResult(drugs, keyword);
        }
        mBinding.setDisplayPage(1);
    }

    @Override
    public void noticeDrugChange(YFDrugItem drug) {
        // Replaces the item with the same id and moves it to the end; for example ids [2, 4, 6]
        // with a change to id 4 become [2, 6, 4]. Clearing and refilling the list keeps the object
        // the fragments share.
        List<YFDrugItem> temDrugs = new ArrayList<>();
        for(YFDrugItem item : drugs) {
            if (drug.getId() != item.getId()) {
                temDrugs.add(item);
            }
        }
        drugs.clear();
        drugs.addAll(temDrugs);
        drugs.add(drug);
        setTitle();
    }

    @Override
    public void noticeDrugDelete(YFDrugItem drug) {
        // Removal uses YFDrugItem equality, not the id comparison used elsewhere.
        drugs.remove(drug);
        setTitle();
    }

    @Override
    public void noticeDrugAdd(YFDrugItem drug) {
        drugs.add(drug);
        setTitle();
    }


    private void setTitle(){
        if (ValueUtils.isEmpty(drugs)) {
            setTitle(getString(R.string.yf_template_add_drug));
        } else {
            // The count is filled into the string resource with a China locale, so the title
            // follows each add, edit or delete.
            setTitle(String.format(Locale.CHINA, getString(R.string.yf_template_add_count), drugs.size()));
        }
    }

    @Override
    public void onNavigationClick() {
        // The result is set before the superclass handles navigation, so the caller receives the
        // list even when the user leaves with back.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ADD_DRUGS, (Serializable) drugs));
        AppUtils.hideSoftInput(this);
        super.onNavigationClick();
    }



    @Override
    public void onBackPressed() {
        onNavigationClick();
    }

    /**
     * The list goes in under EXTRA_ADD_DRUG_ITEMS and comes back under EXTRA_ADD_DRUGS, so callers
     * read the result with getData, not the input key.
     */
    public static Intent newIntent(Context context, List<YFDrugItem> drugs) {
        return new Intent(context, YFTemplateSearchActivity.class)
                .putExtra(EXTRA_ADD_DRUG_ITEMS, (Serializable) drugs);
    }

    /**
     * Get Drugs from result Intent
     * @param data Intent
     * @return YFDrugItem List
     */
    public static List<YFDrugItem> getData(Intent data) {
        return (List<YFDrugItem>) data.getSerializableExtra(EXTRA_ADD_DRUGS);
    }

    public class YFTemplateSearchAdapter extends FragmentStatePagerAdapter {
        /**
         * Records the fragment for each position so updateDrugs can reach the page on screen.
         */
        private SparseArrayCompat<YFTemplateDrugListFragment> fragments = new SparseArrayCompat<>();

        public YFTemplateSearchAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            YFTemplateDrugListFragment fragment = new YFTemplateDrugListFragment();
            fragment.setAddItems(drugs);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can restore a saved fragment here without calling getItem,
            // so the shared list and the position record are set again on every instantiation.
            YFTemplateDrugListFragment fragment = (YFTemplateDrugListFragment) super.instantiateItem(container, position);
            fragment.setAddItems(drugs);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count and titles come from the rows of TAGS, with the first column of each row
            // used as the title.
            return TAGS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAGS[position][0];
        }

        public YFTemplateDrugListFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}
