/*
 * Document value that sets its extra flag to EXTRA_WEIXIN on construction, and answers id, compat
 * id and creator name from its own fields instead of the parent's.
 */
package com.garronor.doctor.provider.model.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;

public class WeixinDocumentVO extends DocumentVO {

    public static final int EXTRA_WEIXIN = 1;

    public WeixinDocumentVO(){
        super();
        this.setExtra(EXTRA_WEIXIN);
    }

    @Override
    public Long getId() {
        return 0L;
    }

    @Override
    public String getCompatId() {
        return contentIdStringValue;
    }

    @Override
    public String getCreatorName() {
        return nickname;
    }

    @Override
    public void setCreatorName(String creatorName) {
        super.setCreatorName(creatorName);
        this.nickname = creatorName;
    }

    String contentIdStringValue;

    String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
