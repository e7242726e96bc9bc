/*
 * Minimal DAO contract: insert, clear, and lookup or delete by ID.
 */
package com.landelin.yifeng.work.provider.base;

public interface BaseDao<ID, T> {

    void insert(T t);

    boolean clear();

    T queryById(ID id);

    boolean deleteById(ID id);
}
