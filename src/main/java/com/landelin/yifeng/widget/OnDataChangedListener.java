/*
 * A single callback interface whose one method takes no arguments and returns nothing.
 */
package com.landelin.yifeng.widget;

public interface OnDataChangedListener {
    void onChanged();
}
