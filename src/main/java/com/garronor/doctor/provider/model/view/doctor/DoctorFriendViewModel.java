/*
 * Shows a friend as a conversation row and also as a contact entry. It adds the last message, the
 * unread count, a draft and a checked flag to the friend's own data. The ordering key prefers the
 * draft time, then the last message time, then the friend's update time. The parcel holds the
 * friend's fields followed by the last message, the unread count and the checked flag, and the
 * Parcel constructor reads them back in that same order.
 */
package com.garronor.doctor.provider.model.view.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.MsgDraft;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;

public class DoctorFriendViewModel extends Friend implements FriendViewModel {

    private FriendMessage lastMessage;
    private long unReadMessageCount;
    private boolean isChecked;

    private MsgDraft msgDraft;

    public static final Parcelable.Creator<DoctorFriendViewModel> CREATOR = new Parcelable.Creator<DoctorFriendViewModel>() {
        @Override
        public DoctorFriendViewModel createFromParcel(Parcel source) {
            return new DoctorFriendViewModel(source);
        }

        @Override
        public DoctorFriendViewModel[] newArray(int size) {
            return new DoctorFriendViewModel[size];
        }
    };

    /**
     * Always 0 for this model.
     */
    @Override
    public int getType() {
        return 0;
    }

    public DoctorFriendViewModel() {
    }

    public DoctorFriendViewModel(Friend f) {
        super(f);
    }

    public DoctorFriendViewModel(Friend f, FriendMessage lastMessage) {
        super(f);
        this.lastMessage = lastMessage;
    }

    public DoctorFriendViewModel(Friend f, FriendMessage lastMessage, long unReadMessageCount,
                                 MsgDraft msgDraft) {
        super(f);
        this.lastMessage = lastMessage;
        this.unReadMessageCount = unReadMessageCount;
        this.msgDraft = msgDraft;
    }

    @Override
    public String toString() {
        return "DoctorFriendViewModel{" +
                "lastMessage=" + lastMessage +
                '}' + super.toString();
    }

    @Override
    public String getPendKey() {
        return getName();
    }
    /**
     * Example: with a draft updated at 300 and a last message created at 200, the key is 300;
     * without the draft it is 200; with neither, it is the friend's update time.
     */
    @Override
    public long getSeq() {
        if (msgDraft != null) {
            return msgDraft.getUpdate();        //草稿优先级
        }else if(lastMessage != null){
            return lastMessage.getCreated();    //消息会话排序
        }else {
            return getUpdated();
        }
    }

    @Override
    public long getFriendViewId() {
        return getLoginId();
    }

    /**
     * Produces "hospital | department". A null value prints as the text "null".
     */
    @Override
    public String getHint() {
        return String.format("%s | %s", getHospital(), getDepartment());
    }

    @Override
    public long getUpdate() {
        return getUpdated();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /*------------------ Parcelable implementation begin ----------------------*/

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the Parcel constructor exactly. The draft is not written, so
     * a rebuilt model orders by its message or update time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.lastMessage);
        dest.writeLong(this.unReadMessageCount);
        dest.writeInt(this.isChecked ? 1 : 0);
    }

    /**
     * The reads must stay in the same order as writeToParcel. The last message comes back as a
     * serialized copy.
     */
    protected DoctorFriendViewModel(Parcel in) {
        super(in);
        this.lastMessage = (FriendMessage) in.readSerializable();
        this.unReadMessageCount = in.readLong();
        this.isChecked = in.readInt() == 1;
    }

}
