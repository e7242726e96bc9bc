/*
 * Adapts a PublicAccount for the doctor's friend list through FriendViewModel. It reports the
 * account id as the view id, the account's updated time as both sequence and update time, and
 * fixed type 1, status 0 and an empty hint. It also carries the last account message wrapped in an
 * AccountMessageViewModel, plus an unread count given at construction.
 */
package com.garronor.doctor.provider.model.view.doctor.account;

import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.doctor.provider.dal.pojo.PublicAccount;
import com.garronor.doctor.provider.model.view.doctor.FriendViewModel;

/**
 * Public account view model.
 */
public class PublicAccountViewModel extends PublicAccount implements FriendViewModel {

    private AccountMessageViewModel lastMessage;

    private long unReadMessageCount;

    public PublicAccountViewModel(final PublicAccount target, final AccountMessage lastMessage) {
        super(target);
        // A null last message is left unwrapped, so getLastMessage may return null.
        if(lastMessage != null) {
            this.lastMessage = new AccountMessageViewModel(lastMessage);
        }
    }

    /**
     * Reuses the two-argument constructor for copying and wrapping, then stores the unread count.
     */
    public PublicAccountViewModel(final PublicAccount target, final AccountMessage lastMessage, long unreadCount) {
        this(target, lastMessage);
        unReadMessageCount = unreadCount;
    }

    @Override
    public long getFriendViewId() {
        return getId();
    }

    @Override
    public long getSeq() {
        return getUpdated();
    }

    @Override
    public int getType() {
        return 1;
    }

    public void setLastMessage(BaseMessage lastMessage) {
        // Casts to AccountMessage to reach the typed overload; any other BaseMessage subtype
        // throws ClassCastException.
        this.setLastMessage((AccountMessage) lastMessage);
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public String getHint() {
        return "";
    }

    @Override
    public long getUpdate() {
        return getUpdated();
    }

    public AccountMessageViewModel getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(AccountMessage lastMessage) {
        // Wraps the argument in a new AccountMessageViewModel on each call, with no null check in
        // this setter.
        this.lastMessage = new AccountMessageViewModel(lastMessage);
    }

    @Override
    public String toString() {
        // Only the last message is printed; none of the account's own fields appear.
        return "PublicAccountViewModel{" +
                "lastMessage=" + lastMessage +
                '}';
    }
}
