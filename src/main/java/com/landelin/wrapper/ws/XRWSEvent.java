/*
 * Runtime-kept method annotation naming the stanzas a method subscribes to; XRWSEventProcessor
 * reads it by reflection.
 */
package com.landelin.wrapper.ws;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface XRWSEvent {
    XRStanza[] stanza();
}
