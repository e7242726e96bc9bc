package com.landelin.yifeng.core;

public interface YFHandler {

    /**
     * Used as the prefix of the current user identifier.
     */
    long getLoginId();

    /**
     * 根据 T 生成对应的服务对象
     * @param tClass 服务接口类
     * @return 服务对象
     */
    @SuppressWarnings("unused")
    <T> T createService(Class<T> tClass);

}
