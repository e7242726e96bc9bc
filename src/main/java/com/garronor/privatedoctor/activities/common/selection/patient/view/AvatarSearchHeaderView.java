/*
 * Header view that joins a horizontal strip of avatars for the chosen patients with a search box
 * whose results list appears beneath it. Typing is debounced by a Handler-posted Runnable, which
 * calls the listener's startSearch only after edits have paused for more than 500 ms. The host
 * then hands the matches back through processSearchResult or showEmptySearchResult. Search results
 * are the very option objects held in the host's group list, so toggling one here and calling the
 * listener's notifyDataSetChanged keeps the group list and the results list in step. While a
 * search shows, the host's group options are hidden through the listener, and they come back when
 * the search is cleared or closed.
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

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 头像列表+搜索界面
 */
public class AvatarSearchHeaderView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ImageViewHolder.HolderItemClickListener {

    private RecyclerView mRvAvatar;
    private AvatarAdapter<PatientChildChooseOption> mAdapter;

    private EditText mEtSearchKey;
    private ListView mLvSearchResult;
    private PatientSearchAdapter mPatientSearchAdapter;


    private ImageButton mIbtnCloseSearch;

    private View mSearchEmpty;


    // 每个头像所占宽度
    private int dip45;
    /**
     * Host callbacks. Some paths call this directly with no check, among them
     * showEmptySearchResult, onItemClick and the avatar tap, so it must be set before searches or
     * clicks happen.
     */
    public OnGroupSearchHeaderViewListener mOnGroupSearchHeaderViewListener;

    /**
     * Set on every key-down to true when the box still holds text. The DEL key-up handler uses it
     * to tell a key that only erased text from one pressed on an already empty box.
     */
    private boolean isSearchContentEmpty;

    private static final int DELAY_MILLIS = 500;
    /**
     * Width of the avatar strip, counted in avatars. Zero to four items are sized to fit exactly,
     * while five or more get a fixed width of four and a half avatars, so the last one shows cut
     * in half.
     */
    public  static final float MAX_DISPLAY_COUNT=4.5f;
    private Handler mHandler = new Handler();
    /**
     * Time of the latest non-blank edit, which mRunnable reads to measure the pause since typing
     * stopped.
     */
    private long mLastMilliSec;
    /**
     * Shared by reference with mAdapter, so setItemList clears and refills this same instance
     * instead of replacing it; a new list object would leave the adapter showing the old contents.
     */
    private List<PatientChildChooseOption> mItemList = new ArrayList<>();

    /**
     * 延时处理搜索
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            String keyword = mEtSearchKey.getText().toString().trim();

            // Each non-blank edit posts this to run at once, so the first run finds almost no time
            // has passed and reschedules itself 500 ms later. Example: after a last edit at 0 ms,
            // the run near 0 ms waits, and the run just after 500 ms calls startSearch with the
            // trimmed text. An edit in between would have moved mLastMilliSec forward and pushed
            // the search back.
            if (System.currentTimeMillis() - mLastMilliSec > DELAY_MILLIS) {
                if (mOnGroupSearchHeaderViewListener != null) {
                    mOnGroupSearchHeaderViewListener.startSearch(keyword);
                }
            }
            else {
                mHandler.postDelayed(this, DELAY_MILLIS);
            }
        }
    };


    public AvatarSearchHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AvatarSearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarSearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AvatarSearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        // dip45 is the per-avatar width used by setItemList, taken as 40 dp in pixels: each avatar
        // in AvatarAdapter is 35 dp wide plus a 5 dp left margin.
        this.dip45 = Utils.dip2px(context, 40);

        // Order matters here: the views must be inflated and looked up before the next two calls
        // attach listeners to them.
        initView(context);

        initOnClickEvents();

        initEtEvents();
    }

    private void initView(Context context) {

        inflate(context, R.layout.view_header_search_group, this);

        mRvAvatar = (RecyclerView) findViewById(R.id.rv_avatar);
        mEtSearchKey = (EditText) findViewById(R.id.et_keyword_group);
        mLvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        mIbtnCloseSearch = (ImageButton) findViewById(R.id.ibtn_close_group);
        mIbtnCloseSearch.setVisibility(View.INVISIBLE);
        mSearchEmpty = findViewById(R.id.ll_empty);

        // A one-row horizontal grid, so the avatars run left to right in a single line.
        mRvAvatar.setLayoutManager(new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new AvatarAdapter<>(getContext(), mItemList);
        mAdapter.setHolderItemClickListener(this);
        mRvAvatar.setAdapter(mAdapter);

        mPatientSearchAdapter = new PatientSearchAdapter(context, -1);
        mLvSearchResult.setAdapter(mPatientSearchAdapter);
        mLvSearchResult.setOnItemClickListener(this);
    }

    /**
     * 为相关控件设置点击事件
     */
    private void initOnClickEvents() {
        mIbtnCloseSearch.setOnClickListener(this);
        mSearchEmpty.setOnClickListener(this);
    }

    /**
     * 搜索框相关监听器
     */
    private void initEtEvents() {

        mEtSearchKey.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIbtnCloseSearch.setVisibility(View.VISIBLE);

                        mEtSearchKey.setCursorVisible(true);

                        AppUtils.showSoftInput(getContext(), mEtSearchKey);

                        break;
                    default:
                        break;
                }
                // Returning true consumes the touch, so the EditText's own touch handling does not
                // run; the cursor, close button and soft keyboard are turned on here instead.
                return true;
            }
        });
        mEtSearchKey.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					isSearchContentEmpty = !ValueUtils.isEmpty(mEtSearchKey.getText().toString()); // 记住删除前搜索框是否有内容

					break;
                case KeyEvent.ACTION_UP:
                    // A DEL released on a box that was already empty acts on the avatars rather
                    // than the text. The last avatar's patient is unchecked, and then the results
                    // list and the host are refreshed.
                    if ((mOnGroupSearchHeaderViewListener != null) && (keyCode == KeyEvent.KEYCODE_DEL)) {
                        if (isSearchContentEmpty) { // 删除前搜索框不为空，只删除文字
                            return true;
                        }

                        int size = mAdapter.getItemCount();
                        if (size > 0) {
                            PatientChildChooseOption item = mAdapter.getItem(size - 1);
                            item.setChecked(false);

                            mPatientSearchAdapter.notifyDataSetChanged();
                            mOnGroupSearchHeaderViewListener.notifyDataSetChanged();
                        }
                        else {
                            // With no avatars left, DEL on an empty box closes the search and
                            // swallows the key.
                            hideSearchView();

                            mEtSearchKey.setCursorVisible(false);

                            mIbtnCloseSearch.setVisibility(View.INVISIBLE);
                            return true;

                        }
					}
					break;
				default:
					break;
				}
				// Returning false lets the EditText handle the key as usual; only the branches
				// above that return true swallow it.
				return false;
			}
		});
        mEtSearchKey.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text, including through hideSearchView and clearSearchKey, takes
                // this branch and restores the group options without starting a search.
                if (TextUtils.isEmpty(s.toString().trim())) {     //判断是否为空串
                    ignoreSearchResult();
                }
                else {
                    // The edit time is stamped before posting so that the runnable measures the
                    // pause from this edit.
                    mLastMilliSec = System.currentTimeMillis();
                    mHandler.post(mRunnable);
                }
            }
        });
    }

    /**
     * 忽略搜索结果
     */
    private void ignoreSearchResult() {
        mSearchEmpty.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.GONE);
        showGroupOptions();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search_header:
                mIbtnCloseSearch.setVisibility(View.VISIBLE);

                mEtSearchKey.setCursorVisible(true);

                AppUtils.showSoftInput(getContext(), mEtSearchKey);

                break;
            case R.id.ibtn_close_group:

                hideSearchView();

                mEtSearchKey.setCursorVisible(false);

                mIbtnCloseSearch.setVisibility(View.INVISIBLE);
                break;
            // Tapping the empty-result view ends the search as the close button does, but it
            // leaves the cursor showing.
            case R.id.ll_search_hint:
            case R.id.ll_empty:

                hideSearchView();

                mEtSearchKey.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * 显示”搜索结果为空”界面
     */
    public void showEmptySearchResult() {
        // A result that arrives after the box was cleared is dropped, and the group options are
        // restored instead.
        if (TextUtils.isEmpty(mEtSearchKey.getText().toString().trim())) {
            ignoreSearchResult();

            return;
        }

        hideGroupOptions();

        mLvSearchResult.setVisibility(View.GONE);
        mSearchEmpty.setVisibility(View.VISIBLE);

        mOnGroupSearchHeaderViewListener.refreshFooter(false);
    }

    /**
     * 隐藏全部搜索相关栏目
     */
    public void hideSearchView() {
        mSearchEmpty.setVisibility(View.GONE);
        mLvSearchResult.setVisibility(View.GONE);

        showGroupOptions();

        // Setting empty text fires afterTextChanged, which runs ignoreSearchResult again rather
        // than starting a search.
        mEtSearchKey.setText("");

        refreshFooterView(true);

        AppUtils.hideSoftInput(getContext()); //隐藏软键盘
    }

    /**
     * 隐藏group列表等栏目
     */
    public void hideGroupOptions() {
        if (mOnGroupSearchHeaderViewListener != null) {
            mOnGroupSearchHeaderViewListener.hideOptions();
        }
    }

    /**
     * 显示group列表等栏目
     */
    public void showGroupOptions() {
        if (mOnGroupSearchHeaderViewListener != null) {
            mOnGroupSearchHeaderViewListener.showOptions();
        }
    }

    /**
     * 刷新底部栏目
     */
    public void refreshFooterView(boolean isShowNumOfGroup) {
        if (mOnGroupSearchHeaderViewListener != null) {
            mOnGroupSearchHeaderViewListener.refreshFooter(isShowNumOfGroup);
        }
    }

    /**
     * 设置头像列表给外部调用
     */
    public void setItemList(List<PatientChildChooseOption> list) {

        mItemList.clear();
        mItemList.addAll(list);

        int itemCount = mItemList.size();
        if (itemCount == 0) {
            mRvAvatar.setVisibility(GONE);
        }
        else if (itemCount < MAX_DISPLAY_COUNT) {
            mRvAvatar.setVisibility(VISIBLE);
            mRvAvatar.setLayoutParams(new LayoutParams(itemCount * dip45, LayoutParams.WRAP_CONTENT));
        }
        else {
            mRvAvatar.setVisibility(VISIBLE);
            mRvAvatar.setLayoutParams(new LayoutParams((int) (MAX_DISPLAY_COUNT * dip45), LayoutParams.WRAP_CONTENT));

            mRvAvatar.scrollToPosition(mAdapter.getItemCount() - 1);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清除搜索框文本
     */
    public void clearSearchKey() {
        mEtSearchKey.setText("");
    }

    /**
     * 设置监听器
     */
    public void setOnGroupSearchHeaderViewListener(OnGroupSearchHeaderViewListener mOnGroupSearchHeaderViewListener) {
        this.mOnGroupSearchHeaderViewListener = mOnGroupSearchHeaderViewListener;
    }

    /**
     * 根据查询出来的患者列表，在foldGroupList中找到对应的PatientChildChooseOption，作为搜索结果显示
     */
    public void processSearchResult(final List<PatientGroupChooseOption> foldGroupList, List<? extends BasePatient> searchFolds) {

        // Same guard as in showEmptySearchResult: results for a keyword that has since been
        // cleared are ignored.
        if (TextUtils.isEmpty(mEtSearchKey.getText().toString().trim())) {
            ignoreSearchResult();

            return;
        }

        mSearchEmpty.setVisibility(View.GONE);

        hideGroupOptions();

        mLvSearchResult.setVisibility(View.VISIBLE);

        // Maps each found patient to the first option in foldGroupList whose patient id matches,
        // drops patients with no match, and keeps the search order. The chain runs synchronously
        // on this thread. toList always emits one list, even an empty one, so an empty search
        // gives an empty list. The cost grows with the number of results times the options across
        // all groups.
        List<PatientChildChooseOption> itemList = Observable
                .from(searchFolds)
                .map(new Func1<BasePatient, PatientChildChooseOption>() {
                    @Override
                    public PatientChildChooseOption call(BasePatient patient) {

                        for (PatientGroupChooseOption groupChooseOption : foldGroupList) {

                            List<PatientChildChooseOption> itemList = groupChooseOption.getItemList();
                            for (PatientChildChooseOption option : itemList) {

                                if (ValueUtils.equals(option.getPatient().getId(), patient.getId())) { //找到对应结果
                                    return option;
                                }
                            }
                        }

                        return null;
                    }
                })
                .filter(new Func1<PatientChildChooseOption, Boolean>() {
                    @Override
                    public Boolean call(PatientChildChooseOption option) {
                        return option != null;
                    }
                })
                .toList()
                .toBlocking()
                .firstOrDefault(new ArrayList<PatientChildChooseOption>());

        // These options are the group list's own objects, so checking one in the results also
        // checks it in the group list.
        mPatientSearchAdapter.setItemList(itemList);

        mPatientSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 患者搜索列表的item点击事件，改变下方列表和头像列表选中状态
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        PatientChildChooseOption item = mPatientSearchAdapter.getItem(position);

        // Disabled options keep their checked state, but both lists are still refreshed.
        if (item.isEnable()) {
            item.setChecked(!item.isChecked());
        }

        mPatientSearchAdapter.notifyDataSetChanged();
        mOnGroupSearchHeaderViewListener.notifyDataSetChanged();
    }

    @Override
    public void onItemClickListener(View itemView, int position) {
        // Tapping an avatar unchecks its patient and refreshes the results list and the host; the
        // avatar is not removed from mItemList here.
        PatientChildChooseOption item = mAdapter.getItem(position);
        item.setChecked(false);

        mPatientSearchAdapter.notifyDataSetChanged();
        mOnGroupSearchHeaderViewListener.notifyDataSetChanged();
    }


}
