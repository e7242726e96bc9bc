package com.garronor.privatedoctor.activities.profile.model;

/**
 * A keyword as its list item (keyword_item) shows it: the text, and a status that picks which of
 * the item's two marks shows (0 or another value).
 */
public class KeywordModel {

    private final String mKeyword;
    private final int mStatus;

    public KeywordModel(String keyword, int status) {
        mKeyword = keyword;
        mStatus = status;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public int getStatus() {
        return mStatus;
    }
}
