/*
 * Marks a method for callback on packets of each listed stanza type. It is kept at run time so
 * reflection can read it.
 */
package com.garronor.doctor.provider.service.ws.annotation;

import com.garronor.doctor.provider.service.ws.Stanza;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WSCallback {
    Stanza[] stanza();
}
