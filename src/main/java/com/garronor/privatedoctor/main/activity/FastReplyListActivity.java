/*
 * Lists the user's quick replies, returns a tapped reply's text to the caller as the activity
 * result, and offers edit or delete on long press. Every onResume asks the presenter for the
 * replies; onRepliesLoaded fills the replies list the adapter draws from and then requests a sync,
 * whose result onRepliesUpdated applies. Edit opens FastReplyFormActivity with FormExtra keys.
 * Delete goes to the presenter, and its result returns through onReplyDeleted. The action bar item
 * toggles isEditMode, and the adapter is refreshed after each toggle.
 */
package com.garronor.privatedoctor.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.doctor.QuickReplyManager;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.util.OptionItem;
import com.garronor.doctor.provider.util.OptionItem.SimpleOption;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.common.FastReplyAdapter;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复列表页面
 *
 */
public class FastReplyListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, FastReplyListView {
    public static final String TAG = FastReplyListActivity.class.getSimpleName();

    /**
     * 快捷回复列表View
     */
    ListView replyListView;

    /**
     * 编辑完成View
     */
    TextView editCompleteTv;

    /**
     * 快捷回复列表Adapter
     */
    FastReplyAdapter adapter;

    /**
     * 是否快捷回复列表编辑模式
     */
    public boolean isEditMode;

    private QuickReplyManager quickReplyManager;

    private FastReplyListPresenter presenter;
    //添加快捷回复View
    private LinearLayout addLayout;

    /**
     * Passed to the adapter at creation. It is cleared, refilled or trimmed in place and never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    List<QuickReply> replies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_reply_list);

        initViews();

        quickReplyManager = new QuickReplyManager();

        adapter = new FastReplyAdapter(this, replies, presenter);
        addLayout = (LinearLayout) findViewById(R.id.activity_fast_reply_add);
        replyListView.setAdapter(adapter);
        // Long presses go to onItemLongClick; short taps are registered below and arrive in
        // onItemClick.
        replyListView.setOnItemLongClickListener(this);

        addOnClickListener(R.id.actionbar_fast_reply_list_back_tv, R.id.actionbar_fast_reply_list_edit_complete_tv, R.id.activity_fast_reply_add);
        addOnItemClickListener(R.id.fast_reply_list_lv);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    protected Presenter createPresenter() {
        return presenter = new FastReplyListPresenter(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        replyListView = (ListView) findViewById(R.id.fast_reply_list_lv);
        editCompleteTv = (TextView) findViewById(R.id.actionbar_fast_reply_list_edit_complete_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the form, so added or edited replies
        // appear.
        loadReplies();
    }

    private void loadReplies() {
        presenter.loadReplies();
    }


    @Override
    public void onRepliesLoaded(List<QuickReply> quickReplies) {
        // An empty or null load leaves the current list as it is, and the sync is requested either
        // way.
        if (!ValueUtils.isEmpty(quickReplies)) {
            replies.clear();
            replies.addAll(quickReplies);
            adapter.notifyDataSetChanged();
        }
        // Sync follows every load; its result arrives in onRepliesUpdated.
        presenter.syncReplies();
    }

    @Override
    public void onReplyDeleted(boolean isSuccessful, QuickReply reply) {
        if (isSuccessful) {
            // List.remove(Object) finds the entry by equals, so removal depends on how QuickReply
            // defines equality.
            replies.remove(reply);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRepliesUpdated(List<QuickReply> quickReplies, boolean isSuccessful) {
        if (isSuccessful) {
            // Unlike onRepliesLoaded, a successful sync replaces the list even when the result is
            // empty or null.
            replies.clear();
            if (!ValueUtils.isEmpty(quickReplies)) {
                replies.addAll(quickReplies);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_fast_reply_list_back_tv:
                finish();
                break;
            case R.id.actionbar_fast_reply_list_edit_complete_tv:
                // Each tap flips the mode and swaps the label between edit and complete.
                if (isEditMode) {
                    isEditMode = false;
                    adapter.notifyDataSetChanged();
                    editCompleteTv.setText(getResources().getString(R.string.text_edit));
                } else {
                    isEditMode = true;
                    adapter.notifyDataSetChanged();
                    editCompleteTv.setText(getResources().getString(R.string.complete));
                }
                break;
            case R.id.activity_fast_reply_add:
                startActivity(new Intent(this, FastReplyFormActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // The row position is used directly as the index into replies.
        QuickReply quickReply = replies.get(index);
        // The launching intent is reused as result data, with the reply text added under
        // FAST_REPLY_CONTENT.
        Intent intent = getIntent();
        intent.putExtra(ResultExtra.FAST_REPLY_CONTENT.name(), quickReply.getContent());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Dialog rows are the SimpleOption labels; the chosen row index is mapped back through
        // SimpleOption.getOption.
        new AlertDialog.Builder(getContext()).setItems(OptionItem.SimpleOption.labels(), new FastReplyOptionListener(this, index))
                .setCancelable(true).create().show();
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Remembers which list row was long-pressed; the context argument is not stored.
     */
    class FastReplyOptionListener implements DialogInterface.OnClickListener {

        private int position;

        public FastReplyOptionListener(Context context, int position) {
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int position) {
            // The parameter position is the dialog row chosen, while this.position is the list
            // row, which selects the reply.
            handleOption(SimpleOption.getOption(position), replies.get(this.position));
        }

    }

    /**
     * Edit opens the form in update mode with the reply's id and content; delete goes to the
     * presenter; any other option does nothing.
     */
    private void handleOption(SimpleOption option, QuickReply reply) {
        switch (option) {
            case OPTION_EDIT:
                Intent intent = new Intent(this, FastReplyFormActivity.class);
                intent.putExtra(FastReplyFormActivity.FormExtra.IS_UPDATE.name(), true);
                intent.putExtra(FastReplyFormActivity.FormExtra.FRID.name(), reply.getId());
                intent.putExtra(FastReplyFormActivity.FormExtra.CONTENT.name(), reply.getContent());
                startActivity(intent);
                break;
            case OPTION_DELETE:
                presenter.deleteReply(reply);
                break;
        }
    }

    /**
     * Constant name serves as the result extra key read by the caller.
     */
    public static enum ResultExtra {
        FAST_REPLY_CONTENT
    }

}
