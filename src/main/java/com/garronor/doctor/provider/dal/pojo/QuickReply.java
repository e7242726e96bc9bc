/*
 * Maps one saved reply text to a row in the fast_reply table, tagged at construction with the
 * current login id. The setters return this so calls can be chained. assembleQuicklyReply uses
 * that chaining to turn plain strings into unsaved rows, each with an abbreviation and zero dates.
 * The database assigns the id when a row is inserted.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 常用回复
 */
@DatabaseTable(tableName = "fast_reply")
public class QuickReply  implements Serializable{

    public static final String TABLE_NAME = "fast_reply";

    public static final String FIELD_LOGIN_ID = "doctor_id";
    public static final String FIELD_CONTENT_ABBR = "ab_content";
    public static final String FIELD_ID = "id";
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_CREATE_DATE = "create_date";
    public static final String FIELD_UPDATE_DATE = "update_date";


    /**
     * Generated by the database, so the value stays 0 on objects that have not been inserted yet.
     */
    @DatabaseField(columnName = FIELD_ID, generatedId = true)
    private long id;

    /**
     * Filled from the current login at construction.
     */
    @DatabaseField(columnName = FIELD_LOGIN_ID)
    @Deprecated
    private long loginId;

    /**
     * The dates can be set but not read here; assembleQuicklyReply sets both to 0.
     */
    @DatabaseField(columnName = FIELD_CREATE_DATE)
    private long createDate;

    @DatabaseField(columnName = FIELD_UPDATE_DATE)
    private long updateDate;

    /**
     * 常用回复内容
     */
    @DatabaseField(columnName = FIELD_CONTENT)
    private String content;

    /**
     * 常用回复缩略内容
     */
    @DatabaseField(columnName = FIELD_CONTENT_ABBR)
    @Deprecated
    private String abbr;

    /**
     * The row is tied to the login that is current when the object is built, not the login current
     * when it is saved.
     */
    public QuickReply(){
        this.loginId = ApplicationManager.getLoginId();
    }

    public long getId() {
        return id;
    }

    public QuickReply setId(long id) {
        this.id = id;
        return this;
    }

    public long getLoginId() {
        return loginId;
    }

    public QuickReply setLoginId(long loginId) {
        this.loginId = loginId;
        return this;
    }

    public QuickReply setCreateDate(long createDate) {
        this.createDate = createDate;
        return this;
    }

    public QuickReply setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
        return this;
    }

    public String getContent() {
        return content;
    }

    public QuickReply setContent(String content) {
        this.content = content;
        return this;
    }

    public String getAbbr() {
        return abbr;
    }

    public QuickReply setAbbr(String abbr) {
        this.abbr = abbr;
        return this;
    }




    /**
     * Builds one unsaved QuickReply per string, in list order, and returns an empty list when
     * ValueUtils.isEmpty reports the input as empty. The abbreviation keeps text of up to 50
     * characters whole and cuts longer text to its first 49. For example, a 50-character reply is
     * kept at 50 characters, while a 51-character reply becomes 49. A null element throws a
     * NullPointerException at content.length().
     */
    public static List<QuickReply> assembleQuicklyReply(List<String> list){
        ArrayList<QuickReply> quicklyReplyList = new ArrayList<QuickReply>();
        if (!ValueUtils.isEmpty(list)) {
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                String content = it.next();
                QuickReply quickReply = new QuickReply();
                quickReply.setContent(content)
                        .setAbbr(content.length()>50?content.substring(0, 49):content)
                        .setCreateDate(0)
                        .setUpdateDate(0);
                quicklyReplyList.add(quickReply);
            }
        }
        return quicklyReplyList;
    }


    @Override
    public String toString() {
        return "QuickReply{" +
                "id=" + id +
                ", loginId=" + loginId +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                ", content='" + content + '\'' +
                ", abbr='" + abbr + '\'' +
                '}';
    }
}
