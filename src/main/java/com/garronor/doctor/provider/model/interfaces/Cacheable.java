/*
 * Contract for objects that return their cached content typed as the requested class.
 */
package com.garronor.doctor.provider.model.interfaces;

public interface Cacheable {

    <T> T getCacheContent(Class<T> clazz);

}
