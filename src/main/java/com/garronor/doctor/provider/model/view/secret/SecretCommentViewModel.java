/*
 * Holds one group of comments under a name and an int type, for a two-level comment list.
 */
package com.garronor.doctor.provider.model.view.secret;

import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 悄悄话评论列表二级列表 数据类ViewModel
 *
 */
public class SecretCommentViewModel {

    private String groupName;

    private List<SecretComment> secretComments;// 悄悄话评论列表

    private int type;// 类型
    


    @Override
    public String toString() {
        // Prints the stored list as it is, so it shows null where getSecretComments would give an
        // empty list.
        return "SecretCommentViewModel{" +
                "groupName='" + groupName + '\'' +
                ", secretComments=" + secretComments +
                ", type=" + type +
                '}';
    }

    public List<SecretComment> getSecretComments() {
        // A null or empty list is replaced by a new empty list that is not stored, so items added
        // to it do not reach this object; use setSecretComments to attach a list.
        return ValueUtils.isEmpty(secretComments) ? new ArrayList<SecretComment>() : secretComments;
    }

    public void setSecretComments(List<SecretComment> secretComments) {
        this.secretComments = secretComments;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
