/*
 * Shows one level of a choice chain: the current option's children are listed by name, a tap on
 * one goes to onItemSelected, and rows after them go to onFooterClick. onInitialView must run
 * before onFillOptionList, because it looks up the list and title views that onFillOptionList
 * uses. The search button shows only when isSearchable allows it.
 */
package com.landelin.hippo.ui.controls.select;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.hippo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a choice chain as a flat list of the option's children; a footer added with
 * addFooterView calls onFooterClick.
 */
public abstract class SingleChooseActivity extends ChooseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected ListView mLvOptions;
    protected TextView mTvActionBarTitle;

    @Override protected void onInitialView() {
        setContentView(R.layout.form_single_choose);
        mLvOptions = (ListView) findViewById(R.id.selection_lv);
        mTvActionBarTitle = (TextView) findViewById(R.id.actionbar_title_tv);
        View search = findViewById(R.id.search_btn);
        findViewById(R.id.actionbar_common_backable_left_tv).setOnClickListener(this);
        search.setOnClickListener(this);
        search.setVisibility(isSearchable() ? View.VISIBLE : View.GONE);
        mLvOptions.setOnItemClickListener(this);
        // The title is set again in onFillOptionList, so it follows the option whenever the list
        // is refilled.
        setTitle(mChooseOption.getName());
    }

    @Override protected void onFillOptionList() {
        // Names are added in item order, so list position i matches getItem(i), which onItemClick
        // relies on.
        List<String> names = new ArrayList<>();
        for (ChooseOption option : mChooseOption.getItemList()) {
            names.add(option.getName());
        }
        mLvOptions.setAdapter(new ArrayAdapter<>(this, R.layout.form_single_choose_child_item,
                R.id.form_single_choose_lv_text_tv, names));
        setTitle(mChooseOption.getName());
    }

    /** Shows the title of this level; a subclass may show its own. */
    protected void setTitle(String title) {
        mTvActionBarTitle.setText(title);
    }

    /**
     * Adds a row with text under the options; a click on it calls onFooterClick.
     */
    protected void addFooterView(String text) {
        // Inflated with the list as parent but not attached, so it gets list layout params; it
        // reuses the option row layout, so the footer looks like an option.
        View footer = getLayoutInflater().inflate(R.layout.form_single_choose_child_item, mLvOptions, false);
        ((TextView) footer.findViewById(R.id.form_single_choose_lv_text_tv)).setText(text);
        mLvOptions.addFooterView(footer);
    }

    protected void onFooterClick() {
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header rows, so positions map straight to items. Example: with 3 options
        // and one footer, positions 0 to 2 pick an option and 3 is the footer.
        if (position < mChooseOption.getItemCount()) {
            onItemSelected(mChooseOption.getItem(position));
        } else {
            onFooterClick();
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_common_backable_left_tv) {
            // Back closes only this level's screen.
            finish();
        } else if (id == R.id.search_btn) {
            startSearchActivity();
        }
    }
}
