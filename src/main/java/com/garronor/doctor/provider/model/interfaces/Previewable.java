package com.garronor.doctor.provider.model.interfaces;

/**
 *
 * 实现此接口的listItem点击可以预览媒体文件
 *
 */
public interface Previewable {
    /**
     * http://开头的字串为url<br>
     * 其余均为local file path<br>
     */
    String getPathOrUrl();
}
