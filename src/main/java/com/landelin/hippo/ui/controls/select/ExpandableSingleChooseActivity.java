/*
 * Choose screen that shows the current option's children as groups in an ExpandableListView, with
 * each group's own children as its rows. onInitialView wires up the views, the search button and
 * the title. onFillOptionList then sets the adapter and expands every group. Clicking a child row
 * hands that grandchild option to onItemSelected, which either opens the next screen or returns
 * the result.
 */
package com.landelin.hippo.ui.controls.select;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.landelin.hippo.R;

public class ExpandableSingleChooseActivity extends ChooseActivity
                implements View.OnClickListener, ExpandableListView.OnChildClickListener,
                ChooseViewer {
    private ExpandableListView mLvOptions;
    private TextView mTvActionBarTitle;
    private View mBtnBack;
    private View mBtnSearch;


    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.actionbar_common_backable_left_tv) {
            finish();
        } else if (i == R.id.search_btn) {
            // Unlike startSearchActivity in the base class, this intent carries no SELECTED extra.
            // The result is still handled by the search branch of onActivityResult.
            Intent intent = new Intent(this, getSearchActivity());
            startActivityForResult(intent, SEARCH_REQUEST_CODE);
        }
    }

    @Override protected void onFillOptionList() {
        ExpandableSingleChooseAdapter adapter =
                        new ExpandableSingleChooseAdapter(this, mChooseOption.getItemList());
        mLvOptions.setAdapter(adapter);
        // A null indicator removes the default expand arrow from the group rows.
        mLvOptions.setGroupIndicator(null);
        // Every group is expanded when the list is filled, so all rows are visible without tapping
        // a group.
        for (int i = 0; i < mChooseOption.getItemCount(); i++) {
            mLvOptions.expandGroup(i);
        }
        mTvActionBarTitle.setText(mChooseOption.getName());
    }

    @Override protected void onInitialView() {
        setContentView(R.layout.form_expandable_choose);
        mLvOptions = (ExpandableListView) findViewById(R.id.selection_lv);
        mTvActionBarTitle = (TextView) findViewById(R.id.actionbar_title_tv);
        mBtnBack = findViewById(R.id.actionbar_common_backable_left_tv);
        mBtnSearch = findViewById(R.id.search_btn);
        mLvOptions.setOnChildClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        // The search button is shown only when getSearchActivity returns a class.
        if (isSearchable()) {
            mBtnSearch.setVisibility(View.VISIBLE);
        } else {
            mBtnSearch.setVisibility(View.GONE);
        }
        mTvActionBarTitle.setText(mChooseOption.getName());
    }

    @Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
        // groupPosition indexes mChooseOption's children and childPosition indexes that group's
        // children, matching the adapter's layout. Returning true marks the click as handled.
        onItemSelected(mChooseOption.getItem(groupPosition).getItem(childPosition));
        return true;
    }
}
