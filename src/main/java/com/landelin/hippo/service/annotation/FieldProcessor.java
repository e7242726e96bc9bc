/*
 * Callback contract that declares one annotation class and handles each field carrying it.
 */
package com.landelin.hippo.service.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * field processor
 */
public interface FieldProcessor {
    Class<? extends Annotation> getAnnotationClass();

    void escapeField(Object owner, Field field);
}
