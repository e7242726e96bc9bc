/*
 * Shows a grid of documents and drives DocumentListPresenter from view events. Arguments written
 * by the newInstance factories decide the source. A target API path loads pages from the server
 * and appends them as the user scrolls to the end. An empty path loads the local collection as one
 * list and enables delete on long press. Clicks either open DocumentDetailActivity or, in choose
 * mode, hand the document to the host activity, and presenter results come back through the
 * DocumentListViewer callbacks.
 */
package com.garronor.privatedoctor.activities.document;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.data.DocumentVOData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.Transmitable;
import com.garronor.privatedoctor.activities.web.sub.DocumentDetailActivity;
import com.garronor.privatedoctor.customview.item.DocumentListView;
import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridLayoutManager;

/**
 * 文献列表
 */
public class DocumentListFragment extends BaseFragment<DocumentListPresenter> implements DocumentListViewer,
        DocumentListView.OnDocumentClickListener, DocumentListView.OnDocumentLongClickListener {

    private DocumentListView mDocumentListView;
    /**
     * Last page applied by onDocumentSuccess; 0 means none yet, and every request asks for mPage +
     * 1.
     */
    private int mPage = 0;
    /**
     * Taken from the server's hasMore flag; while true, scroll events may request the next page.
     * Only onDocumentSuccess changes it, so it stays true on the local path.
     */
    private boolean mHasMore = true;
    private String mTab;
    /**
     * Path appended to the configured base URL. Empty or null selects the local collection, both
     * for loading and for the long-press delete.
     */
    private String mTargetApi;
    /**
     * When true, a click posts the document to the host activity instead of opening its detail
     * page.
     */
    private boolean mChooseModel = false;
    /**
     * Forwarded to the list view through forFriend in onViewCreated.
     */
    private boolean mFormFriend = false;

    private static final String EXTRA_TAB = "EXTRA_TAB";

    private static final String EXTRA_URL = "EXTRA_URL";

    /**
     * Public so callers can put it in the bundle they pass to the two shorter factories; the
     * five-argument factory writes it itself.
     */
    public static final String EXTRA_FOR_FRIEND = "EXTRA_FOR_FRIEND";

    private static final String EXTRA_CHOOSE_MODEL = "EXTRA_CHOOSE_MODEL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent when the fragment is built without a factory; the fields then
        // keep their defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTab = arguments.getString(EXTRA_TAB);
            mTargetApi = arguments.getString(EXTRA_URL);
            mChooseModel = arguments.getBoolean(EXTRA_CHOOSE_MODEL, false);
            mFormFriend = arguments.getBoolean(EXTRA_FOR_FRIEND,false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_document_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDocumentListView = (DocumentListView) view.findViewById(R.id.igv_list);
        mDocumentListView.getLayoutManager().setAutoMeasureEnabled(true);
        mDocumentListView.setOnDocumentClickListener(this);
        mDocumentListView.setOnDocumentLongClickListener(this);
        mDocumentListView.forFriend(mFormFriend);
        mDocumentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each scroll-state change checks whether the last item is visible. Example: with
                // 20 items and last visible position 19, 20 <= 19 + 1 holds, so page mPage + 1 is
                // requested. The presenter ignores the call while a network page is still loading,
                // and on the local path each trigger reloads the whole local list.
                if (mHasMore) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Only this layout manager is handled; with any other one, no further pages
                    // are requested.
                    if (layoutManager instanceof IntensifyGridLayoutManager) {
                        IntensifyGridLayoutManager gridLayoutManager = (IntensifyGridLayoutManager) layoutManager;
                        if (mDocumentListView.getCount() <= gridLayoutManager.findLastVisibleItemPosition() + 1) {
                            getPresenter().queryMore(mTargetApi, mPage + 1, mTab);
                        }
                    }
                }
            }
        });
        // Resetting to 0 makes the first request page 1 each time the view is created.
        mPage = 0;
        getPresenter().queryMore(mTargetApi, mPage + 1, mTab);
    }

    @Override
    protected DocumentListPresenter newPresenter() {
        return new DocumentListPresenter(this);
    }

    /**
     * This form fixes the tab to latest. Every factory writes into the bundle it is given and uses
     * it as the arguments, so extra keys the caller put there stay available, e.g. to
     * DocumentDetailActivity, which receives getArguments() on click.
     */
    public static DocumentListFragment newInstance(Bundle args, String targetApi) {
        if (args == null) {
            args = new Bundle();
        }
        args.putString(EXTRA_URL, targetApi);
        args.putString(EXTRA_TAB, "latest");
        DocumentListFragment result = new DocumentListFragment();
        result.setArguments(args);
        return result;
    }

    public static DocumentListFragment newInstance(Bundle args, String targetApi, String tab) {
        if (args == null) {
            args = new Bundle();
        }
        args.putString(EXTRA_URL, targetApi);
        args.putString(EXTRA_TAB, tab);
        DocumentListFragment result = new DocumentListFragment();
        result.setArguments(args);
        return result;
    }

    /**
     * Only this form sets choose mode and the friend flag. The other forms leave choose mode false
     * and take the friend flag from whatever args already holds.
     */
    public static DocumentListFragment newInstance(Bundle args, String targetApi, String tab, boolean chooseModel , boolean formFriend) {
        if (args == null) {
            args = new Bundle();
        }
        args.putString(EXTRA_URL, targetApi);
        args.putString(EXTRA_TAB, tab);
        args.putBoolean(EXTRA_CHOOSE_MODEL, chooseModel);
        args.putBoolean(EXTRA_FOR_FRIEND, formFriend);
        DocumentListFragment result = new DocumentListFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onLoadSuccess(List<DocumentVO> documents) {
        // Replaces the whole list. It is used for the local collection, which arrives in one piece
        // and is null if the presenter's query failed.
        mDocumentListView.update(documents);
    }

    @Override
    public void onDocumentSuccess(int page, DocumentVOData data) {
        // Appends the page and records its number, so the next scroll request asks for page + 1; a
        // false hasMore stops further requests.
        mDocumentListView.append(data.getDocuments());
        mHasMore = data.isHasMore();
        mPage = page;
    }

    @Override
    public void onDocumentClick(int position, DocumentVO document) {
        if (document != null) {
            if (mChooseModel) {
                FragmentActivity activity = getActivity();
                // A host that is not Transmitable gets nothing, so the click is dropped; the
                // message carries what 1 and the document as obj.
                if (activity instanceof Transmitable) {
                    ((Transmitable) activity).handleMessage(Message.obtain(null, 1, document));
                }
            } else {
                DocumentDetailActivity.fromBundle(getContext(), getArguments(), document).start();
            }
        }
    }

    @Override
    public boolean onDocumentLongClick(final int position, final DocumentVO documentVO) {
        String targetApi = mTargetApi;
        // Only the local collection, marked by an empty target API, offers the single delete
        // option. The event is consumed in either case by returning true.
        if (TextUtils.isEmpty(targetApi)) {
            //collect my document
            final long id = documentVO.getId();
            new AlertDialog.Builder(getContext())
                    .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPresenter().remove(id, position);
                        }
                    })
                    .show();

        }
        return true;
    }

    @Override
    public void onRemoveSuccess(long id, int position) {
        // The position comes from the long press. The id check makes sure the same document still
        // sits there before removing; otherwise the list is left as it is.
        DocumentVO documentVO = mDocumentListView.getDocument(position);
        if (documentVO != null && documentVO.getId() == id) {
            mDocumentListView.remove(position);
        }
    }
}
