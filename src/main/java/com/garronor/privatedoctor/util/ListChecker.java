package com.garronor.privatedoctor.util;

import java.util.List;

/**
 * 列表下标检查
 */
public class ListChecker {

    /**
     * Same rule as {@link ValidateUtil#validateList(List, int)}.
     */
    public static boolean isValidIndex(List<?> list, int index) {
        return ValidateUtil.validateList(list, index);
    }
}
