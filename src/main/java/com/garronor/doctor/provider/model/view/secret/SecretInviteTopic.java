/*
 * Holds the invite-style topic shown in a secret feed. A static map, filled when the class loads,
 * keeps one shared instance for each InviteTopicType, and each carries a hint string read from the
 * app's string resources. getInviteTopic returns that shared instance, so changes made through its
 * setters are seen by every later caller.
 */
package com.garronor.doctor.provider.model.view.secret;

import com.garronor.doctor.provider.R;
import com.landelin.hippo.core.BaseGlobalInstance;

import java.io.Serializable;
import java.util.HashMap;

public class SecretInviteTopic extends BaseSecretTopic implements Serializable{

    /**
     * Written only in the static block below and read only by getInviteTopic.
     */
    static HashMap<InviteTopicType,SecretInviteTopic> inviteTopicMapper = new HashMap<>();

    public static enum InviteTopicType{
        UNLOCK,ADD
    }

    static {
        // Runs at class load, so the application context returned by BaseGlobalInstance must be
        // ready before this class is first used.
        inviteTopicMapper.put(InviteTopicType.UNLOCK, new SecretInviteTopic()
                .setInviteHint(BaseGlobalInstance.getApplicationContext().getString(R.string.text_secret_feed_type_invite_hint_unlock)));
        inviteTopicMapper.put(InviteTopicType.ADD,new SecretInviteTopic()
                .setInviteHint(BaseGlobalInstance.getApplicationContext().getString(R.string.text_secret_feed_type_invite_hint_add)));
    }

    private int drawableResId;

    private int backgroundResId;

    private String inviteHint;

    /**
     * Every instance, including the two cached in the map, is given type 1 through the inherited
     * setter.
     */
    public SecretInviteTopic() {
        // invite feed type
        this.setType(1);
    }

    @Override
    public String toString() {
        return "SecretInviteTopic{" +
                "drawableResId=" + drawableResId +
                ", backgroundResId=" + backgroundResId +
                ", inviteHint='" + inviteHint + '\'' +
                '}';
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public SecretInviteTopic setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        return this;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public SecretInviteTopic setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
        return this;
    }

    public String getInviteHint() {
        return inviteHint;
    }

    public SecretInviteTopic setInviteHint(String inviteHint) {
        this.inviteHint = inviteHint;
        return this;
    }

    /**
     * Returns the cached shared instance rather than a copy; a null type finds no entry and yields
     * null.
     */
    public static SecretInviteTopic getInviteTopic(InviteTopicType type){
        return inviteTopicMapper.get(type);
    }
}
