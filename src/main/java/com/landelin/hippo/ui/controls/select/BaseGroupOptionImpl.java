/*
 * Base GroupOption that keeps its children in a caller-supplied list and forwards count, add and
 * lookup calls to it. The list is stored by reference, so items added through addItem also appear
 * in the caller's list, and the reverse holds too. Subclasses supply getType and getName.
 */
package com.landelin.hippo.ui.controls.select;

import java.util.List;

public abstract class BaseGroupOptionImpl<T extends ChildOption> implements GroupOption<T> {
    private List<T> childOptionList;


    public BaseGroupOptionImpl(List<T> childOptionList) {
        this.childOptionList = childOptionList;
    }

    public void setChildOptionList(List<T> childOptionList) {
        this.childOptionList = childOptionList;
    }

    @Override
    public int getItemCount() {
        return childOptionList.size();
    }

    /**
     * GroupListAdapter sorts groups by this value with a stable sort, so groups that all return 0
     * keep their insertion order.
     */
    public int getSeq() {
        return 0;
    }

    @Override
    public void addItem(int position, T option) {
        this.childOptionList.add(position, option);
    }

    @Override
    public void addItem(T option) {
        this.childOptionList.add(option);
    }

    @Override
    public List<T> getItemList() {
        return childOptionList;
    }

    public T getChild(int i) {
        return childOptionList.get(i);
    }
}
