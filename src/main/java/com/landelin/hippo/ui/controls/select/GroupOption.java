package com.landelin.hippo.ui.controls.select;

import java.util.List;

/**
 * Group used by GroupListAdapter; the type and name together identify it within one adapter.
 */
public interface GroupOption<T extends ChildOption> {
    /**
     *获取组类型，用于区分不同的组类型(必须)
     */
     int getType();

    /**
     * 用于显示标题(必须)
     *
     * @return
     */
     String getName();

    /**
     * 组成元素的数量
     * @return
     */
     int getItemCount();

    /**
     * 按顺序增加组的组成元素
     * @param position
     * @param option
     */
     void addItem(int position, T option);

    void addItem(T option);

    /**
     * 获取组成元素列表
     * @return
     */
     List<T> getItemList();

    /**
     * 根据位置获取组成元素
     * @param groupPosition
     * @return
     */
     T getChild(int groupPosition);

    /**
     * 渲染顺序(想要渲染的字段，应该通过重写这个方法或者将子Child的序列号作为Group的序列号)
     * @return group的序列号
     */
    int getSeq();
}
