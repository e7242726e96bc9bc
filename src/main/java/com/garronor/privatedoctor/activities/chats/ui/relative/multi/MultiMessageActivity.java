/*
 * Shows the history of group-send tasks as a list that mixes message rows with time-separator
 * rows. On create, on a new intent, and when scrolling settles with the last row fully visible
 * while more pages exist, the activity asks the presenter to sync from the server using
 * lastCreated as a cursor. A successful sync comes back through onSyncSuccess, which starts a
 * local database load. Otherwise the presenter loads locally on its own, and onMessagesLoaded
 * appends the rows. The hasMore, isLoading and lastCreated fields are shared between the scroll
 * listener and these callbacks. Row taps and long presses go from each holder through
 * ViewHolderCallback to the adapter.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.multi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.chat.session.MultiPatientChatActivity;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.databinding.ActivityMultiMessageBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class MultiMessageActivity extends BaseActivity<MultiMessagePresenter> implements MultiMessageViewer {

    private final static String TAG = "MultiMessageActivity";

    @Override
    protected MultiMessagePresenter newPresenter() {
        return new MultiMessagePresenter(this);
    }

    private ActivityMultiMessageBinding mBinding;

    private MultiMessageAdapter mAdapter;

    private PopupMenuView mPopupMenuView;

    /**
     * Creates the popup lazily on the first long press and reuses that one instance afterwards;
     * its items and listener are replaced on every use.
     */
    private PopupMenuView getPopupMenuView() {
        if (mPopupMenuView == null) {
            mPopupMenuView = new PopupMenuView(getContext());
        }
        return mPopupMenuView;
    }

    /**
     * Set only in onSyncSuccess, so a sync that fails or returns no body keeps the previous value.
     */
    private boolean hasMore;
    /**
     * Set by the scroll listener before it requests a page and cleared in onMessagesLoaded, so
     * repeated idle events don't start a second request.
     */
    private boolean isLoading;
    /**
     * Paging cursor: the created time of the last task of the latest synced page; 0 means no
     * cursor yet, for which the local query uses the current time.
     */
    private long lastCreated;

    /**
     * 初始化组件
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_multi_message);
        // Lets click attributes in the layout route to onClick below.
        mBinding.setClick(this);
        mAdapter = new MultiMessageAdapter(this);

        LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.rvMultiMessage.getLayoutManager();
        // Stacking from the end anchors a short list to the bottom of the view.
        layoutManager.setStackFromEnd(true);

        mBinding.rvMultiMessage.setAdapter(mAdapter);

        //注册刷新方式
        mBinding.rvMultiMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A page is requested only when all four hold: scrolling is idle, the final row is
                // completely visible, the server reported more, and no request is pending.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //上拉加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1
                        && hasMore && !isLoading) {
                    isLoading = true;
                    getPresenter().syncTaskMessage(lastCreated);
                }
            }
        });

        // The first load runs with lastCreated still 0.
        initData();
    }

    /**
     * 清空列表并重新加载数据
     *
     * @param intent Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets the cursor and empties the adapter before reloading, so the new first page is not
        // appended to the old rows.
        lastCreated = 0;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //发送事件日志
        EventLogUtil.getInstance().activityEventLog("MassMessageRecord");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_multi_send:
                startActivity(new Intent(this, MultiPatientChatActivity.class));
                break;
        }
    }

    private void initData() {
        // Always begins with a server sync; the local load follows from the presenter's callbacks.
        getPresenter().syncTaskMessage(lastCreated);
    }

    @Override
    public void onMessagesLoaded(List<MultiChatMessageModel> messages) {
        // Cleared for any result, including null, which setData ignores.
        isLoading = false;
        // Captured before appending so the scroll rule below can tell the first page from later
        // ones.
        int previousCount = mAdapter.getItemCount();
        mAdapter.setData(messages);
        // Judged on the adapter's total after appending, so an empty later page does not show the
        // empty view over existing rows.
        if (mAdapter.getItemCount() <= 0) {
            mBinding.tvEmpty.setVisibility(View.VISIBLE);
            mBinding.rvMultiMessage.setVisibility(View.GONE);
        }else {
            mBinding.tvEmpty.setVisibility(View.GONE);
            mBinding.rvMultiMessage.setVisibility(View.VISIBLE);
        }
        // Scrolls to position 0 only when the first page is loaded, not for appended pages.
        if (previousCount == 0) {
            mBinding.rvMultiMessage.scrollToPosition(0);
        }
    }

    @Override
    public void onSyncSuccess(boolean hasMore, List<GroupSendTask> messages) {
        this.hasMore = hasMore;
        // Loads with the cursor as it was before this page, then advances it. On the first sync
        // the cursor is 0, so the local load starts from the current time, and lastCreated becomes
        // the created time of the page's last task for the next request.
        getPresenter().loadTaskMessage(lastCreated);

        // An empty page leaves the cursor unchanged.
        if (!ValueUtils.isEmpty(messages)) {
            lastCreated = messages.get(messages.size() - 1).getCreated();
        }
    }

    /**
     * Keeps an append-only list of models whose typ field is used directly as the view type; it
     * handles row callbacks itself.
     */
    public class MultiMessageAdapter extends RecyclerView.Adapter<MultiMessageAdapter.MultiMessageViewHolder> implements ViewHolderCallback {

        private LayoutInflater mInflater;

        private List<MultiChatMessageModel> chatMessageModelList;

        public MultiMessageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            chatMessageModelList = new ArrayList<>();
        }

        @Override
        public MultiMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding;
            // View types: 0 text, 1 image, 2 voice, 3 article. Any other type, such as the time
            // rows, gets the time layout and a holder without a callback, so taps on it are
            // ignored.
            switch (viewType) {

                case 0:
                    binding = DataBindingUtil.inflate(mInflater, R.layout.multi_text_message_item, parent, false);
                    return new MultiMessageViewHolder(binding, this);

                case 1:
                    binding = DataBindingUtil.inflate(mInflater, R.layout.multi_image_message_item, parent, false);
                    return new MultiMessageViewHolder(binding, this);

                case 2:
                    binding = DataBindingUtil.inflate(mInflater, R.layout.multi_voice_message_item, parent, false);
                    return new MultiMessageViewHolder(binding, this);

                case 3:
                    binding = DataBindingUtil.inflate(mInflater, R.layout.multi_article_message_item, parent, false);
                    return new MultiMessageViewHolder(binding, this);

                default:
                    binding = DataBindingUtil.inflate(mInflater, R.layout.multi_time_message_item, parent, false);
                    return new MultiMessageViewHolder(binding);
            }
        }

        @Override
        public void onBindViewHolder(MultiMessageViewHolder holder, int position) {
            MultiChatMessageModel item = chatMessageModelList.get(position);
            // Type 8 rows are filled as time, 3 as article, and 0 to 2 share fillCommon; other
            // types are left unbound.
            switch (getItemViewType(position)) {

                case 8:
                    holder.fillTime(item);
                    break;

                case 3:
                    holder.fillArticle(item);
                    break;

                case 0:
                case 1:
                case 2:
                    holder.fillCommon(item);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return chatMessageModelList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return chatMessageModelList.get(position).getTyp();
        }

        public void setData(List<MultiChatMessageModel> data) {
            // A null list is ignored; otherwise the rows are appended and the whole list is
            // refreshed.
            if (data != null) {
                chatMessageModelList.addAll(data);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder viewHolder, View view) {
            int position = viewHolder.getAdapterPosition();
            // The holder can lose its position while the adapter is changing; the tap is then
            // dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final MultiChatMessageModel item = chatMessageModelList.get(position);
            switch (view.getId()) {
                case R.id.cb_arrow:
                    // Toggles between 0 and 1. Any other value stays as it is, but the row is
                    // still rebound.
                    if (item.getExpanded() == 0) {
                        item.setExpanded(1);
                    } else if (item.getExpanded() == 1) {
                        item.setExpanded(0);
                    }
                    notifyItemChanged(position);
                    break;

                case R.id.layout_article_content:        // intent

                    // Opens the article link only for article rows that actually carry an article.
                    if (item.getTyp() == 3 && item.getMessageArticle() != null) {
                        Route.to(getContext(), item.getMessageArticle().getUrl());
                    }
                    break;

                case R.id.iv_content:
                    if (item.getTyp() == 1) {
                        // Previews the single image; index 0 selects it in the one-element array.
                        IntensifyPicturePreviewActivity.startPreview(getContext(), new String[]{item.getContent()}, 0);
                    }
                    break;

                case R.id.tv_send_one_more:
                    //发送事件日志
                    EventLogUtil.getInstance().activityEventLog("MassMessageOnceAgain");
                    
                    // Passes the task's patient ids, department id and task id to the compose
                    // screen.
                    startActivity(
                            MultiPatientChatActivity.newIntent(getContext(), item.getPatientIdArray(), item.getDepartId(), item.getId())
                    );
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onHolderLongClick(RecyclerView.ViewHolder viewHolder, View view) {
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final MultiChatMessageModel item = chatMessageModelList.get(position);
            List<OptionMenu> menuItems = new ArrayList<>();
            // Only text rows (typ 0) get the copy item; for other rows the menu list is empty.
            if (item.getTyp() == 0)
                menuItems.add(new OptionMenu("  复制  "));
            PopupMenuView popupMenuView = getPopupMenuView();
            popupMenuView.setMenuItems(menuItems);
            // The listener is replaced on each long press so that its closure refers to the row
            // just pressed.
            popupMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                @Override
                public boolean onOptionMenuClick(int position, OptionMenu menu) {
                    if (menu.getTitle().equals("  复制  ")) {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        assert cm != null;
                        // Html.fromHtml drops the markup, so the clipboard receives plain text.
                        cm.setPrimaryClip(ClipData.newPlainText("data", Html.fromHtml(item.getContent()).toString()));
                    }
                    return true;
                }
            });
            popupMenuView.show(viewHolder.itemView);
        }

        /**
         * Binds one row's layout and forwards its clicks and long presses to the callback, when
         * one was given.
         */
        public class MultiMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            private ViewDataBinding mBinding;

            private ViewHolderCallback mCallback;

            public MultiMessageViewHolder(ViewDataBinding binding, ViewHolderCallback callback) {
                super(binding.getRoot());
                this.mBinding = binding;
                // Sets itself as the layout's click and long-press listener variables, so the
                // layout's handlers reach onClick and onLongClick.
                this.mBinding.setVariable(BR.clickListener, this);
                this.mBinding.setVariable(BR.longLick, this);
                mCallback = callback;
            }

            /**
             * Used for time rows: no listeners are bound and mCallback stays null.
             */
            public MultiMessageViewHolder(ViewDataBinding binding) {
                super(binding.getRoot());
                this.mBinding = binding;
            }

            public void fillTime(MultiChatMessageModel item) {
                // Formats the row's created millis as the separator text.
                mBinding.setVariable(BR.time, TimeUtils.millisToLifeStringWithoutMinute(item.getCreated()));
            }

            public void fillArticle(MultiChatMessageModel item) {
                mBinding.setVariable(BR.message, item);
                mBinding.setVariable(BR.articleMessage, item.getMessageArticle());
            }

            public void fillCommon(MultiChatMessageModel item) {
                mBinding.setVariable(BR.message, item);
            }

            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onHolderClick(this, v);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (mCallback != null) {
                    mCallback.onHolderLongClick(this, v);
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // click.
                return true;
            }
        }

        public void clear() {
            chatMessageModelList.clear();
            notifyDataSetChanged();
        }
    }
}
