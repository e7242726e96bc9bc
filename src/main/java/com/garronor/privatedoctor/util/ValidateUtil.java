package com.garronor.privatedoctor.util;

import java.util.List;

/**
 * 校验工具
 */
public class ValidateUtil {

    /**
     * Whether position is an index into list; false for a null list or a position outside it,
     * such as -1 from a list header.
     */
    public static boolean validateList(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }
}
