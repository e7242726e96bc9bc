/*
 * Base screen for keyword searches; subclasses supply the adapter, the request and the click
 * handling. Every edit of the keyword box trims the text. An empty keyword shows the default view
 * and hides the results and empty state. Any other keyword hides the default view and calls
 * postSearchRequest. The subclass answers later by filling its adapter and calling showResult with
 * expand, or showEmpty, and setKeyword feeds a keyword in through the same path.
 */
package com.garronor.privatedoctor.activities.common.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

/**
 * A search screen: a keyword box, a default view while the keyword is empty, the grouped results
 * of {@link #postSearchRequest} or an empty state.
 */
public abstract class SearchActivity extends BaseActivity<Presenter> {

    protected ExpandableListView mElvResult;
    private EditText mEtKeyword;
    private ViewGroup mDefaultLayout;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search_activity);
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mElvResult = (ExpandableListView) findViewById(R.id.elv_result);
        mDefaultLayout = (ViewGroup) findViewById(R.id.fl_default);
        mEmptyView = findViewById(R.id.search_empty_view);
        TextView hintView = (TextView) findViewById(R.id.tv_search_hint);
        String hint = getHint();
        // Only a non-null hint is shown and made clickable; returning null leaves the hint view as
        // the layout has it.
        if (hint != null) {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHintClick();
                }
            });
        }
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getAdapter is called here, during this onCreate. Subclasses must therefore be able to
        // create their adapter before their own onCreate code runs.
        mElvResult.setAdapter(getAdapter());
        mElvResult.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onChildItemClick(groupPosition, childPosition);
                // Returning true marks the click as handled by the subclass.
                return true;
            }
        });
        mEtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            mDefaultLayout.setVisibility(View.VISIBLE);
            mElvResult.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mDefaultLayout.setVisibility(View.GONE);
            postSearchRequest(keyword);
        }
    }

    /**
     * Puts the keyword in the box and searches for it; an empty keyword shows the default view.
     */
    protected void setKeyword(String keyword) {
        keyword = keyword == null ? "" : keyword;
        // When the box already holds the text, search runs directly. Otherwise setText fires the
        // watcher, which does the search, and the cursor is moved to the end.
        if (keyword.equals(mEtKeyword.getText().toString())) {
            search(keyword.trim());
        } else {
            mEtKeyword.setText(keyword);
            mEtKeyword.setSelection(keyword.length());
        }
    }

    protected String getKeyword() {
        return mEtKeyword.getText().toString().trim();
    }

    /**
     * The view shown while the keyword is empty.
     */
    protected void setDefaultView(View view) {
        mDefaultLayout.removeAllViews();
        mDefaultLayout.addView(view);
    }

    protected void showEmpty() {
        mElvResult.setVisibility(View.GONE);
        // The empty state appears only while a keyword is typed. This way a late empty result that
        // arrives after the box is cleared does not cover the default view.
        mEmptyView.setVisibility(TextUtils.isEmpty(getKeyword()) ? View.GONE : View.VISIBLE);
    }

    protected void showResult() {
        mEmptyView.setVisibility(View.GONE);
        mElvResult.setVisibility(View.VISIBLE);
    }

    /**
     * Opens every result group.
     */
    protected void expand() {
        // Groups are opened one at a time. Call this only after the adapter holds the new groups,
        // or the old group count is used.
        for (int i = 0; i < getAdapter().getGroupCount(); i++) {
            mElvResult.expandGroup(i);
        }
    }

    protected abstract String getHint();

    protected abstract void onHintClick();

    protected abstract void postSearchRequest(String keyword);

    protected abstract GroupListAdapter getAdapter();

    protected abstract void onChildItemClick(int groupPosition, int childPosition);
}
