/*
 * Builds a chat screen entirely in code: a MultiInputMethodView pinned to the bottom and, above
 * it, a SwipeRefreshLayout holding a ListView fed by a ChatAdapter. Every change to the message
 * list goes through the adapter and is followed by notifyDataSetChanged; full loads, appends and
 * single adds also scroll to the last row when autoScroll is set. Clicks, retries, reads and
 * actions from message items arrive through ChatMessageListener and are forwarded to the optional
 * ChatLayoutListener, or dropped when none is set. A new-message popup, positioned once against
 * the list and then reused, and a tinted snackbar show in-screen notices.
 */
package com.garronor.privatedoctor.activities.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.MessageViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chat.ChatAdapter;
import com.garronor.privatedoctor.activities.chat.controls.ChatInputListener;
import com.garronor.privatedoctor.activities.chat.controls.ChatMessageItem;
import com.garronor.privatedoctor.activities.chat.controls.MoreController;
import com.garronor.privatedoctor.activities.chat.controls.MoreType;
import com.garronor.privatedoctor.activities.chat.controls.MultiInputMethodView;
import com.garronor.privatedoctor.customview.topsnackbar.TSnackbar;
import com.wangjie.androidbucket.utils.ABTextUtil;

import java.util.List;

public class ChatLayout extends RelativeLayout implements ChatMessageItem.ChatMessageListener {

    /**
     * Callback set by the host; it extends the item listener so item events can be forwarded to it
     * unchanged, and adds swipe-refresh and add-message hooks.
     */
    public interface ChatLayoutListener extends ChatMessageItem.ChatMessageListener{
        @Override
        void handleMessageAction(ChatMessageItem item);
        void onSwipeRefresh(SwipeRefreshLayout refresh);
        void addMessage(MessageViewModel message);
    }


    MultiInputMethodView inputView;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    MoreController moreController;
    ChatAdapter adapter;
    /**
     * Starts true; setMessages, addMessage and appendMessages scroll to the bottom only while it
     * is set.
     */
    boolean autoScroll = true;
    private boolean isChatActivity;

    private View newMessageView;
    private TextView newMessageText;
    private PopupWindow newMessagePopup; //新消息弹框
    /**
     * -1 means no pending reminder; showNewMessagePopup shows nothing while this is below zero.
     */
    int newMessagePosition = -1;
    ChatLayoutListener listener;

    /**
     * Screen coordinates for the popup, computed on the first show and then cached; a value of 0
     * or less is computed again.
     */
    private int popupX;
    private int popupY;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatLayout(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context,attrs,defStyle);
        initView(context);
    }

    public ChatLayout(Context context){
        super(context);
        initView(context);
    }

    public boolean isChatActivity() {
        return isChatActivity;
    }

    public void setIsChatActivity(boolean isChatActivity) {
        this.isChatActivity = isChatActivity;
    }

    public void setChatListener(ChatLayoutListener listener){
        this.listener = listener;
    }

    public boolean isAutoScroll(){
        return autoScroll;
    }

    /**
     *  初始化View，包括输入框InputView，ListView，Adpater等
     */
    private void initView(Context context) {

        inputView = new MultiInputMethodView(context);
        // The input view needs an id before the list's ABOVE rule can refer to it.
        inputView.setId(R.id.chat_list_id);

        LayoutParams inputLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        inputLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        inputView.setLayoutParams(inputLayoutParams);

        refreshLayout = new SwipeRefreshLayout(context);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Together with ALIGN_PARENT_BOTTOM on the input, this keeps the list filling all space
        // above the input at any input height.
        layoutParams.addRule(ABOVE,inputView.getId());
        refreshLayout.setLayoutParams(layoutParams);
        listView = new ListView(context);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams2);
        // No divider, no selector highlight and a white background, so rows draw their own
        // separation.
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Touch, scroll and refresh events each go to a helper that holds this layout.
        listView.setOnTouchListener(new ChatLayoutTouchListener(this));
        listView.setOnScrollListener(new ChatLayoutScrollListener(this));
        refreshLayout.setOnRefreshListener(new ChatLayoutRefreshListener(this));
        // The adapter gets this layout as its item listener, which is how item events reach the
        // forwarding methods below.
        adapter = new ChatAdapter(context,this);
        listView.setAdapter(adapter);
        refreshLayout.addView(listView);

        // The refresh layout is added before the input view, so it comes first in child order.
        this.addView(refreshLayout);
        this.addView(inputView);

        moreController = new MoreController(this,context,new ChatMoreCallback(this));
        // Created once with no content; the content view is attached lazily in
        // showNewMessageReminder.
        newMessagePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setInputEventListener(ChatInputListener listener){
        inputView.setInputEventListener(listener);
    }

    public  void scrollToBottomDelayed(){
        // Scrolls to the last item, adapter.getCount() - 1.
        scrollToPosition(adapter.getCount() - 1);
    }

    public void scrollToTop(){
        scrollToPosition(0);
    }

    public void scrollToPosition(int position){
        // The smooth scroll starts an animation, and setSelection then jumps straight to the row.
        listView.smoothScrollToPosition(position);
        listView.setSelection(position);
    }

    public  void setInputMoreItemList(List<MoreType> moreList){
        inputView.setInputMoreItemList(moreList);
    }

    public void hideInputMethod(){
        inputView.resetInputMode();
    }

    public void setMessages(List<MessageViewModel> messages){
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        if(isAutoScroll())
            scrollToBottomDelayed();
    }

    public void removeLastMessage(){
        // With exactly one row the removal is skipped, so that row stays.
        if(adapter.getCount()!=1) {
            adapter.removeLastMessage();
            adapter.notifyDataSetChanged();
        }
    }

    public void addMessage(MessageViewModel message){
        // The adapter's result is kept as displayTimeTips; when it is true the scroll is skipped
        // even with autoScroll on.
        boolean displayTimeTips = adapter.addMessage(message);
        adapter.notifyDataSetChanged();
        if(!displayTimeTips && isAutoScroll())
            scrollToBottomDelayed();
    }

    public void appendMessages(List<MessageViewModel> messages){
        // Per-message results are ignored here, and one notify and one scroll cover the whole
        // batch.
        for (MessageViewModel message : messages) {
            adapter.addMessage(message);
        }
        adapter.notifyDataSetChanged();
        if(isAutoScroll())
            scrollToBottomDelayed();
    }

    public void prependMessages(List<MessageViewModel> messages){
        // No scroll follows, so adding older messages at the top does not move the view to the
        // bottom.
        adapter.prependMessages(messages);
        adapter.notifyDataSetChanged();
    }

    public void updateMessage(MessageViewModel message){
        adapter.updateMessage(message);
        adapter.notifyDataSetChanged();
    }

    public void clearMessages(){
        adapter.clearMessages();
        adapter.notifyDataSetChanged();
    }

    public void hideInputMethodPanel(){
        inputView.resetInputMode();
    }

    public void showInputMethodPanel(){
        inputView.showMoreInput();
    }

    public void setMessageContent(CharSequence content){
        inputView.setMessageContent(content);
    }

    public  String getMessageContent(){
        return inputView.getMessageContent();
    }
    public  String getInputContent(){
        return inputView.getInputContent();
    }


    @Override
    public void onAvatarClick(ChatMessageItem item) {
        // Item events are dropped silently when no listener has been set.
        if(listener!=null)
            listener.onAvatarClick(item);
    }


    @Override
    public void handleMessageAction(ChatMessageItem item) {
        if(listener!=null)
            listener.handleMessageAction(item);
    }

    @Override
    public void updateMessageStatus(ChatMessageItem item) {
        if(listener!=null)
            listener.updateMessageStatus(item);
    }

    public  void showMessageMenu(ChatMessageItem chatMessageItem){
        moreController.showMenu(chatMessageItem);
    }

    @Override
    public void onMessageRetry(ChatMessageItem item) {
        if(listener!=null)
            listener.onMessageRetry(item);
    }

    @Override
    public void onMessageRead(ChatMessageItem item) {
        if(listener!=null)
            listener.onMessageRead(item);
    }

    public void refreshMessages(){
        adapter.notifyDataSetChanged();
    }

    public void showInputMethod(){
        inputView.showTextInput();
    }
    public List<MessageViewModel> getMessageList(){
        return adapter.getMessages();
    }

    public void setRefreshing(boolean isrReshing){
        refreshLayout.setRefreshing(isrReshing);
    }

    /**
     * 显示新消息提醒
     * @param count 未读数
     * @param position 从前数，第一条未读的位置
     */
    public void showNewMessageReminder(long count,int position) {
        // Zero unread or an unknown position of -1 hides the popup and clears newMessagePosition.
        if (count == 0 || position == -1) {
            dismissNewMessagePopup();
            return;
        }
        this.newMessagePosition = position;
        // The popup's view is inflated on the first call only; every call shows the popup, so a
        // reminder after a dismiss appears again.
        if (newMessageView == null) {
            newMessageView = LayoutInflater.from(getContext()).inflate(R.layout.popup_new_msg, null);
            newMessageText = (TextView) newMessageView.findViewById(R.id.tv_new_msg_count);
            newMessagePopup.setContentView(newMessageView);
            newMessageView.setOnClickListener(new NewMessageClickListener(this));
        }
        showNewMessagePopup();
        // The count text is filled in after the popup is shown, with count formatted into the
        // reminder string.
        newMessageText.setText(String.format(getContext().getString(R.string.chat_layout_new_message_reminder), count));

    }

    private void showNewMessagePopup() {
        // Nothing shows unless a reminder position is pending.
        if(newMessagePosition >= 0 ){
            int[] position = new int[2];
            listView.getLocationOnScreen(position);
            // x is the list's right edge on screen; y is the list's bottom edge less 350 passed
            // through ABTextUtil.dip2px. For example, a list at screen y 200 with height 1600 and
            // a converted value of 1050 gives popupY 750. Both values stay cached, so a later move
            // of the list does not move the popup.
            if(popupX <=0)
                popupX = position[0]+listView.getWidth();
            if(popupY <=0)
                popupY = position[1]+listView.getHeight()- ABTextUtil.dip2px(getContext(),350);
            newMessagePopup.showAtLocation(listView, Gravity.NO_GRAVITY, popupX, popupY);
        }
    }

    /**
     * Unlike setNewMessagePopupVisible(false), this also clears the pending position, so later
     * show calls do nothing until a new reminder arrives.
     */
    public void dismissNewMessagePopup(){
        if(newMessagePopup.isShowing())
            newMessagePopup.dismiss();
        newMessagePosition = -1;
    }

    /**
     * Hiding keeps newMessagePosition, so passing true later brings the same reminder back.
     */
    public void setNewMessagePopupVisible(boolean visible) {
        if (visible) {
            showNewMessagePopup();
        } else {
            if (newMessagePopup.isShowing())
                newMessagePopup.dismiss();
        }
    }

    public void showSnackbar(int resId){
        showSnackbar(getContext().getString(resId));
    }

    public void showSnackbar(String message){
        // The whole snackbar view gets a black background drawn at 60% opacity before it is shown.
        TSnackbar snackbar = TSnackbar.make(this, message, -1);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
        snackbarView.setAlpha(0.6f);
        snackbar.show();
    }
}
