/*
 * Runs the patient-education document search screen. A keyword comes from the launch intent, the
 * edit box or a tapped hot or history chip, and goes to DocumentSearchPresenter.search, which
 * answers through the DocumentSearchViewer callbacks. Local results and the combined center and
 * weixin results fill three preview lists, each capped at five rows plus one blank entry. A list's
 * ellipse click opens a single full list, and the center and weixin full lists load further pages
 * as the user scrolls. mSearchWord, mPage, mType and mHasMore are shared by the scroll listener,
 * the paged callbacks and showSingleDocumentList, while mEmptyCount gathers empty answers so the
 * empty view appears only when every source is empty.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.HistoryWords;
import com.garronor.doctor.provider.dal.pojo.data.DocumentVOData;
import com.garronor.doctor.provider.dal.pojo.data.DocumentWeixinData;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.document.DocumentSearchData;
import com.garronor.doctor.provider.model.document.WeixinDocumentVO;
import com.garronor.doctor.provider.service.aidl.EventLogExt;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.sub.DocumentDetailActivity;
import com.garronor.privatedoctor.customview.item.DocumentListView;
import com.garronor.privatedoctor.customview.item.WordItemView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridLayoutManager;

import org.apmem.tools.layouts.FlowLayout;

import rx.functions.Action1;

/**
 * 患教资料搜索
 */
public class DocumentSearchActivity extends BaseActivity<DocumentSearchPresenter> implements TextView.OnEditorActionListener, DocumentSearchViewer, DocumentListView.OnDocumentClickListener {

    /**
     * Intent extra holding the initial keyword. onCreate reads it first and falls back to the data
     * Uri's keyword query parameter only when the extra is empty or absent.
     */
    public static final String EXTRA_SEARCH_KEY_WORD = "EXTRA_SEARCH_KEY_WORD";

    /**
     * Builds a launch intent that carries the keyword in EXTRA_SEARCH_KEY_WORD. With a null or
     * empty keyword, no search runs when the screen opens.
     */
    public static Intent newIntent(Context context, String keyword) {
        return new Intent(context, DocumentSearchActivity.class)
                .putExtra(EXTRA_SEARCH_KEY_WORD, keyword);
    }

    /**
     * Retargets an existing intent at this activity and keeps whatever extras and data it already
     * has, so a caller can forward an intent whose Uri holds a keyword query parameter. A null
     * intent is replaced by a fresh empty one.
     */
    public static Intent newIntent(Context context, @Nullable Intent resultIntent) {
        if (resultIntent == null) {
            resultIntent = new Intent();
        }
        resultIntent.setClass(context, DocumentSearchActivity.class);
        return resultIntent;
    }

    /**
     * Number of rows a preview list shows before a blank entry is inserted at this index.
     * showSingleDocumentList removes the entry at the same index, so both places must agree.
     * Example: 8 results become 9 entries, with the blank at index 5.
     */
    private static final int MAX_COUNT = 5;

    /**
     * Values kept in mType so the scroll listener and showSingleDocumentList know which list is
     * expanded. Only TYPE_CENTER and TYPE_WEIXIN request further pages.
     */
    private static final int TYPE_MINE = 0;
    private static final int TYPE_CENTER = 1;
    private static final int TYPE_WEIXIN = 2;

    private FlowLayout mHistoryView;
    private FlowLayout mHotView;

    private DocumentListView mMyDocumentsView;
    private DocumentListView mCenterDocumentsView;
    private DocumentListView mWeixinDocumentView;
    private DocumentListView mSingleDocumentView;

    private TextView mSingleTitleText;

    private EditText mSearchText;
    private View mMyContentView;
    private View mCenterContentView;
    private View mWeixinContentView;
    private View mHotLayout;
    private View mHistoryLayout;

    private ViewSwitcher mViewSwitcher;
    private ViewSwitcher mDocumentSwitcher;

    // 因为搜索分多次做的,所以这里需要计数,不然全为空不好提示
    private int mEmptyCount = 0;

    // 此处只是中心和微信可能需要分页, 具体参照 mPage.
    private String mSearchWord;
    // 当前页
    private int mPage = 0;
    // 当前列表显示的数据类型, 一共三种 0(我的) 1(患教中心) 2(微信)
    private int mType = 0;
    /**
     * Set from each page response. While it is false, the scroll listener stops asking for pages.
     * It starts out true.
     */
    private boolean mHasMore = true;

    /**
     * Keyword history shown as chips. onCreate fills it from the stored DOCUMENT_HISTORY list,
     * each typed or tapped search adds its word, and a confirmed long press removes one.
     */
    private HistoryWords mHistoryWords = new HistoryWords();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_search);

        // The keyword comes from the extra first, then from the data Uri's keyword query
        // parameter. For example, a Uri ending in ?keyword=cold gives cold.
        Intent intent = getIntent();

        if (intent != null) {
            mSearchWord = intent.getStringExtra(EXTRA_SEARCH_KEY_WORD);
            if (TextUtils.isEmpty(mSearchWord)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    mSearchWord = uri.getQueryParameter("keyword");
                }
            }
        }

        // Views must be bound before the preference reads below, because their callbacks fill
        // mHotView and mHistoryView. initViews also starts the search for a launch keyword.
        initViews();

        // Hot words are delivered to a callback that rebuilds the chips; an empty list hides the
        // hot section.
        Preferences.DOCUMENT_HOT_WORDS.get(new Action1<List<String>>() {
            @Override
            public void call(List<String> words) {
                updateHotWords(words);
            }
        });
        // The stored history becomes the contents of mHistoryWords, and the history chips are then
        // rebuilt from it.
        Preferences.DOCUMENT_HISTORY.get(new Action1<List<String>>() {
            @Override
            public void call(List<String> words) {
                mHistoryWords.setWords(words);
                updateHistoryWords();
            }
        });
    }

    private void initViews() {
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.vs_views);

        mHistoryView = (FlowLayout) findViewById(R.id.fl_history);
        mHotView = (FlowLayout) findViewById(R.id.fl_hot);

        mMyDocumentsView = (DocumentListView) findViewById(R.id.dlv_mine);
        mMyDocumentsView.setEllipsizeText("更多我的患教资料搜索结果");
        mMyDocumentsView.setOnDocumentClickListener(this);
        // Each preview list's ellipse click expands it with showSingleDocumentList. It passes the
        // list's current documents, which still contain the inserted blank entry.
        mMyDocumentsView.setOnEllipseDocumentClickListener(new DocumentListView.OnEllipseDocumentClickListener() {
            @Override
            public void onEllipseDocumentClick(int position, DocumentVO document) {
                showSingleDocumentList(TYPE_MINE, mMyDocumentsView.getDocuments());
            }
        });

        mCenterDocumentsView = (DocumentListView) findViewById(R.id.dlv_center);
        mCenterDocumentsView.setEllipsizeText("更多患教中心搜索结果");
        mCenterDocumentsView.setOnDocumentClickListener(this);
        mCenterDocumentsView.setOnEllipseDocumentClickListener(new DocumentListView.OnEllipseDocumentClickListener() {
            @Override
            public void onEllipseDocumentClick(int position, DocumentVO document) {
                showSingleDocumentList(TYPE_CENTER, mCenterDocumentsView.getDocuments());
            }
        });

        mWeixinDocumentView = (DocumentListView) findViewById(R.id.dlv_weixin);
        mWeixinDocumentView.setEllipsizeText("更多微信文章搜索结果");
        mWeixinDocumentView.setOnDocumentClickListener(this);
        mWeixinDocumentView.setOnEllipseDocumentClickListener(new DocumentListView.OnEllipseDocumentClickListener() {
            @Override
            public void onEllipseDocumentClick(int position, DocumentVO document) {
                showSingleDocumentList(TYPE_WEIXIN, mWeixinDocumentView.getDocuments());
            }
        });

        // The edit box's editor action starts a search; see onEditorAction.
        mSearchText = (EditText) findViewById(R.id.et_keyword);
        mSearchText.setOnEditorActionListener(this);

        mMyContentView = findViewById(R.id.ll_my_documents);
        mCenterContentView = findViewById(R.id.ll_center_documents);
        mWeixinContentView = findViewById(R.id.ll_weixin_documents);
        mDocumentSwitcher = (ViewSwitcher) findViewById(R.id.vs_documents);
        mHotLayout = findViewById(R.id.ll_hot);
        mHistoryLayout = findViewById(R.id.ll_history);

        mSingleDocumentView = (DocumentListView) findViewById(R.id.dlv_documents);
        mSingleDocumentView.setOnDocumentClickListener(this);
        // Pages the expanded list. When the scroll state changes and the last visible position
        // reaches the end, the next page of the current type is requested. Example: with 20 rows
        // and last visible position 19, 20 <= 20 holds, so page mPage + 1 is requested. TYPE_MINE
        // has no case and never pages. Repeated triggers while a request is in flight are dropped
        // by the presenter's isLoading flag.
        mSingleDocumentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mHasMore) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof IntensifyGridLayoutManager) {
                        IntensifyGridLayoutManager layoutManager = (IntensifyGridLayoutManager) manager;
                        if (mSingleDocumentView.getCount() <= layoutManager.findLastVisibleItemPosition() + 1) {
                            switch (mType) {
                                case TYPE_CENTER:
                                    getPresenter().searchLandelin(mSearchWord, mPage + 1);
                                    break;
                                case TYPE_WEIXIN:
                                    getPresenter().searchWeixin(mSearchWord, mPage + 1);
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mSingleTitleText = (TextView) findViewById(R.id.tv_single);

        // A launch keyword is shown with the cursor at its end and searched at once. Unlike typed
        // or tapped words, it is not added to history.
        if (!TextUtils.isEmpty(mSearchWord)) {
            mSearchText.setText(mSearchWord);
            mSearchText.setSelection(mSearchWord.length());
            getPresenter().search(mSearchWord);
        }

        // Clicks on the delete button are handled in onClick.
        findViewById(R.id.ib_delete).setOnClickListener(this);
    }


    @Override
    protected DocumentSearchPresenter newPresenter() {
        return new DocumentSearchPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_delete:
                // With an empty box, the button closes the screen. Otherwise it clears the text,
                // hides the results and returns mViewSwitcher to child 0, undoing the empty view
                // that checkEmpty may have shown.
                if ("".equals(mSearchText.getText().toString())) {
                    finish();
                    return;
                } else {
                    mSearchText.setText("");
                    mDocumentSwitcher.setVisibility(View.GONE);
                    if (mViewSwitcher.getDisplayedChild() != 0) {
                        mViewSwitcher.setDisplayedChild(0);
                    }
                }
                break;
        }
    }

    @Override
    public void onSearchMineSuccess(List<DocumentVO> documents) {
        // Local matches: a list longer than five gets a blank DocumentVO at index 5 so it can be
        // expanded, and any non-empty answer clears mEmptyCount. A null or empty answer adds one
        // empty; a database error also arrives as null.
        if (!ValueUtils.isEmpty(documents)) {
            if (documents.size() > MAX_COUNT) {
                documents.add(MAX_COUNT, new DocumentVO());
            }
            mMyDocumentsView.update(documents);
            mMyContentView.setVisibility(View.VISIBLE);
            mDocumentSwitcher.setVisibility(View.VISIBLE);

            mEmptyCount = 0;
        } else {
            checkEmpty(1);
            mMyContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchSuccess(DocumentSearchData data) {
        // A null payload means the combined request failed or returned an error. It counts for
        // both the center and weixin sources and so adds two empties. With data, each source is
        // counted on its own in its update method.
        if (data != null) {
            // Brings back the three preview lists in place of the single expanded list.
            mDocumentSwitcher.setDisplayedChild(0);
            updateCenterDocuments(data.getLandelin());
            updateWeixinDocuments(data.getWeixin());
        } else {
            checkEmpty(2);
        }
    }

    @Override
    public void onSearchLandelinSuccess(int page, DocumentVOData data) {
        // Page 1 or lower replaces the list, including the preview rows that
        // showSingleDocumentList put there; later pages append. mPage and mHasMore then drive the
        // next request triggered by scrolling.
        if (page <= 1) {
            mSingleDocumentView.update(data.getDocuments());
        } else {
            mSingleDocumentView.append(data.getDocuments());
        }
        mPage = page;
        mHasMore = data.isHasMore();
    }

    @Override
    public void onSearchWeixinSuccess(int page, DocumentWeixinData data) {
        // Same paging rules as onSearchLandelinSuccess, applied to weixin results.
        if (page <= 1) {
            mSingleDocumentView.update(data.getDocuments());
        } else {
            mSingleDocumentView.append(data.getDocuments());
        }
        mPage = page;
        mHasMore = data.isHasMore();
    }

    /**
     * Same capping and empty counting as onSearchMineSuccess, applied to the center part of the
     * combined search.
     */
    private void updateCenterDocuments(List<DocumentVO> documents) {
        if (!ValueUtils.isEmpty(documents)) {
            if (documents.size() > MAX_COUNT) {
                documents.add(MAX_COUNT, new DocumentVO());
            }
            mCenterDocumentsView.update(documents);
            mCenterContentView.setVisibility(View.VISIBLE);
            mDocumentSwitcher.setVisibility(View.VISIBLE);

            mEmptyCount = 0;
        } else {
            checkEmpty(1);
            mCenterContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Weixin part of the combined search. The blank entry at index 5 must be a WeixinDocumentVO
     * because the list is typed to it.
     */
    private void updateWeixinDocuments(List<WeixinDocumentVO> documents) {
        if (!ValueUtils.isEmpty(documents)) {
            if (documents.size() > MAX_COUNT) {
                documents.add(MAX_COUNT, new WeixinDocumentVO());
            }
            mWeixinDocumentView.update(documents);
            mWeixinContentView.setVisibility(View.VISIBLE);
            mDocumentSwitcher.setVisibility(View.VISIBLE);

            mEmptyCount = 0;
        } else {
            checkEmpty(1);
            mWeixinContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action with non-empty text records the word in history, makes it the current
        // keyword, resets the empty counter and searches; returning true consumes the action.
        // Empty text returns false, so the default handling runs.
        if (!TextUtils.isEmpty(v.getText().toString())) {
            String word = v.getText().toString();
            mHistoryWords.add(word);
            updateHistoryWords();
            mSearchWord = word;
            mEmptyCount = 0;
            getPresenter().search(word);
            return true;
        }
        return false;
    }

    /**
     * Collects empties from the separate searches; at 3 or more it hides the result lists and
     * shows child 1 of mViewSwitcher. The counter is reset by a non-empty result and when a new
     * search starts.
     */
    private void checkEmpty(int value) {
        mEmptyCount += value;
        if (mEmptyCount >= 3) {
            mDocumentSwitcher.setVisibility(View.GONE);
            if (mViewSwitcher.getDisplayedChild() != 1) {
                mViewSwitcher.setDisplayedChild(1);
            }
        }
    }

    @Override
    public void onDocumentClick(int position, DocumentVO document) {
        // Opens the detail screen, built from this activity's intent and the document. A document
        // whose getExtra() is 1 also logs a click event carrying its id, link and the current
        // keyword.
        if (document != null) {
            DocumentDetailActivity.fromIntent(this, getIntent(), document).start();

            if(document.getExtra()==1){
                EventLogExt eventLogExt = new EventLogExt();
                eventLogExt.setContentId(document.getCompatId());
                eventLogExt.setLink(document.getLink());
                eventLogExt.setOp("click");
                eventLogExt.setKeyword(mSearchWord);
                EventLogUtil.getInstance().weixinDocumentEventLog(eventLogExt);
            }
        }
    }

    private void updateHistoryWords() {
        // Rebuilds every history chip from scratch. Each chip keeps its word in its tag: a tap
        // searches that word, and a long press asks for confirmation before removing it and
        // rebuilding. When history is empty, the section is hidden but the old chips stay in the
        // layout.
        if (!mHistoryWords.isEmpty()) {
            List<String> words = mHistoryWords.getWords();
            mHistoryView.removeAllViews();
            for (String word : words) {
                WordItemView view = new WordItemView(getContext());
                view.setTag(word);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWordClick((String) v.getTag());
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The word is read from the tag and made final so the dialog's positive
                        // button can remove it later.
                        final String word = (String) v.getTag();
                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.remove_this_history)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mHistoryWords.remove(word);
                                        updateHistoryWords();
                                    }
                                })
                                .show();
                        return true;
                    }
                });
                view.update(word);
                mHistoryView.addView(view);
            }
            mHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            mHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the hot-word chips like updateHistoryWords, but without removal. A null or empty
     * list only hides the section.
     */
    private void updateHotWords(List<String> hotWords) {
        if (!ValueUtils.isEmpty(hotWords)) {
            mHotView.removeAllViews();
            for (String word : hotWords) {
                WordItemView view = new WordItemView(getContext());
                view.setTag(word);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWordClick((String) v.getTag());
                    }
                });
                view.update(word);
                mHotView.addView(view);
            }
            mHotLayout.setVisibility(View.VISIBLE);
        } else {
            mHotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping a chip works like typing the word and triggering the editor action: it fills the box
     * with the cursor at the end, records the word in history and searches. Setting the cursor is
     * skipped for an empty word.
     */
    private void onWordClick(String word) {
        mSearchText.setText(word);
        if (!TextUtils.isEmpty(word)) {
            mSearchText.setSelection(word.length());
        }
        mHistoryWords.add(word);
        updateHistoryWords();
        mSearchWord = word;
        mEmptyCount = 0;
        getPresenter().search(word);
    }

    /**
     * Expands one source into the full list. The copy drops the blank at index 5, so 9 entries
     * with the blank at index 5 become 8 real documents, and the preview list itself is not
     * changed.
     */
    private void showSingleDocumentList(int type, List<? extends DocumentVO> documents) {
        List<DocumentVO> all = new ArrayList<DocumentVO>(documents);
        if (all.size() > MAX_COUNT) {
            all.remove(MAX_COUNT);
        }

        // Resets paging so the first request below asks for page 1 and
        // onSearchLandelinSuccess/onSearchWeixinSuccess replace, not append, the list.
        mPage = 0;
        mType = type;

        // Child 1 of mDocumentSwitcher is the single list; onSearchSuccess switches back to child
        // 0.
        mDocumentSwitcher.setDisplayedChild(1);
        mDocumentSwitcher.setVisibility(View.VISIBLE);

        // The preview rows appear at once. For center and weixin, the page-1 response then
        // replaces them, while the mine list keeps only these local rows.
        mSingleDocumentView.update(all);

        switch (type) {
            case TYPE_MINE:
                mSingleTitleText.setText("我的患教资料");
                break;
            case TYPE_CENTER:
                mSingleTitleText.setText("患教中心");
                // mPage was just set to 0, so this requests page 1.
                getPresenter().searchLandelin(mSearchWord, mPage + 1);
                break;
            case TYPE_WEIXIN:
                mSingleTitleText.setText(R.string.document_search_from_weixin);
                getPresenter().searchWeixin(mSearchWord, mPage + 1);
                break;
        }
    }
}
