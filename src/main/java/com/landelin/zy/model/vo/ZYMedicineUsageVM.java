/*
 * Wraps one usage entry and keeps the editable choices for it: take time, take way, taboo text,
 * and one integer value per placeholder in the entry's suggest template. reset() seeds these from
 * the suggest data, taking the first time and way and each parameter's default, and finds the
 * position of the first {count}. fill() instead loads them from a saved medicine type.
 * getUsageString() writes the values into the template by position, and getCount() reads the value
 * at the {count} position. The template, parameters and option lists are fetched through
 * usage.getSuggest() on every call and come back null when it is null.
 */
package com.landelin.zy.model.vo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.landelin.zy.ZYStore;
import com.landelin.zy.model.po.ZYMedicineType;
import com.landelin.zy.model.po.ZYMeteringValue;
import com.landelin.zy.utils.ZYUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZYMedicineUsageVM {
    private static final String TAG = "ZYMedicineUsageVM";
    public static final String COUNT = "{count}";
    /**
     * Matches either placeholder kind; both kinds are numbered together in order of appearance, so
     * the i-th match of either kind takes values[i].
     */
    public static final Pattern PATTERN = Pattern.compile("(\\{count\\})|(\\{value\\})");

    /**
     * 模板中第一个{count}参数的位置；没有{count}时为负数
     */
    private int index;
    private String taboo;
    /**
     * 模板中各参数的配置值
     */
    private List<Integer> values = new ArrayList<>();
    private String takeTime;
    private String takeWay;
    @NonNull
    private ZYMedicineTypeVO.Usage usage;

    public ZYMedicineUsageVM(@NonNull ZYMedicineTypeVO.Usage usage) {
        this.usage = usage;
    }

    /**
     * Until this or fill() runs, index is 0 and values is empty, so no placeholder has a value to
     * take.
     */
    public void reset() {
        List<String> takeTimes = getTakeTimes();
        if (!ZYUtils.isEmpty(takeTimes)) {
            takeTime = takeTimes.get(0);
        }
        List<String> takeWays = getTakeWays();
        if (!ZYUtils.isEmpty(takeWays)) {
            takeWay = takeWays.get(0);
        }
        String template = this.getTemplate();
        if (!TextUtils.isEmpty(template)) {
            Matcher matcher = PATTERN.matcher(template);
            // Counts down once per {value} and flips the sign at the first {count}: for
            // "{value}x{value}y{count}" index goes -1, -2 and then becomes 2, the position of that
            // {count}. If there is no {count}, the loop ends with index at minus the number of
            // placeholders. An empty template leaves index as it was.
            index = 0;
            while (matcher.find()) {
                if (COUNT.equalsIgnoreCase(matcher.group())) {
                    index = -index;
                    break;
                } else {
                    --index;
                }
            }
        }
        List<ZYMedicineTypeVO.Suggest.TemplateParam> templateParams = this.getTemplateParams();
        // When there are no parameters, the current values are kept rather than cleared.
        if (!ZYUtils.isEmpty(templateParams)) {
            this.values.clear();
            for (ZYMedicineTypeVO.Suggest.TemplateParam templateParam : templateParams) {
                this.values.add(templateParam.getDefaultValue());
            }
        }

        // Taboo is not seeded from the suggest data; it restarts as null and is built up by
        // appendTaboo() or setTaboo().
        this.taboo = null;
    }

    public long getId() {
        return usage.getId();
    }

    public String getName() {
        return usage.getName();
    }

    public List<String> getTakeTimes() {
        ZYMedicineTypeVO.Suggest suggest = usage.getSuggest();
        if (suggest != null) {
            return suggest.getTakeTime();
        }
        return null;
    }

    public List<String> getTakeWays() {
        ZYMedicineTypeVO.Suggest suggest = usage.getSuggest();
        if (suggest != null) {
            return suggest.getTakeWay();
        }
        return null;
    }

    public String getTemplate() {
        ZYMedicineTypeVO.Suggest suggest = usage.getSuggest();
        if (suggest != null) {
            return suggest.getTemplate();
        }
        return null;
    }

    public List<ZYMedicineTypeVO.Suggest.TemplateParam> getTemplateParams() {
        ZYMedicineTypeVO.Suggest suggest = usage.getSuggest();
        if (suggest != null) {
            return suggest.getTemplateParams();
        }
        return null;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public String getTakeWay() {
        return takeWay;
    }

    public String getTaboo() {
        return taboo;
    }

    /**
     * Empty or null input is ignored, and pieces are joined with no separator, so appending "a"
     * then "b" gives "ab".
     */
    public void appendTaboo(String taboo) {
        if (!TextUtils.isEmpty(taboo)) {
            if (this.taboo == null) {
                this.taboo = taboo;
            } else {
                this.taboo += taboo;
            }
        }
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public void setTakeWay(String takeWay) {
        this.takeWay = takeWay;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Pads the stored list itself, not a copy, with parameter defaults for any position it lacks:
     * with three parameters and values [5], it becomes [5, d1, d2]. Values beyond the parameter
     * count are kept.
     */
    public List<Integer> getValues() {
        List<ZYMedicineTypeVO.Suggest.TemplateParam> templateParams = this.getTemplateParams();
        if (!ZYUtils.isEmpty(templateParams)) {
            if (values == null) {
                values = new ArrayList<>();
            }
            if (values.size() < templateParams.size()) {
                for (int i = values.size(); i < templateParams.size(); ++i) {
                    values.add(templateParams.get(i).getDefaultValue());
                }
            }
        }
        return values;
    }

    /**
     * Reads the stored values directly, without the padding getValues() adds, and wraps each one
     * in a new ZYMeteringValue; an empty list yields an empty RealmList.
     */
    public RealmList<ZYMeteringValue> getUsageValues() {
        RealmList<ZYMeteringValue> realmList = new RealmList<>();
        if (!ZYUtils.isEmpty(values)) {
            for (Integer value : values) {
                realmList.add(new ZYMeteringValue(value));
            }
        }
        RealmList<ZYMeteringValue> result = new RealmList<>();
        result.addAll(realmList);
        return result;
    }

    public void setValues(List<Integer> values) {
        // The copy is taken before clear() because the caller may pass this object's own list,
        // such as the one returned by getValues(). Clearing first would then empty the source and
        // lose every value.
        List<Integer> copy = values == null ? null : new ArrayList<>(values);
        this.values.clear();
        if (copy != null) {
            this.values.addAll(copy);
        }
    }

    /**
     * Replaces the values with those of the metering entries, in order; null leaves the list
     * empty.
     */
    public void setValues(RealmList<ZYMeteringValue> values) {
        this.values.clear();
        if (values != null) {
            for (ZYMeteringValue value : values) {
                this.values.add(value.getValue());
            }
        }
    }

    /**
     * Returns the value at the {count} position found by reset(), or 0 when that position is
     * negative or past the end. For example, index 2 with values [3, 7, 10] gives 10.
     */
    public int getCount() {
        if (!ZYUtils.isEmpty(values) && index >= 0 && index < values.size()) {
            return values.get(index);
        } else {
            return 0;
        }
    }

    /**
     * An empty or null template logs a warning and yields "". Placeholders with no matching value
     * stay in the text unchanged.
     */
    public String getUsageString() {
        String template = this.getTemplate();
        if (TextUtils.isEmpty(template)) {
            ZYStore.logW(TAG, "template is empty.");
            return "";
        }
        StringBuilder sb = new StringBuilder(template);
        if (!ZYUtils.isEmpty(values)) {
            Matcher matcher = PATTERN.matcher(template);
            replace(matcher, sb, 0);
        }
        return sb.toString();
    }

    /**
     * Recurses before replacing, so matches are replaced from last to first. Start and end come
     * from the unchanged template, and each replacement can change the builder's length, so
     * working backwards keeps the earlier offsets valid. With "每次{value}克{count}次" and values [10,
     * 3], {count} becomes 3 first, then {value} becomes 10. Recursion depth equals the number of
     * placeholders.
     */
    public void replace(Matcher matcher, StringBuilder builder, int i) {
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            replace(matcher, builder, i + 1);
            if (isSafe(values, i)) {
                builder.replace(start, end, String.valueOf(values.get(i)));
            }
        }
    }

    private static <E> boolean isSafe(Collection<E> collection, int index) {
        return collection != null && index >= 0 && index < collection.size();
    }

    /**
     * Overwrites takeTime, takeWay, taboo and values with the saved medicine type's data; index is
     * not recomputed here.
     */
    public void fill(ZYMedicineType medicineType) {
        setValues(medicineType.getValues());
        takeTime = medicineType.getTakeTime();
        takeWay = medicineType.getTakeWay();
        taboo = medicineType.getTaboo();
    }
}
