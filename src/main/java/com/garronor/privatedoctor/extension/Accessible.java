/*
 * Callback contract for handling an AccessMessage and returning a boolean.
 */
package com.garronor.privatedoctor.extension;

public interface Accessible {

    boolean onAccessMessage(AccessMessage message);
}
