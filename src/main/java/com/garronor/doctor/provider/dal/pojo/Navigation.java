/*
 * Persists the app's navigation entries in the navigation table through OrmLite: name, logo, url,
 * priority and type, plus a red-dot flag that is not persisted. Column names are public constants
 * so queries can use them. SystemModule lists url targets for built-in destinations, and Type
 * lists the integers stored in the type column. An entry is filled by OrmLite through the
 * no-argument constructor or built by one of the value constructors, then read through its
 * getters.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.landelin.hippo.utils.ValueUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 *  应用内部各种导航栏
 */
@DatabaseTable(tableName = Navigation.TABLE_NAME)
public class Navigation implements Serializable {

    public static final String TABLE_NAME = "navigation";

    public final static String FIELD_NAME = "name";
    public final static String FIELD_LOGO = "logo";
    public final static String FIELD_URL = "url";
    public final static String FIELD_PRIORITY = "priority";
    public final static String FIELD_TYPE = "type";
    public final static String FIELD_IMAGE_RES = "image_resource";

    public interface SystemModule {
        String HOME_PAGE = "xr://home.page";                    //首页
        String MY_PATIENTS = "xr://home.patient.all";           //我的患者
        String EVENT = "xr://event";                            //活动
        String PHONE = "xr://phone";                            //拨打电话
        String FIFE = "/page/events/life";                      //生命知识
        String DAILY = "/page/daily";                           //每日一课
        String SUPPORT = "xr://xiaoxing";                       //联系客服
        String MY_QR = "xr://qr";                               //我的二维码
    }

    /**
     * Values for the type column; an entry built by either value constructor keeps type 0, NORMAL,
     * until setType is called.
     */
    public interface Type {
        int NORMAL = 0;
        int PATIENT = 1;
        int DEPART = 2;
        int CIRCLE = 3;
        int WORKSPACE = 4;
    }

    /**
     * unique = true makes the name column unique, so two entries with the same name cannot both be
     * stored.
     */
    @DatabaseField(columnName = FIELD_NAME,  unique = true)
    private String  name;
    @DatabaseField(columnName = FIELD_LOGO)
    private String  logo;
    @DatabaseField(columnName = FIELD_URL )
    private String  url;
    /**
     * Boxed, so a row may hold null here; both value constructors set it from an int.
     */
    @DatabaseField(columnName = FIELD_PRIORITY )
    private Integer priority;
    @DatabaseField(columnName = FIELD_TYPE )
    private int type;

    /** 控制红点显示的字段, 不用持久化 */
    private boolean isPop = false;

    /**
     * OrmLite creates rows through a no-argument constructor and then sets the annotated fields.
     */
    public Navigation () {

    }

    /**
     * Turns a resource id into an android.resource URI, the package name followed by a slash and
     * the id, so logo is always a string; for example imageResource 42 gives a logo ending in /42.
     */
    public Navigation(String name, String url, int imageResource, int priority) {
        this.name = name;
        this.url  = url;
        this.logo = "android.resource://" + "com.garronor.privatedoctor" + "/" + imageResource;
        this.priority = priority;
    }

    /**
     * Stores the logo string exactly as given, with no URI building.
     */
    public Navigation(String name, String url,  String logo, int priority) {
        this.name     = name;
        this.url      = url;
        this.logo     = logo;
        this.priority = priority;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isPop() {
        return isPop;
    }

    public void setPop(boolean isPop) {
        this.isPop = isPop;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Leaves out isPop, so two entries that differ only in the red-dot flag print alike but
        // are not equal.
        return "Navigation{" +
                "name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", url='" + url + '\'' +
                ", priority=" + priority +
                ", type=" + type +
                '}';
    }

    /**
     * Compares isPop as well as the persisted columns, so a stored copy and its red-dot marked
     * copy are not equal. hashCode uses the same fields, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // instanceof also accepts subclasses such as NavigationModel, whose own field is not part
        // of the comparison.
        if (!(o instanceof Navigation)) {
            return false;
        }

        Navigation other = (Navigation) o;
        // The reference fields go through ValueUtils.equals, while the primitives type and isPop
        // are compared with ==.
        if (this.type == other.type
                && this.isPop == other.isPop
                && ValueUtils.equals(this.name, other.name)
                && ValueUtils.equals(this.logo, other.logo)
                && ValueUtils.equals(this.url, other.url)
                && ValueUtils.equals(this.priority, other.priority)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, boxing type and isPop; Arrays.hashCode
        // accepts null elements, so a null name, logo, url or priority is allowed.
        return Arrays.hashCode(new Object[] {type, isPop, name, logo, url, priority});
    }

}
