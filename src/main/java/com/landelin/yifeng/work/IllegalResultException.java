/*
 * Checked exception for an unusable result, such as YFRequestCallback's null response body.
 */
package com.landelin.yifeng.work;

/**
 * 非法返回异常， 可以是字段里没有返回值
 */
public class IllegalResultException extends Exception {
    public IllegalResultException() {

    }
    public IllegalResultException(String detailMessage) {
        super(detailMessage);
    }
}
