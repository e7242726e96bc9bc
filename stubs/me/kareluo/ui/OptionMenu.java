// Stand-in for OptionMenu (me.kareluo.ui:popmenu, not served): one item of a pop menu, titled by
// text or by a string resource.
package me.kareluo.ui;

import android.content.Context;
import android.support.annotation.StringRes;

public class OptionMenu {

    private String mTitle;

    @StringRes
    private int mTitleRes;

    public OptionMenu(String title) {
        mTitle = title;
    }

    public OptionMenu(@StringRes int titleRes) {
        mTitleRes = titleRes;
    }

    public String getTitle() {
        return mTitle;
    }

    String getTitle(Context context) {
        return mTitle != null ? mTitle : context.getString(mTitleRes);
    }
}
