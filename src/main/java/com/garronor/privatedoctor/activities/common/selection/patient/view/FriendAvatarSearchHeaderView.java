/*
 * Implements a search header with a horizontal strip of avatars for the given option items, a
 * keyword box, and a result list that replaces the group options while a search is shown. Typing
 * is debounced through a Handler and passed to OnGroupSearchHeaderViewListener.startSearch, and
 * the host hands matches back through processSearchResult. Tapping a result or an avatar flips the
 * checked flag on shared FriendChildChooseOption objects, and then both this view's result adapter
 * and the listener are told to refresh. showEmptySearchResult, onItemClick and the avatar tap call
 * the listener directly, so it has to be set before they run.
 */
package com.garronor.privatedoctor.activities.common.selection.patient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.FriendChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.FriendGroupChooseOption;
import com.garronor.privatedoctor.activities.common.selection.ShareSelectFriendAdapter;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 搜索框
 */
public class FriendAvatarSearchHeaderView extends LinearLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener, ImageViewHolder.HolderItemClickListener {


    /**
     * Strip width in avatar cells once there are five or more items; with a 40dp cell the strip is
     * 180dp wide, so half of the fifth avatar is visible.
     */
    public static final float MAX_DISPLAY_COUNT = 4.5f;

    private RecyclerView mRvAvatar;
    private EditText mEtSearchKey;
    private ImageButton mIbtnCloseSearch;
    private ListView mLvSearchResult;
    private View mSearchEmpty;

    private FriendAvatarAdapter mAdapter;
    private ShareSelectFriendAdapter mShareSelectFriendAdapter;

    /**
     * Set on each key-down to true when the box still holds text, so the DEL key-up can tell a
     * character deletion from a backspace on an empty box.
     */
    private boolean isSearchContentEmpty;

    private Handler mHandler = new Handler();
    /**
     * Time of the last non-empty text change; mRunnable compares against it so the search waits
     * until typing has paused for more than DELAY_MILLIS.
     */
    private long mLastMilliSec;
    private static final int DELAY_MILLIS = 500;
    /**
     * Width of one avatar cell in pixels, computed from 40dp in init.
     */
    private int dip45;
    /**
     * The list object handed once to FriendAvatarAdapter; setItemList refills this same object in
     * place rather than replacing it.
     */
    private List<FriendChildChooseOption> mItemList = new ArrayList<FriendChildChooseOption>();

    /**
     * Debounce step: it is posted at once on each change, finds almost no time has passed and
     * re-posts itself 500 ms later, and if no change came in between, the elapsed time then
     * exceeds 500 ms and startSearch gets the trimmed keyword. E.g. a change at t=0 runs at about
     * 0 and re-posts, then searches at about 500; a change at t=300 removes the pending run and
     * the wait starts over.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
                        final String keyWord = mEtSearchKey.getText().toString().trim();
                        if (System.currentTimeMillis() - mLastMilliSec > DELAY_MILLIS) {
                            if (mOnGroupSearchHeaderViewListener != null) {
                                mOnGroupSearchHeaderViewListener.startSearch(keyWord);
                            }
                        } else {
                            mHandler.postDelayed(this, DELAY_MILLIS);
                        }
        }
    };

    public OnGroupSearchHeaderViewListener mOnGroupSearchHeaderViewListener;

    public FriendAvatarSearchHeaderView(Context context) {
        super(context);
        init(context);
    }

    public FriendAvatarSearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public FriendAvatarSearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FriendAvatarSearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor funnels here; the cell size is set first, and the views must be inflated
     * and found before the listeners are attached to them.
     */
    private void init(Context context) {
        dip45 = Utils.dip2px(context, 40f);

        initView(context);
        initOnClickEvents();
        initEtEvents();
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_friend_header_search_group, this);
        mRvAvatar = (RecyclerView) findViewById(R.id.rv_avatar);
        mEtSearchKey = (EditText) findViewById(R.id.et_keyword_group);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        mIbtnCloseSearch = (ImageButton) findViewById(R.id.ibtn_close_group);

        // The close button stays hidden until the box is touched.
        mIbtnCloseSearch.setVisibility(View.INVISIBLE);
        mSearchEmpty = findViewById(R.id.ll_empty);

        // A one-row grid laid out horizontally gives a sideways-scrolling strip of avatars.
        mRvAvatar.setLayoutManager(new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new FriendAvatarAdapter(getContext(), mItemList);
        mAdapter.setHolderItemClickListener(this);
        mRvAvatar.setAdapter(mAdapter);
        mShareSelectFriendAdapter = new ShareSelectFriendAdapter(context);
        mLvSearchResult.setAdapter(mShareSelectFriendAdapter);
        mLvSearchResult.setOnItemClickListener(this);
    }

    private void initOnClickEvents() {
        mIbtnCloseSearch.setOnClickListener(this);
        mSearchEmpty.setOnClickListener(this);
    }

    private void initEtEvents() {
        //附在交互事件上
        mEtSearchKey.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIbtnCloseSearch.setVisibility(View.VISIBLE);
                    mEtSearchKey.setCursorVisible(true);
                    AppUtils.showSoftInput(getContext(), mEtSearchKey);
                }
                return true;
            }
        });
        mEtSearchKey.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        // Key-downs are not consumed, so the EditText still deletes a character on
                        // DEL; the flag records the content before that deletion.
                        isSearchContentEmpty = !ValueUtils.isEmpty(mEtSearchKey.getText().toString());
                        break;
                    case KeyEvent.ACTION_UP:
                        if (mOnGroupSearchHeaderViewListener != null) {
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                //退格键
                                if (isSearchContentEmpty) {
                                    // Backspace removed text rather than acting on an empty box,
                                    // so nothing more is done.
                                    return true;
                                }
                                // On an empty box, backspace unchecks the last avatar's option;
                                // e.g. with three avatars item 2 is unchecked, both lists are told
                                // to refresh, and the break leads to returning false.
                                int itemCount = mAdapter.getItemCount();
                                if (itemCount > 0) { // 移除最后一个头像
                                    mAdapter.getItem(itemCount - 1).setChecked(false);
                                    mShareSelectFriendAdapter.notifyDataSetChanged();//刷新列表
                                    mOnGroupSearchHeaderViewListener.notifyDataSetChanged(); //更新底部悬浮框
                                    break;
                                }
                                // With no avatars left, backspace on an empty box closes the
                                // search and hides the cursor and the close button.
                                hideSearchView();
                                mEtSearchKey.setCursorVisible(false);
                                mIbtnCloseSearch.setVisibility(View.INVISIBLE);
                                return true;
                            }
                        }
                        break;

                }
                return false;
            }
        });

        mEtSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides both result panels and restores the group options without
                // starting a search.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSearchEmpty.setVisibility(GONE);
                    mLvSearchResult.setVisibility(GONE);
                    showGroupOptions();
                    try {
                        Thread.sleep(DELAY_MILLIS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Each non-empty change stamps the time and restarts the debounce, dropping
                    // any pending run.
                    mLastMilliSec = System.currentTimeMillis();
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.post(mRunnable);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        // initOnClickEvents registers only the close button and the empty panel with this handler.
        switch (v.getId()) {
            case R.id.rl_search_header:
                mIbtnCloseSearch.setVisibility(View.VISIBLE);
                mEtSearchKey.setCursorVisible(true);
                AppUtils.showSoftInput(getContext(), mEtSearchKey);
                break;
            case R.id.ll_search_hint:
            case R.id.ll_empty:
                // The empty panel closes the result views but keeps the cursor visible for more
                // typing.
                hideSearchView();
                mEtSearchKey.setCursorVisible(true);
                break;
            case R.id.ibtn_close_group:
                // The close button also ends editing by hiding the cursor and the button itself.
                hideSearchView();
                mEtSearchKey.setCursorVisible(false);
                mIbtnCloseSearch.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 无搜索结果时显示，但关闭按钮是能够一直显示的
     */
    public void showEmptySearchResult() {
        // Swaps the result list for the empty panel and asks the listener to refresh its footer
        // with closeSearch false.
        hideGroupOptions();
        mLvSearchResult.setVisibility(View.GONE);
        mSearchEmpty.setVisibility(View.VISIBLE);
        mOnGroupSearchHeaderViewListener.refreshFooter(false);
    }

    /**
     * 关闭列表
     */
    public void hideSearchView() {
        mSearchEmpty.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.GONE);
        showGroupOptions();
        // Clearing the text also fires the watcher's empty branch, which again shows the group
        // options.
        mEtSearchKey.setText("");
        // The footer is refreshed with closeSearch true, the counterpart of the false sent by
        // showEmptySearchResult.
        refreshFooterView(true);
        AppUtils.hideSoftInput(getContext());
    }

    /**
     * 隐藏左边群条
     */
    public void hideGroupOptions() {
        if (mOnGroupSearchHeaderViewListener != null)
            mOnGroupSearchHeaderViewListener.hideOptions();
    }

    public void showGroupOptions() {
        if (mOnGroupSearchHeaderViewListener != null) {
            mOnGroupSearchHeaderViewListener.showOptions();
        }
    }

    public void refreshFooterView(boolean isClose) {
        if (mOnGroupSearchHeaderViewListener != null) {
            mOnGroupSearchHeaderViewListener.refreshFooter(isClose);
        }
    }

    /**
     * Replaces the avatar items and sizes the strip: none hides it, one to four get exactly that
     * many cells (e.g. 3 items give 3 × dip45), and five or more get a fixed 4.5-cell width and
     * scroll to the last avatar.
     */
    public void setItemList(List<FriendChildChooseOption> itemList) {
        mItemList.clear();
        mItemList.addAll(itemList);
        int itemCount = mItemList.size();
        if (itemCount == 0) {
            mRvAvatar.setVisibility(GONE);
        } else if (itemCount < MAX_DISPLAY_COUNT) {
            mRvAvatar.setVisibility(VISIBLE);
            mRvAvatar.setLayoutParams(new LayoutParams(dip45 * itemCount, LayoutParams.WRAP_CONTENT));
        } else {
            mRvAvatar.setVisibility(VISIBLE);
            mRvAvatar.setLayoutParams(new LayoutParams((int) (dip45 * MAX_DISPLAY_COUNT), LayoutParams.WRAP_CONTENT));
            mRvAvatar.scrollToPosition(mAdapter.getItemCount() - 1);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnGroupSearchHeaderViewListener(OnGroupSearchHeaderViewListener onGroupSearchHeaderViewListener) {
        mOnGroupSearchHeaderViewListener = onGroupSearchHeaderViewListener;
    }

    /**
     * Shows the host's search hits as options in the result list, or drops them when the box was
     * emptied while the search ran.
     */
    public void processSearchResult(final List<FriendGroupChooseOption> groupChooseOptions, List<Friend> patientList) {
        if (TextUtils.isEmpty(mEtSearchKey.getText().toString().trim())) {
            ignoreSearchResult();
        } else {
            mSearchEmpty.setVisibility(View.GONE);
            hideGroupOptions();

            mLvSearchResult.setVisibility(View.VISIBLE);

            // Each hit maps to the option, searched across all groups, whose Friend has the same
            // login id; the first match wins, and hits with no option become null and are filtered
            // out. Reusing the groups' option objects means toggling one in the result list
            // changes the same checked state the groups hold.
            List<FriendChildChooseOption> data = Observable.from(patientList).map(new Func1<Friend, FriendChildChooseOption>() {
                @Override
                public FriendChildChooseOption call(Friend patient) {
                    for (FriendGroupChooseOption pco : groupChooseOptions) {
                        for (FriendChildChooseOption pcco : pco.getItemList()) {
                            Friend friend = (Friend) pcco.getData();
                            if (ValueUtils.equals(friend.getLoginId(), patient.getLoginId())) return pcco;
                        }
                    }
                    return null;
                }
            }).filter(new Func1<FriendChildChooseOption, Boolean>() {
                @Override
                public Boolean call(FriendChildChooseOption friendChildChooseOption) {
                    return friendChildChooseOption != null;
                }
            }).toList().toBlocking().firstOrDefault(new ArrayList<FriendChildChooseOption>());
            // Observable.from over a list emits synchronously, so toBlocking returns at once; an
            // empty hit list gives an empty list rather than the default.
            mShareSelectFriendAdapter.setSelectFriends(data);
            mShareSelectFriendAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Hides both result panels and restores the group options but, unlike hideSearchView, leaves
     * the text, footer and keyboard alone.
     */
    private void ignoreSearchResult() {
        mSearchEmpty.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.GONE);
        showGroupOptions();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendChildChooseOption friendChildChooseOption = (FriendChildChooseOption) mShareSelectFriendAdapter.getItem(position);
        // Disabled options are not toggled, yet the search is still cleared and both lists are
        // told to refresh.
        if (friendChildChooseOption.isEnable())
            friendChildChooseOption.setChecked(!friendChildChooseOption.isChecked());
        // Clearing the text fires the watcher's empty branch in addition to the explicit reset
        // below.
        mEtSearchKey.setText("");
        ignoreSearchResult();
        mShareSelectFriendAdapter.notifyDataSetChanged();
        mOnGroupSearchHeaderViewListener.notifyDataSetChanged();
    }

    /**
     * 点击了左上角一个图像
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClickListener(View view, int position) {
        // Only the checked flag changes here; this view does not touch mItemList, so the strip's
        // items change only when setItemList is called again.
        mAdapter.getItem(position).setChecked(false);
        mShareSelectFriendAdapter.notifyDataSetChanged();
        mOnGroupSearchHeaderViewListener.notifyDataSetChanged();
    }
}
