/*
 * Registers four content URI patterns under one authority in a shared UriMatcher, each mapped to
 * an integer code from 1 to 4. In these patterns "*" matches one text segment and "#" matches one
 * numeric segment, so "drug_chest/drug/abc/7" gives 2 and "drug_chest/identify/7" gives 3.
 */
package com.landelin.yifeng.work.provider;

import android.content.UriMatcher;

public class YFProviderConstants {
    /**
     * 表路径
     */
    private static final String PATH_DRUG_CHEST = "drug_chest/drug/*";
    private static final String PATH_DRUG_CHEST_ID = "drug_chest/drug/*/#";
    private static final String PATH_DRUG_CHEST_IDENTIFY_ID = "drug_chest/identify/#";
    private static final String PATH_DRUG_CHEST_IDENTIFY_ID2 = "drug_chest/drug/*/identify/#";

    static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.landelin.yifeng.provider", PATH_DRUG_CHEST, 1);
        uriMatcher.addURI("com.landelin.yifeng.provider", PATH_DRUG_CHEST_ID, 2);
        uriMatcher.addURI("com.landelin.yifeng.provider", PATH_DRUG_CHEST_IDENTIFY_ID, 3);
        uriMatcher.addURI("com.landelin.yifeng.provider", PATH_DRUG_CHEST_IDENTIFY_ID2, 4);
    }
}
