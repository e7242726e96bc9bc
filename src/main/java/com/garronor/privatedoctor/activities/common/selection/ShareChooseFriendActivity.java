/*
 * Lets the user pick friends to share with, either from a grouped, expandable friend list or from
 * a keyword search, and returns the picked login ids to the caller. initData reads the extras and
 * asks ChooseFriendPresenter to load friends, and the presenter answers through showGroups and
 * showSearchResult. The list selectedIds is the shared record of picks. It is seeded from
 * visitIds, grows and shrinks with the row of avatar heads through updateSelectedHead, is handed
 * to both list adapters, and becomes the result in confirmSelection. Entering search hides the
 * list and footer, and resetSearchState brings them back.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.customview.toast.IconToast;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.AppUtils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareChooseFriendActivity extends BaseActivity implements SelectionCallback,SearchResultAdapter.SearchResultListener{

    ExpandableListView selectionListView;
    SelectionAdapter selectionAdapter;
    private SearchResultAdapter searchAdapter;
    private AssortView assortView;


    /**
     * Ids from the participantIds extra, never null after initData. When the list is non-empty,
     * these ids are loaded instead of the options extra, and isOverLimit stops checking.
     */
    ArrayList<Long> participantIds;
    private ArrayList<Long> visitIds;
    List<Friend> searchResults = new ArrayList<>();

    /**
     * Login ids of the friends shown as heads in selectedFriendsLayout. The same list object goes
     * to SearchResultAdapter and to setSelectedIds, so edits made here are what those adapters
     * read.
     */
    List<Long> selectedIds = new ArrayList<>();
    View listLayout;
    // 所有好友标题栏
    private TextView titleTextView;
    // 标题栏点击
    private View backButton ;
    // 添加好友按钮
    private Button inviteButton;
    SelectionFooterView footerView;
    boolean initialized = false;
    Handler handler = new Handler();
    Runnable refreshTask = new RefreshTask(this);
    /**
     * Set in initData to 100 minus the number of participant ids, so 3 participants give 97.
     */
    int maxCount = 0;
    /**
     * Sum of each group's getSelectedItemCount, added up only on the first showGroups call, which
     * selectedCounted guards.
     */
    int preselectedCount = 0;
    private boolean selectedCounted = false;

    LinearLayout selectedFriendsLayout;
    HorizontalScrollView headScrollView;

    private View noneLayout;

    EditText keywordEditText;

    private ListView searchResultListView;
    private View searchHintView,emptyLayout;
    ImageButton closeButton;
	/**底部按钮上的“确定分享”等文字，以及标题栏文字*/
	private String buttonText, title;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews because every findViewById there looks in it.
        // initViews runs before initData because initData writes to the title, list and footer
        // views that initViews finds.
        setContentView(R.layout.share_common_friend_multi_choose);
        initViews();
        initData();
    }

    private void initViews(){
        selectionListView = (ExpandableListView) findViewById(R.id.selection_lv);
        titleTextView = (TextView) findViewById(R.id.actionbar_title_tv);

        backButton = findViewById(R.id.actionbar_common_backable_left_tv);
        backButton.setOnClickListener(this);

        noneLayout = findViewById(R.id.layout_none);
        inviteButton = (Button)findViewById(R.id.btn_invite);

        footerView = (SelectionFooterView) findViewById(R.id.sfv_operation);
        selectedFriendsLayout=(LinearLayout) findViewById(R.id.ll_show_select_friends);
        headScrollView=(HorizontalScrollView) findViewById(R.id.hsv_friend_head_list);
        keywordEditText=(EditText) findViewById(R.id.et_keyword);

        searchResultListView=(ListView) findViewById(R.id.lv_search_result);
        searchHintView=findViewById(R.id.ll_search_hint);
        closeButton=(ImageButton) findViewById(R.id.ibtn_close);
        // INVISIBLE rather than GONE keeps the close button's space in the search bar. The button
        // becomes visible only in search mode.
        closeButton.setVisibility(View.INVISIBLE);
        emptyLayout=findViewById(R.id.ll_empty);
        emptyLayout.setOnClickListener(this);
        findViewById(R.id.rl_search_header).setOnClickListener(this);
        searchHintView.setOnClickListener(this);
        // The keyword box gets text, key and touch listeners as helper objects holding this
        // activity, so their handling can call back into its package-visible members.
        keywordEditText.addTextChangedListener(new KeywordWatcher(this));

        keywordEditText.setOnKeyListener(new KeywordKeyListener(this));
        keywordEditText.setOnTouchListener(new KeywordTouchListener(this));

        footerView.setOnFooterClickEventListener(new FooterClickListener(this));

        listLayout = findViewById(R.id.layout_lv);

        assortView = (AssortView ) findViewById(R.id.assort_view);
        assortView.setOnTouchAssortListener(getWindow().getDecorView(), new AssortTouchListener(this));

        inviteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


    }

    /**
     * Returns false when participant ids were passed, or when all children minus preselectedCount
     * and the adapter's selected count is at most maxCount. Otherwise it shows a warning toast,
     * clears the footer's select-all box and returns true.
     */
    final boolean isOverLimit() {
        if ( participantIds.size() > 0 ) {
            return false;
        }
        int total = selectionAdapter.getAllChildCount();
        if ( total - (preselectedCount + selectionAdapter.getSelectedCount()) <= maxCount ) {
            return false;
        }
        IconToast.makeText(ShareChooseFriendActivity.this, String.format("%s\r\n%s", getString(R.string.member_count_reach_max), getString(R.string.member_count_reach_max2)),
                Toast.LENGTH_SHORT, R.drawable.activity_chat_group_warning).show();
        footerView.setAllChecked(false);
        return true;
    }

    final void confirmSelection() {
        // With nothing selected in the list adapter, a dialog is shown and the activity stays
        // open. Otherwise selectedIds is returned under "value_selected" with RESULT_OK.
        if ( selectionAdapter.getSelectedCount() == 0 ) {
            showInfoDialog(getString(R.string.common_choose_no_item_selected_msg));
            return;
        }
        Intent intent = new Intent();
        // The cast picks the Serializable overload of putExtra, so the caller receives the list of
        // login ids.
        intent.putExtra("value_selected", (Serializable)selectedIds);
        setResult(RESULT_OK, intent);
        finish();
    }



    private void initData() {
        // Defaults, replaced below only by extras that are non-null and non-empty.
        buttonText = "确定分享";
        title = "所有好友";
        Intent intent = getIntent();
		List allGroupList = null;
        if ( intent != null ) {
			allGroupList = (List) intent.getSerializableExtra("options");// 全部选项
            String tmpButtonText = intent.getStringExtra("button_text");
            String tmpTitle = intent.getStringExtra("title");

            if ( tmpTitle != null && tmpTitle.length() > 0 ) {
                title = tmpTitle;
            }
            if ( tmpButtonText != null && tmpButtonText.length() > 0  ) {
                buttonText = tmpButtonText;
            }
        }
        participantIds = (ArrayList<Long>) intent.getSerializableExtra("participantIds");
        visitIds = (ArrayList<Long>) intent.getSerializableExtra("visitIds");
        if(participantIds == null) {
            participantIds = new ArrayList<>();
        }
        // Caps the number of picks so that participants plus new picks stay within 100.
        maxCount = 100 - participantIds.size();

        selectionAdapter = new SelectionAdapter(this, new SelectionChangeListener(this), false, false);
        selectionListView.setAdapter(selectionAdapter);


        titleTextView.setText(title);

        // Preselected ids from visitIds replace selectedIds before the load, so both adapters
        // start with them; the same ids are also passed to loadFriends.
        if(visitIds != null && visitIds.size() > 0) {
            selectedIds.clear();
            selectedIds.addAll(visitIds);
        }
        ((ChooseFriendPresenter)getPresenter()).loadFriends(participantIds.size() > 0 ? participantIds : allGroupList, visitIds);
        // Draws the footer label once before any data arrives. With no user given, the head strip
        // is left untouched.
        updateSelection(null, false);
    }


    final void updateSelection(Friend user, boolean checked) {
        // With buttonText "确定分享" and 2 selected items, the label reads "确定分享(2)".
        footerView.setButtonText(String.format("%s(%d)", buttonText, selectionAdapter.getSelectedCount()));
        footerView.setAllChecked(selectionAdapter.isAllChecked());
        if ( user != null ) {
            updateSelectedHead(user, checked);
        }
    }

    private void updateSelectedHead(Friend user, boolean checked) {

        // addHeadView tags each head with the friend's login id, so this lookup tells whether that
        // friend already has a head.
        LinearLayout selectedTarget=(LinearLayout) selectedFriendsLayout.findViewWithTag(user.getLoginId());
        // A head is removed only when it exists and the friend was unchecked, and added only when
        // none exists and the friend was checked. A repeated check or uncheck is therefore
        // ignored, keeping one head and one id per friend.
        if ( selectedTarget != null && !checked ) {
            selectedFriendsLayout.removeView(selectedTarget);
            // Boxing to Long makes this call remove(Object), so the id is removed by value and not
            // treated as a list index.
            selectedIds.remove(Long.valueOf(user.getLoginId()));
        } else if ( selectedTarget == null && checked ) {
            addHeadView(selectedTarget, user);
        }
    }

    private void addHeadView(View selectedTarget, Friend user) {
        LayoutInflater inflater=LayoutInflater.from(this);
        // Inflated with no parent; addView below attaches it to the head strip.
        final View headView=inflater.inflate(R.layout.item_share_search_head, null);
        ImageView headImage=(ImageView) headView.findViewById(R.id.iv_head);
        headView.setTag(user.getLoginId());
        // A tap on the head is handled by HeadClickListener, which is given both the head view and
        // the friend.
        headView.setOnClickListener(new HeadClickListener(this, headView, user));
        if(headImage!=null){

            // Loads the friend's thumbnail cropped to an oval, showing default_head until the
            // image arrives.
            Picasso.with(this).load(user.getThumbnail()).transform(new RoundedTransformationBuilder().oval(true).build())
                    .placeholder(R.drawable.default_head)
                    .into(headImage);
        }
        selectedFriendsLayout.addView(headView);
        // The id is recorded together with the head, so selectedIds and the strip stay one-to-one.
        selectedIds.add(user.getLoginId());
        // Posted rather than run at once, so HeadLayoutRunnable executes on a later pass of the
        // main loop, after the new head has been added to the layout.
        new Handler().post(new HeadLayoutRunnable(this));


    }

    protected ChooseFriendPresenter createPresenter() {
        return new ChooseFriendPresenter(this, this);
    }

    @Override
    public void showGroups(List<SelectionGroup> groups, List<Friend> allFriendList) {
        // Keeps every loaded friend in searchResults, replacing any earlier load.
        searchResults.clear();
        searchResults.addAll(allFriendList);
        if ( !selectedCounted ) {
            selectedCounted = true;
            for ( SelectionGroup group : groups ) {
                preselectedCount += group.getSelectedItemCount();
            }
        }
        // With no groups, the search header and footer are hidden and the none layout is shown
        // inside the list area.
        if ( groups == null || groups.size() == 0 ) {
            findViewById(R.id.search_header).setVisibility(View.GONE);
            noneLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            return;
        }
        selectionAdapter.setGroupOptionList(groups);

        // Every group is expanded, so all friends show without tapping group headers.
        for ( int i=0; i<selectionAdapter.getGroupCount(); i ++ ) {
            selectionListView.expandGroup(i);
        }

    }

    @Override
    public void showSearchResult(List<Friend> friendList) {

        // An empty or missing result shows only the empty layout, which returns to the list when
        // tapped. Otherwise only the result list is shown.
        if(ABTextUtil.isEmpty(friendList)) {
            emptyLayout.setVisibility(View.VISIBLE);

            searchResultListView.setVisibility(View.GONE);

            searchHintView.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);

        } else {

            emptyLayout.setVisibility(View.GONE);

            searchResultListView.setVisibility(View.VISIBLE);
            searchHintView.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);

            // A new adapter is built for each result set. It shares selectedIds so rows can
            // reflect the current picks, and toggles come back through onFriendToggled.
            searchAdapter = new SearchResultAdapter(this, selectedIds);
            searchAdapter.setSearchResultListener(this);
            searchResultListView.setAdapter(searchAdapter);
            searchAdapter.setFriendList(friendList);
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch(v.getId()){
            case R.id.actionbar_common_backable_left_tv:
                ShareChooseFriendActivity.this.finish();
                break;
            case R.id.btn_invite:
                Intent intent=new Intent(this,DoctorFriendAddMainActivity.class);
                this.startActivity(intent);
                break;
            // Tapping the empty layout, the hint area or the close button all leave search mode
            // and clear the keyword.
            case R.id.ll_empty:
            case R.id.ll_search_hint:
                resetSearchState();
                keywordEditText.setText("");
                keywordEditText.setCursorVisible(false);
                break;
            // Tapping the search header enters search mode: the list and footer hide, the hint and
            // close button show, and the soft keyboard opens on the keyword box.
            case R.id.rl_search_header:
                listLayout.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                searchHintView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                keywordEditText.setCursorVisible(true);
                AppUtils.showSoftInput(ShareChooseFriendActivity.this, keywordEditText);
                break;
            case R.id.ibtn_close:
                resetSearchState();
                keywordEditText.setText("");
                keywordEditText.setCursorVisible(false);
                break;

        }
    }

    /**
     * Returns the screen to list mode and drops the search adapter; the next search result builds
     * a new one.
     */
    final void resetSearchState() {
        listLayout.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        searchHintView.setVisibility(View.GONE);
        searchResultListView.setVisibility(View.GONE);
        closeButton.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.GONE);
        searchAdapter = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ChooseFriendPresenter)getPresenter()).closeAllTask();
    }

    @Override
    public void onFriendToggled(Friend friend, boolean checked) {
        // A toggle from the search list goes through the same head update as the main list. The
        // list adapter is then given selectedIds, and the screen returns to list mode with an
        // empty keyword.
        updateSelectedHead(friend,checked);

        selectionAdapter.setSelectedIds(selectedIds);
        keywordEditText.setText("");
        resetSearchState();
    }

    /**
     * Builds an intent carrying only the button text and title. Without options, participantIds or
     * visitIds, initData falls back to an empty participant list.
     */
    public static final Intent newIntent(Context context , String buttonText, String title){
        Intent intent = new Intent(context,ShareChooseFriendActivity.class);
        intent.putExtra("button_text", buttonText);
        intent.putExtra("title", title);
        return intent;
    }

}
