/*
 * Declares a single method that receives one entity of type E.
 */
package com.garronor.privatedoctor.controls;

public interface Appendable<E> {
    void append(E entity);
}
