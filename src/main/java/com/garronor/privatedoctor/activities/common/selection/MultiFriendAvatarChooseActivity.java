/*
 * Lets the user tick several friends in an alphabetically grouped, expandable list and returns
 * their ids to the caller. onCreate wires the views, then reads the intent extras and asks
 * MultiFriendAvatarChoosePresenter to load the options. The presenter answers through
 * onLoadedOptionList, and searches typed in the header come back through onQueryRetrieved. Every
 * tick change ends in onCheckStatusChange, which gathers the checked, enabled children for the
 * search header and refreshes the footer count and check-all box. Group-size limits compare
 * allowCount with defaultCount, which is summed on the first load.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.view.FriendAvatarSearchHeaderView;
import com.garronor.privatedoctor.activities.common.selection.patient.view.OnGroupSearchHeaderViewListener;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.customview.contactview.assortview.AssortView;
import com.garronor.privatedoctor.customview.largetoast.LargeToast;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.ui.controls.select.MultiChooseAdapter;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Screen for picking several friends. It returns the chosen ids under VALUE_SELECTED and caps
 * group size at 100 members, counting any participant ids passed in.
 */
public class MultiFriendAvatarChooseActivity extends BaseActivity<MultiFriendAvatarChoosePresenter> implements
        MultiFriendAvatarChooseViewer, OnGroupSearchHeaderViewListener,
        MultiChooseAdapter.OnCheckStatusChangeListener {

    /**
     * Intent extra keys read in initialData. The newIntent helpers put only the button text, title
     * and exclude options, so a caller that wants participant or visit ids must add them itself.
     */
    public static final String PARAMS_BUTTON_TEXT = "button_text";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_EXCLUDE_OPTIONS = "options";
    /**
     * Ids already in the group. They shrink allowCount and, when present, replace the exclude list
     * as the set passed to the presenter as disabled.
     */
    public static final String PARAMS_PARTICIPANT_IDS = "participantIds";
    /**
     * Ids passed to the presenter as the pre-selected set.
     */
    public static final String PARAMS_VISIT_IDS = "visitIds";

    private ExpandableListView mLvOptions;

    private Button mBtnInvite;
    private AssortView mAssortView;
    private FriendAvatarSearchHeaderView mAvatarSearchHeaderView;
    private SelectionFooterView mFooterView;
    private View mLayoutLv;
    private FriendMultiChooseAdapter mMultiChooseAdapter;
    private ArrayList<Long> mParticipantIds;
    private ArrayList<Long> mVisitDoctorIds;

    private String title;
    private String mButtonText;
    private List<Long> friendIdList = new ArrayList<>();
    /**
     * Room left in the group: 100 minus the participant count, so 3 participants leave 97.
     */
    private int allowCount = 0;
    /**
     * Number of items already checked in the first loaded list, summed once in onLoadedOptionList
     * and used as the baseline in both limit checks.
     */
    private int defaultCount =0;
    /**
     * Keeps defaultCount from being summed again if onLoadedOptionList runs a second time.
     */
    private boolean isLoaded = false;

    /**
     * Result extra key holding the selected ids as a Serializable list; getValueSelected reads it
     * back.
     */
    public static final String VALUE_SELECTED = "value_selected";

    /**
     * initialView must run before initialData, because initialData sets the adapter on mLvOptions
     * and calls onCheckedChange, which needs mFooterView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_avatar_multi_choose);
        initialView();
        initialData();
    }

    /**
     * The listeners registered here use mMultiChooseAdapter, which is created later, in
     * initialData.
     */
    private void initialView() {
        mLvOptions = (ExpandableListView) findViewById(R.id.selection_lv);
        mBtnInvite = (Button) findViewById(R.id.btn_invite);
        mAvatarSearchHeaderView = (FriendAvatarSearchHeaderView) findViewById(R.id.group_search_header_view);
        mAvatarSearchHeaderView.setOnGroupSearchHeaderViewListener(this);
        mFooterView = (SelectionFooterView) findViewById(R.id.sfv_operation);
        mFooterView.setOnFooterClickEventListener(new SelectionFooterView.OnFooterClickEventListener() {
            @Override
            public void onCheckAllStatusChanged(boolean isCheckedAll) {
                if(checkExtra()){
                    return;
                }
                // After every item is toggled, onCheckStatusChange recomputes the header list, the
                // footer count and the check-all box.
                mMultiChooseAdapter.setAllChecked(isCheckedAll);
                onCheckStatusChange();
            }

            @Override
            public void onConfirmClick() {
                onConfirm();
            }
        });
        mLayoutLv = findViewById(R.id.layout_lv);
        mAssortView = (AssortView) findViewById(R.id.assort_view);
        mAssortView.setOnTouchAssortListener(getWindow().getDecorView(), new AssortView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String key) {
                // indexOfKey gives -1 when no group has the touched letter, and then the list does
                // not move.
                int index = mMultiChooseAdapter.indexOfKey(key);
                if (index != -1) {
                    mLvOptions.setSelectedGroup(index);
                }
            }
        });
        // The activity's onClick handles btn_invite by opening the friend-add screen.
        mBtnInvite.setOnClickListener(this);
    }

    private boolean checkExtra() {
        // The limit is the room left after any participant ids passed in. Returning true tells
        // the caller to skip the check-all change and unticks the footer box.
        if(mParticipantIds != null){
            // Example: 120 children, defaultCount 5 and 10 selected give 120 - 15 = 105. With
            // allowCount 97 that is over the limit, so check-all is refused.
            int extra = mMultiChooseAdapter.getAllChildCount() - (defaultCount+mMultiChooseAdapter.getSelectedCount());
            if(extra > allowCount){
                LargeToast.makeText(MultiFriendAvatarChooseActivity.this,
                        String.format("%s\r\n%s",getString(R.string.member_count_reach_max),getString(R.string.member_count_reach_max2)),Toast.LENGTH_SHORT,R.drawable.activity_chat_group_warning).show();
                mFooterView.onCheckStatusChange(false);;
                return true;
            }
        }
        return false;
    }

    /**
     * 点击确定的操作
     */
    private void onConfirm() {
        // With nothing selected a dialog is shown and the screen stays open.
        if (mMultiChooseAdapter.getSelectedCount() == 0) {
            showInfoDialog(getString(R.string.common_choose_no_item_selected_msg));
        } else {
            Intent intent = new Intent();
            // Callers read these ids from the result intent with getValueSelected.
            intent.putExtra(VALUE_SELECTED, (Serializable) mMultiChooseAdapter.getSelectedIdList());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initialData() {

        // Defaults, kept when the intent has no title or button text, or an empty one.
        mButtonText = "确定分享";
        title = "所有好友";

        List<Long> excludeOptions = null;

        Intent i = getIntent();
        if (i != null) {
            excludeOptions = (List<Long>) i.getSerializableExtra(PARAMS_EXCLUDE_OPTIONS);

            // This local shadows the field; only a non-empty extra overwrites the default.
            String title = i.getStringExtra(PARAMS_TITLE);
            if (title != null && title.length() > 0) {
                this.title = title;
            }

            String buttonText = i.getStringExtra(PARAMS_BUTTON_TEXT);
            if (buttonText != null && buttonText.length() > 0) {
                this.mButtonText = buttonText;
            }
        }

        mParticipantIds = (ArrayList<Long>) i.getSerializableExtra(PARAMS_PARTICIPANT_IDS);
        mVisitDoctorIds = (ArrayList<Long>) i.getSerializableExtra(PARAMS_VISIT_IDS);
        // A missing list becomes empty, which gives allowCount 100 and makes the later
        // mParticipantIds null checks always pass.
        if (mParticipantIds == null) {
            mParticipantIds = new ArrayList<Long>();
        }
        // Example: 30 participants leave 70.
        allowCount = 100 - mParticipantIds.size();


        mMultiChooseAdapter = new FriendMultiChooseAdapter(this, new FriendMultiChooseAdapter.OnItemCheckedChangeListener() {
            @Override
            public boolean onPreCheckedChange() {
                // Returns true, after warning and unticking the footer box, when the ticks beyond
                // the pre-checked defaults exceed allowCount. For example, defaultCount 5, 103
                // selected and allowCount 97 give 98 > 97.
                if(mParticipantIds != null){
                    if((mMultiChooseAdapter.getSelectedCount() - defaultCount) > allowCount){
                        LargeToast.makeText(MultiFriendAvatarChooseActivity.this,
                                String.format("%s\r\n%s",getString(R.string.member_count_reach_max),getString(R.string.member_count_reach_max2)),Toast.LENGTH_SHORT,R.drawable.activity_chat_group_warning).show();
                        mFooterView.onCheckStatusChange(false);;
                        return true;
                    }
                }

                return false;
            }

            @Override
            public void onCheckedChange(Friend option, boolean checked) {
                // Only the footer is refreshed here. The search header list is refreshed through
                // onCheckStatusChange, which is registered as the adapter's listener below.
                MultiFriendAvatarChooseActivity.this.onCheckedChange();
            }
        }, false, false);

        mLvOptions.setAdapter(mMultiChooseAdapter);
        mMultiChooseAdapter.setOnCheckStatusChangeListener(this);

        setTitle(title);

        if (mVisitDoctorIds != null && mVisitDoctorIds.size() > 0) {
            friendIdList.clear();
            friendIdList.addAll(mVisitDoctorIds);
        }

        // When participant ids exist they are the disabled set and the exclude extra is ignored.
        // Visit ids go in as the pre-selected set.
        getPresenter().loadOptionList(mParticipantIds.size() > 0 ? mParticipantIds : excludeOptions, mVisitDoctorIds);
        // Shows the footer with a count of 0 while the asynchronous load is still running.
        onCheckedChange();
    }

    private void onCheckedChange() {
        // The label is the button text followed by the count in brackets, e.g. "Invite(3)".
        mFooterView.setButtonText(String.format("%s(%d)", mButtonText, mMultiChooseAdapter.getSelectedCount()));
        mFooterView.onCheckStatusChange(mMultiChooseAdapter.isAllChecked());
    }

    @Override
    protected MultiFriendAvatarChoosePresenter newPresenter() {
        return new MultiFriendAvatarChoosePresenter(this);
    }


    @Override
    public void onLoadedOptionList(List<FriendGroupChooseOption> groupOptionList) {
        // Only the first load counts each group's pre-checked items into defaultCount.
        if(!isLoaded) {
            isLoaded = true;
            for (FriendGroupChooseOption option : groupOptionList) {
                defaultCount +=  option.getSelectedItemCount();
            }
        }

        // A null or empty result hides the search header and footer but keeps the list layout
        // visible.
        if (groupOptionList == null || groupOptionList.size() == 0) {
            findViewById(R.id.search_header).setVisibility(View.GONE);
            mFooterView.setVisibility(View.GONE);
            mLayoutLv.setVisibility(View.VISIBLE);

        } else {
            mMultiChooseAdapter.setGroupOptionList(groupOptionList);
            // Every group is expanded, so all friends are listed at once.
            for (int i = 0; i < mMultiChooseAdapter.getGroupCount(); i++) {
                mLvOptions.expandGroup(i);
            }
            mFooterView.setButtonText(String.format("%s(%d)", mButtonText, mMultiChooseAdapter.getSelectedCount()));
        }
        // Brings the header, footer and check-all box in line with the ticks just loaded.
        onCheckStatusChange();
    }

    @Override
    public void onQueryRetrieved(List<Friend> queryResultList) {
        if (ValueUtils.isEmpty(queryResultList)) {
            mAvatarSearchHeaderView.showEmptySearchResult();
        } else {
            // The header matches the search results against the current group options.
            mAvatarSearchHeaderView.processSearchResult(mMultiChooseAdapter.getGroupOptionList(), queryResultList);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_invite) {
            startActivity(new Intent(this, DoctorFriendAddMainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to close its running tasks after the base teardown.
        getPresenter().closeAllTask();
    }

    /**
     * Null or empty texts fall back to the defaults in initialData.
     */
    public static Intent newIntent(Context context, String buttonText, String title) {
        Intent intent = new Intent(context, MultiFriendAvatarChooseActivity.class);
        intent.putExtra(PARAMS_BUTTON_TEXT, buttonText);
        intent.putExtra(PARAMS_TITLE, title);
        return intent;
    }

    /**
     * The exclude ids are loaded checked and disabled, unless participant ids are also supplied.
     */
    public static Intent newIntent(Context context, String buttonText, String title, List<Long> excludeOptionIds) {
        Intent intent = new Intent(context, MultiFriendAvatarChooseActivity.class);
        intent.putExtra(PARAMS_BUTTON_TEXT, buttonText);
        intent.putExtra(PARAMS_TITLE, title);
        intent.putExtra(PARAMS_EXCLUDE_OPTIONS, (Serializable) excludeOptionIds);
        return intent;
    }

    @Override
    public void showOptions() {
        // The list and the letter index are always shown or hidden together.
        mLvOptions.setVisibility(View.VISIBLE);
        mAssortView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptions() {
        mLvOptions.setVisibility(View.GONE);
        mAssortView.setVisibility(View.GONE);
    }

    @Override
    public void refreshFooter(boolean show) {
        mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public List<Long> getSelectIdList() {
        return mMultiChooseAdapter.getSelectedIdList();
    }

    @Override
    public void updateChildSelect(List<Long> selectIdList) {
        mMultiChooseAdapter.updateChildSelect(selectIdList);
    }


    @Override
    public void startSearch(String keywords) {
        // The presenter answers through onQueryRetrieved.
        getPresenter().queryFriends(keywords);
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws the rows, then recomputes the tick state and shows the footer.
        mMultiChooseAdapter.notifyDataSetChanged();
        onCheckStatusChange();
        refreshFooter(true);
    }

    @Override
    public void onCheckStatusChange() {
        // Flattens all children of all groups, keeps those that are checked and enabled, drops
        // duplicates by equals, and collects them synchronously. Disabled, pre-checked
        // participants are therefore left out of the header, and no matches yield an empty list.
        List checkedItem = Observable.from(mMultiChooseAdapter.getGroupOptionList())
                .flatMap(new Func1<FriendGroupChooseOption, Observable<FriendChildChooseOption>>() {
                    @Override
                    public Observable<FriendChildChooseOption> call(FriendGroupChooseOption groupOption) {
                        return Observable.from(groupOption.getItemList());
                    }
                })
                .filter(new Func1<FriendChildChooseOption, Boolean>() {
                    @Override
                    public Boolean call(FriendChildChooseOption option) {
                        return option.isChecked() && option.isEnable();
                    }
                })
                .distinct()
                .toList().firstOrDefault(new ArrayList<FriendChildChooseOption>()).toBlocking().single();
        mAvatarSearchHeaderView.setItemList(checkedItem);
        refreshFooter(true);
        onCheckedChange();
    }

    public static List<Long> getValueSelected(Intent intent) {
        // Returns null when the intent has no selection extra.
        return (List<Long>) intent.getSerializableExtra(MultiFriendAvatarChooseActivity.VALUE_SELECTED);
    }
}
