/*
 * Gives an item a boxed identity id, which may be null.
 */
package com.landelin.yifeng.work.provider.po;

public interface YFIdentification {

    Long getIdentifyId();
}
