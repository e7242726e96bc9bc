/*
 * A display copy of a cached Navigation with its name, url, logo and priority; the source's
 * priority must be non-null, because it is unboxed to int.
 */
package com.garronor.doctor.provider.dal.pojo;

/**
 * 由本地缓存的 Navigation 构造，只用于导航数据展示，附带提醒红点的状态
 */
public class NavigationModel extends Navigation {

    private boolean showMsgDot = false;

    public NavigationModel(Navigation cacheModel) {
        super(cacheModel.getName(), cacheModel.getUrl(), cacheModel.getLogo(), cacheModel.getPriority());
    }

    public boolean isShowMsgDot() {
        return showMsgDot;
    }

}
