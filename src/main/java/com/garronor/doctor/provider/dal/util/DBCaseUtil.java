package com.garronor.doctor.provider.dal.util;

import com.landelin.hippo.utils.ValueUtils;

/**
 * 用来生成Sql语句中的子句。
 */
public class DBCaseUtil {

    /**
     * 拼接出计划类型的子句，如 eventTypes: 1, 2，结果为：and ( event_type = 1 or  event_type = 2 )
     *
     * @param eventTypes 计划类型列表
     */
    public static StringBuilder generateScheduleEventTypeSubCase(int[] eventTypes) {
        return generateScheduleEventTypeSubCase(null, eventTypes);
    }
    /**
     * 拼接出计划类型的子句，如 alias: a，eventTypes: 1, 2，结果为：and (a .event_type = 1 or a .event_type = 2 )
     *
     * @param alias      表或视图的别名
     * @param eventTypes 计划类型列表
     */
    public static StringBuilder generateScheduleEventTypeSubCase(String alias, int[] eventTypes) {
        // Null or empty eventTypes yields an empty builder, so callers can always append the
        // result to a query.
        StringBuilder sub = new StringBuilder();
        if (eventTypes != null && eventTypes.length > 0) {
            final int count = eventTypes.length;
            sub.append(" and (");

            for (int i = 0; i < count; i++) {
                sub.append(i == 0 ? "" : " or ");
                // A blank alias gives a bare column. Alias "a" gives "a .event_type", which SQLite
                // accepts because whitespace around the dot is allowed.
                sub.append(ValueUtils.isBlank(alias) ? " " : (alias + " ."));
                sub
                        .append("event_type = ")
                        .append(eventTypes[i])
                        .append(" ");
            }

            // Example: alias "a" with types {1, 2} gives " and ( a .event_type = 1  or a
            // .event_type = 2 ) ".
            sub.append(") ");
        }
        return sub;
    }

}
