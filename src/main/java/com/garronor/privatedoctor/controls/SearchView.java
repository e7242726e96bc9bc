/*
 * Builds a search bar from the search_view layout, made of a keyword field, a search button, a
 * clear button, a hint line and a result list with an empty-state placeholder. Keywords reach the
 * SearchEventListener three ways: the keyboard search action, the search button, and a callback
 * posted one second after each text edit. The host answers through setSearchResult, which refills
 * the list shared with the adapter or shows the placeholder and hint. The editor-action and
 * delayed paths call the listener without a null check, so setSearchEventListener must be called
 * before the user can type; click paths skip when it is null.
 */
package com.garronor.privatedoctor.controls;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SearchEventListener searchEventListener;

    private EditText keywordEt;

    private View doSearchView;

    private View clearView;

    private ListView searchResultListView;

    private ArrayAdapter<String> arrayAdapter;

    private List<String> searchResultList;

    private TextView hintTv;

    private View rootView;

    private View emptyResultViewHolder;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context) {
        super(context);
        init();
    }

    private void init() {

        // Passing this as root attaches the layout to this view, and inflate then returns that
        // root, so rootView is the SearchView itself.
        rootView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.search_view, this);

        searchResultList = new ArrayList<String>();
        searchResultListView = (ListView) rootView.findViewById(R.id.result_lv);
        // The adapter wraps searchResultList itself, so every clear or addAll on the list must be
        // followed by notifyDataSetChanged.
        arrayAdapter = new ArrayAdapter<String>(getContext(),  R.layout.form_single_choose_footer,
                R.id.form_single_choose_lv_text_tv,searchResultList);
        searchResultListView.setAdapter(arrayAdapter);
        searchResultListView.setOnItemClickListener(this);

        emptyResultViewHolder = rootView.findViewById(R.id.result_empty);
        doSearchView = rootView.findViewById(R.id.do_search_tv);
        clearView = rootView.findViewById(R.id.search_et_clear_ibtn);
        keywordEt = (EditText) rootView.findViewById(R.id.keyword_et);
        keywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                // Only the IME search action sends a keyword; returning false leaves the action
                // unconsumed either way.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {

                    searchEventListener.onKeywordChanged(keywordEt.getText().toString());
                }

                return false;
            }
        });

        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit posts its own callback and none are cancelled; typing "ab" quickly posts
            // two runs, and each reads the field when it fires, so both send "ab" about a second
            // after their keystroke.
            @Override
            public void afterTextChanged(Editable s) {
                // 停顿一秒后再触发搜索
                new Handler().postDelayed(new Runnable() {

                    public void run() {

                        // Text is checked when the callback runs, so deleting the last character
                        // posts a run that sends nothing.
                        if (!ValueUtils.isEmpty(keywordEt.getText().toString())) {

                            searchEventListener.onKeywordChanged(keywordEt.getText().toString());
                        }
                    }

                }, 1000);
            }
        });

        hintTv = (TextView) rootView.findViewById(R.id.hint_tv);
        doSearchView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        hintTv.setOnClickListener(this);
    }

    /**
     * When ValueUtils reports result empty the list is hidden, the placeholder is shown and the
     * hint is applied; otherwise the list is refilled and the hint line is left as it was.
     */
    public void setSearchResult(List<String> result, String hint) {

        if (ValueUtils.isEmpty(result)) {

            searchResultList.clear();
            arrayAdapter.notifyDataSetChanged();
            searchResultListView.setVisibility(GONE);
            emptyResultViewHolder.setVisibility(View.VISIBLE);
            setHint(hint);
        }
        else {

            searchResultListView.setVisibility(VISIBLE);
            emptyResultViewHolder.setVisibility(GONE);
            searchResultList.clear();
            searchResultList.addAll(result);
            arrayAdapter.notifyDataSetChanged();
        }
    }

    private void setHint(String hint) {

        // A null or zero-length hint hides the hint line and clears its text.
        if (hint != null && hint.length() > 0) {

            hintTv.setText(hint);
            hintTv.setVisibility(VISIBLE);
        }
        else {

            hintTv.setText("");
            hintTv.setVisibility(GONE);
        }
    }

    public void setSearchEventListener(SearchEventListener searchEventListener) {

        this.searchEventListener = searchEventListener;
    }

    public interface SearchEventListener {

        void onKeywordChanged(String keyword);

        void onCancel();

        void onHintClick();

        void onSearchResultItemSelected(String selectedItem);
    }

    @Override
    public void onClick(View v) {

        if (searchEventListener != null) {

            switch (v.getId()) {

                case R.id.do_search_tv:

                    String keyword = keywordEt.getText().toString();
                    searchEventListener.onKeywordChanged(keyword);
                    break;

                case R.id.search_et_clear_ibtn:

                    // The clear button acts in two stages: with text present it empties the field
                    // and the results, and setText("") posts a delayed search that sends nothing
                    // because the field is empty; on an already empty field it calls onCancel.
                    if (keywordEt.getText().toString().length() > 0) {

                        keywordEt.setText("");
                        searchResultList.clear();
                        arrayAdapter.notifyDataSetChanged();
                    }
                    else {

                        searchEventListener.onCancel();
                    }
                    break;

                case R.id.hint_tv:

                    searchEventListener.onHintClick();
                    break;

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

        if (searchEventListener != null) {

            // Position indexes searchResultList directly because the adapter displays that same
            // list in the same order.
            searchEventListener.onSearchResultItemSelected(searchResultList.get(position));
        }
    }

    public String getInputText() {
        return keywordEt.getText().toString();
    }
}
