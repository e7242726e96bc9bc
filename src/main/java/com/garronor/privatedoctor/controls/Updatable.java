/*
 * Declares a single method that receives one entity of type E.
 */
package com.garronor.privatedoctor.controls;

public interface Updatable<E> {

    void update(E entity);
}
