/*
 * Lists stored quick replies so the user can pick one, add a new one, or edit or delete an
 * existing one. On each resume the presenter loads the local table and then asks the server, which
 * can replace the table and trigger a reload. A tap returns the chosen text to the calling screen
 * and closes this one. A long press opens a dialog with options from OptionItem.SimpleOption. Edit
 * opens QuickReplyFormActivity with the reply's id and text. Delete goes to the presenter, which
 * calls onQuickReplyDeleted with the remaining replies once the server has accepted the change.
 */
package com.garronor.privatedoctor.main.activity.quick;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.util.OptionItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DividerItemDecoration;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.List;

/**
 * <p>Description : 聊天等处的快捷回复列表Activity.</p>
 */

public class QuickReplyListActivity extends BaseActivity<QuickReplyListPresenter> implements QuickReplyListAdapter.QuickReplyItemListener, QuickReplyListViewer{

    private QuickReplyListAdapter mAdapter;

    /**
     * Key under which the picked reply text is returned to the caller.
     */
    public enum IntentKey{
        FAST_REPLY_CONTENT
    }

    @Override
    protected QuickReplyListPresenter newPresenter() {
        return new QuickReplyListPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reply_list);

        RecyclerView mRvFastReplyList = (RecyclerView)findViewById(R.id.rv_quick_reply_list);
        mRvFastReplyList.setNestedScrollingEnabled(false);//为了不让嵌套的RecylcerView滑动
        mRvFastReplyList.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new QuickReplyListAdapter(this);
        mAdapter.setListener(this);
        mRvFastReplyList.setAdapter(mAdapter);

        // Defaults to -1 when the extra is missing; only a positive value changes the toolbar
        // colour.
        long departId = getIntent().getLongExtra("departId", -1);
        if(departId > 0){
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }

        addOnClickListener(R.id.ll_quick_reply_add);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume, not onCreate, makes changes saved in the form screen appear on
        // return; local data is shown first and the server copy follows.
        getPresenter().loadLocalQuickReply();
        getPresenter().queryQuickReplyFromNet();
    }

    @Override
    public void onClick(View v) {
        // The form is opened without extras, so it starts in add mode.
        if(v.getId()==R.id.ll_quick_reply_add){//添加快捷回复
            Intent intent = new Intent(this, QuickReplyFormActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onGetQuickReplyList(List<QuickReply> data) {
        mAdapter.setData(data);;
    }

    @Override
    public void onQuickReplyDeleted(List<QuickReply> quickReplies) {
        mAdapter.setData(quickReplies);
    }

    @Override
    public void onItemDeleteClick(QuickReply reply) {
        getPresenter().deleteQuickReply(reply);
    }


    @Override
    public void onItemClickListener(QuickReply reply) {
        // Reuses the launching intent as the result, so any extras the caller passed, such as
        // departId, come back together with the picked text.
        Intent intent = getIntent();
        intent.putExtra(IntentKey.FAST_REPLY_CONTENT.name(), reply.getContent());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClickListener(final QuickReply reply) {
        // The dialog's items come from SimpleOption.labels(), and the clicked index is mapped back
        // with SimpleOption.get, so both must list the options in the same order.
        new AlertDialog.Builder(getContext()).setItems(OptionItem.SimpleOption.labels(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                doOnClick(OptionItem.SimpleOption.get(id), reply);
            }
        }).setCancelable(true).create().show();
    }

    /**
     * Options other than edit and delete are ignored.
     */
    private void doOnClick(OptionItem.SimpleOption option, QuickReply reply) {
        switch (option) {
            case OPTION_EDIT:
                Intent intent = new Intent(this, QuickReplyFormActivity.class);
                intent.putExtra(QuickReplyFormActivity.IntentKey.IS_UPDATE.name(), true);
                intent.putExtra(QuickReplyFormActivity.IntentKey.FRID.name(), reply.getId());
                intent.putExtra(QuickReplyFormActivity.IntentKey.CONTENT.name(), reply.getContent());
                startActivity(intent);
                break;
            case OPTION_DELETE:
                // Delete goes through the same path as the adapter's delete callback.
                onItemDeleteClick(reply);
                break;
        }
    }
}
