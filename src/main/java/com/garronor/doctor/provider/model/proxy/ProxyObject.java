/*
 * Wraps a value of type T together with an int tag that marks it as a placeholder (TYPE_HOLDER) or
 * a real object (TYPE_REAL). Both setters return this, so calls can chain, e.g.
 * setObj(x).setType(TYPE_REAL).
 */
package com.garronor.doctor.provider.model.proxy;

import java.io.Serializable;

/**
 * 代理模式, Object对象封装
 *
 */
public class ProxyObject<T> implements Serializable{

    /**
     * 占位符
     */
    public static final int TYPE_HOLDER = 1;
    /**
     * 真实对象
     */
    public static final int TYPE_REAL = 2;

    protected T obj;

    /**
     * Any int is accepted; only the two constants above carry a meaning in this class.
     */
    protected int type;

    /**
     * Every new wrapper starts tagged TYPE_HOLDER, even when obj is non-null; callers switch it
     * with setType.
     */
    public ProxyObject(T obj) {
        this.obj = obj;
        this.type = TYPE_HOLDER;
    }

    public T getObj() {
        return obj;
    }

    public ProxyObject<T> setObj(T obj) {
        this.obj = obj;
        return this;
    }

    public int getType() {
        return type;
    }

    public ProxyObject<T> setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        // Prints "null" when obj is null.
        return "ProxyObject{" +
                "obj: " + obj +
                "}";
    }
}
