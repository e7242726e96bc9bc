/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.landelin.wrapper.http.base;

/**
 * 解析body为空的时候会抛出的异常，比如NULL，空json ({}, [], "", '')
 */

public class EmptyBodyException extends Exception {
    public EmptyBodyException(String message) {
        super(message);
    }
}
