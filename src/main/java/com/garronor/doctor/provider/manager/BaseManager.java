package com.garronor.doctor.provider.manager;

import com.garronor.doctor.provider.bll.application.ApplicationManager;

/**
 * The base manager.
 */
public abstract class BaseManager<T, ID> {

    /**
     * Delete a record.
     * @param t
     */
    public abstract void delete(T t);

    /**
     * Delete a record by id.
     * @param id
     */
    public abstract void deleteById(ID id);

    /**
     * Insert a new record
     * Update a record if exists.
     * @param t
     */
    public abstract void createOrUpdate(T t);

    /**
     * Get login id directly.
     * @return login id.
     */
    public long getLoginId(){
        // Reads the login id from ApplicationManager on every call, so subclasses always see the
        // current login.
        return ApplicationManager.getLoginId();
    }
}
