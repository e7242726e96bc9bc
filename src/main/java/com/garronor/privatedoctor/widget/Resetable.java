package com.garronor.privatedoctor.widget;

/**
 * Implemented by screens that can be returned to their initial state on demand.
 */
public interface Resetable {
    
    /**
     * 调用该接口的 reset 的方法, 重置该界面
     */
    void reset();
    
}
