/*
 * Static helpers for the clinic schedule screens. They map a service-type label to its background
 * drawable and cell text, turn part-of-day bit flags into joined labels, and summarize a list of
 * ClinicPlan entries as one line of dates grouped by month. CLINIC_TYPE starts with built-in
 * labels. When the class loads, it is replaced by the user's stored types with NONE appended, so
 * lookups by label and by index both depend on that load. Plans are merged per day in a sorted map
 * before formatting, so several plans for one day become a single entry.
 */
package com.garronor.privatedoctor.activities.clinic;

import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.model.view.worksite.ProfileClinicItem;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 门诊帮助类
 */
public class ClinicUtil {

    private static final String TAG = "ClinicUtil";

    public static final String MONTH_FORMAT = "M月d日";
    public static final String MONTH_DAY_FORMAT = "d日";
    public static final String DAY_FORMAT = "d日";

    /**
     * Bit flags for the parts of the day. Bit i lines up with CLINIC_PART[i], so flags combine
     * with | and the full set is 7.
     */
    public static final int PART_FORENOON = 1;//上午
    public static final int PART_AFTERNOON = 2;//下午
    public static final int PART_NIGHT = 4;//晚上
    /**
     * Label for "no service". It stays the last entry of CLINIC_TYPE, both in the defaults and
     * after updateClinicTypes, so it pairs with the last background drawable.
     */
    public static final String NONE="无";
    /**     门诊类别背景 **/
    public static final int[] CLINIC_BACKGROUND = {
            R.drawable.bg_clinic_normal,
            R.drawable.bg_clinic_expert,
            R.drawable.bg_clinic_diploma,
            R.drawable.bg_clinic_special,
            R.drawable.bg_clinic_diagnosis,
            R.drawable.bg_clinic_none
    };

    /**     门诊时间段 **/
    public static final String[] CLINIC_PART = {
            "上午",
            "下午",
            "晚上"
    };
    /**     门诊服务类型    **/
    public static String[] CLINIC_TYPE = {
            "普通",
            "专家",
            "专科",
            "特需",
            "点诊",
            "无"
    };
    /**     门诊时间星期    **/
    public static final String[] CLINIC_WEEKDAY = {
            "",
            "周一" ,
            "周二" ,
            "周三" ,
            "周四" ,
            "周五" ,
            "周六" ,
            "周日"
    };

    /**     门诊星期文本    **/
    public static final String[] CLINIC_WEEKDAY_TITLE = {
            "周日",
            "周一" ,
            "周二" ,
            "周三" ,
            "周四" ,
            "周五" ,
            "周六"
    };

    public static final List<Integer> CLINIC_POSITION = new ArrayList<>();

    /**
     * Used for labels not found in CLINIC_TYPE, or found at an index past the end of
     * CLINIC_BACKGROUND.
     */
    public static final int DEFAULT_BACKGROUND = R.drawable.bg_clinic_normal;

    /**     门诊时间段文本    **/
    public static final String[] CLINIC_PART_ONE = {
            "上午" ,
            "" ,
            "" ,
            "" ,
            "" ,
            "" ,
            "" ,
            ""
    };
    /**
     * Like CLINIC_PART_ONE and CLINIC_PART_THREE, this holds eight slots: a part label followed by
     * seven blanks, matching the eight slots of CLINIC_WEEKDAY.
     */
    public static final String[] CLINIC_PART_TWO = {
            "下午" ,
            "" ,
            "" ,
            "" ,
            "" ,
            "" ,
            "" ,
            ""
    };
    public static final String[] CLINIC_PART_THREE = {
            "晚上" ,
            "" ,
            "" ,
            "" ,
            "" ,
            "" ,
            "" ,
            ""
    };

    /**     上午    **/
    private static List<ProfileClinicItem> itemMorningList = new ArrayList<>();

    /**     下午    **/
    private static List<ProfileClinicItem> itemAfternoonList = new ArrayList<>();

    /**     晚上    **/
    private static List<ProfileClinicItem> itemNightList = new ArrayList<>();

    /**
     * NONE is checked first so it always gets the last drawable, wherever it sits in CLINIC_TYPE.
     * Other labels use their CLINIC_TYPE index. For example, with seven custom types plus NONE,
     * the seventh type sits at index 6, past the six backgrounds, and falls through to
     * DEFAULT_BACKGROUND.
     */
    public static int getBackgroundResource(String typeText) {
        if (NONE.equals(typeText)) {
            return CLINIC_BACKGROUND[CLINIC_BACKGROUND.length - 1];
        }
        for (int i = 0; i < CLINIC_TYPE.length; i++) {
            if (CLINIC_TYPE[i].equals(typeText) && i < CLINIC_BACKGROUND.length) {
                return CLINIC_BACKGROUND[i];
            }
        }
        return DEFAULT_BACKGROUND;
    }

    /**
     * NONE shows as empty text but still gets its own background, because the lookup uses the
     * original label rather than the blanked text.
     */
    public static boolean setType(TextView tv, String typeText) {
        String text = typeText;
        if (NONE.equals(typeText)){
            text = "";
        }
        // The comparison is made before setText, so the result reflects whether the new text
        // differs from what the view showed before.
        boolean changed = !text.equals(tv.getText());
        tv.setBackgroundResource(getBackgroundResource(typeText));
        tv.setText(text);
        return changed;
    }

    /**
     * day must be 0–6: 0 gives Sunday and 1–6 give Monday to Saturday. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getDayOfWeekStr(int day) {
        return CLINIC_WEEKDAY_TITLE[day];
    }

    public static String getPartOfDay(int part) {
        // Values outside 1–7 return empty text early. This also protects the trailing-separator
        // trim below from running on an empty builder.
        if (part <= 0 || part > (PART_FORENOON | PART_AFTERNOON | PART_NIGHT)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CLINIC_PART.length; i++) {
            if (((1 << i) & part) != 0) {
                sb.append(CLINIC_PART[i]);
                sb.append("、");
            }
        }
        // Drops the trailing separator. For example, part 5 (binary 101) sets bits 0 and 2, giving
        // CLINIC_PART[0] and CLINIC_PART[2] joined by one separator.
        return sb.substring(0, sb.length() - 1);

    }

    public static boolean isNone(String serviceType){
        return NONE.equals(serviceType);
    }

    /**
     * Dates come out in ascending order because the map is sorted by day. Example: Mar 1 (part 1),
     * Mar 5 (part 2) and Apr 2 (part 3) give "3月1日(上午)、3月5日(下午)；4月2日(上午、下午)".
     */
    public static String getMonthClinicPlan(List<ClinicPlan> clinicPlans) {

        StringBuilder sb = new StringBuilder();
        TreeMap<Long, Integer> clinicMap = convertList2Map(clinicPlans);
        // Indexed by Calendar.MONTH, which runs 0–11, and marks months already written.
        boolean[] months = new boolean[13];
        Arrays.fill(months, false);
        boolean isHead = true;
        SimpleDateFormat sdf = new SimpleDateFormat(MONTH_FORMAT, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        for (Map.Entry<Long, Integer> entry : clinicMap.entrySet()) {
            // A separator is added before every entry except the first, because the builder is
            // empty at that point.
            if (sb.length() > 0) {
                sb.append("、");
            }
            calendar.setTimeInMillis(entry.getKey());
            int month = calendar.get(Calendar.MONTH);
            if (!months[month]) {
                // On the first date of a new month, the separator just appended is swapped for the
                // month separator. isHead keeps this from happening on the very first entry.
                if (!isHead && sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                    sb.append("；");
                }
                sb.append(sdf.format(calendar.getTime()));
                months[month] = true;
                isHead = false;
            } else {
                sb.append(sdf.format(calendar.getTime()));
            }
            sb.append("(").append(getPartOfDay(entry.getValue())).append(")");
        }
        return sb.toString();
    }

    /**
     * Keys are day values, so plans sharing a day are merged into one entry holding the union of
     * their parts.
     */
    private static TreeMap<Long, Integer> convertList2Map(List<ClinicPlan> clinicPlans) {
        TreeMap<Long, Integer> clinicMap = new TreeMap<>();
        for (ClinicPlan plan : clinicPlans) {
            insertMapEntry(clinicMap, plan);
        }
        return clinicMap;
    }

    /**
     * ORs the plan's part into any part already stored for that day. For example, parts 1 and 4 on
     * the same day become 5.
     */
    private static void insertMapEntry(TreeMap<Long, Integer> map, ClinicPlan plan) {
        Integer part = map.get(plan.getDay());
        if (part == null) {
            part = 0;
        }
        part |= plan.getPartOfDay();
        map.put(plan.getDay(), part);
    }

    /**     拿到用户所添加的门诊类型，并替换掉默认的门诊类型   **/
    public static void updateClinicTypes(){
        // Preference key 12L is read as a JSON array of strings. When it is empty, or parses to
        // null, the current CLINIC_TYPE is kept.
        String serviceTypeJson = new UserPreferenceManager().getValue(12L);
        if (!TextUtils.isEmpty(serviceTypeJson)){
            Gson gson = GsonHelper.getGsonInstance();
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
             ArrayList<String> list = gson.fromJson(serviceTypeJson,type);
            if (list!=null){
                // NONE is appended so it stays last and lines up with the last background
                // drawable.
                list.add("无");
                CLINIC_TYPE = list.toArray(new String[list.size()]);
            }
        }
    }

    static{
        // Runs once, when the class is first loaded. Types stored later are only picked up by
        // calling updateClinicTypes again.
        updateClinicTypes();
    }

    /**
     * Keeps only the plans whose service type equals typeText, in their original order.
     */
    public static List<ClinicPlan> getClinicPlanWithType(List<ClinicPlan> clinicPlans,String typeText){
        List<ClinicPlan> list = new ArrayList<>();
        for (ClinicPlan clinicPlan : clinicPlans){
            if(clinicPlan.getServiceType().equals(typeText)){
                list.add(clinicPlan);
            }
        }
        return list;
    }

    /**
     * Returns each distinct service type once, in first-seen order.
     */
    public static List<String> getClinicTypes(List<ClinicPlan> clinicPlans){
        List<String> list = new ArrayList<>();
        for (ClinicPlan clinicPlan : clinicPlans){
            if(!list.contains(clinicPlan.getServiceType())){
                list.add(clinicPlan.getServiceType());
            }
        }
        return list;
    }

}
