/*
 * Marks a method to be called for packets of the listed stanza types; read reflectively at
 * runtime.
 */
package com.landelin.service.annotation;

import com.landelin.service.ws.Stanza;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WSCallback {
    Stanza[] stanza();
}
