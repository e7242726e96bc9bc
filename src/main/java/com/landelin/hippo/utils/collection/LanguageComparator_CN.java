package com.landelin.hippo.utils.collection;

import com.landelin.hippo.utils.string.StringUtils;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders texts as a Chinese contact list does: by the pinyin of their characters (Latin letters
 * as themselves, case ignored), with texts that start with neither a letter nor a Chinese
 * character ("#") after all others.
 */
public class LanguageComparator_CN implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        boolean lhsOther = isOther(lhs);
        boolean rhsOther = isOther(rhs);
        if (lhsOther != rhsOther) {
            return lhsOther ? 1 : -1;
        }
        return sortKey(lhs).compareTo(sortKey(rhs));
    }

    private static boolean isOther(String text) {
        return text == null || "#".equals(StringUtils.getFirstChar(text));
    }

    static String sortKey(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String pinyin = StringUtils.pinyin(c);
            builder.append(pinyin != null ? pinyin : String.valueOf(c).toLowerCase(Locale.ROOT)).append(' ');
        }
        return builder.toString();
    }
}
