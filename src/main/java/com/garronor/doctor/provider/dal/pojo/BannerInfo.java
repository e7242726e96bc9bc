/*
 * Maps one banner row of banner_info through ORMLite, with the id column as a primary key taken
 * from the data rather than generated.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 运营位(banner): position 0 首页, 1 患者, 2 医生, 3 闪屏/广告, 5 免费电话广告
 */
@DatabaseTable(tableName = BannerInfo.TABLE_NAME)
public class BannerInfo implements Serializable {

    public static final String TABLE_NAME = "banner_info";

    @DatabaseField(columnName = "id", id = true)
    private Long id;

    @DatabaseField(columnName = "position")
    private int position;

    @DatabaseField(columnName = "pic")
    private String pic;

    @DatabaseField(columnName = "url")
    private String url;

    @DatabaseField(columnName = "isPromotion")
    private Boolean isPromotion;

    /** 闪屏显示秒数 */
    @DatabaseField(columnName = "showTime")
    private int showTime;

    /**
     * The id is a boxed Long that may be null before it is set; the getter then returns 0 instead
     * of throwing on unboxing.
     */
    public long getId() {
        return id == null ? 0 : id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the boxed value as is, so it may be null, and unboxing it without a check throws
     * NullPointerException.
     */
    public Boolean getIsPromotion() {
        return isPromotion;
    }

    public int getShowTime() {
        return showTime;
    }
}
