/*
 * Callback contract that declares one annotation class and handles each method carrying it.
 */
package com.landelin.hippo.service.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * method processor
 */
public interface MethodProcessor {

    Class<? extends Annotation> getAnnotationClass();

    void escapeMethod(Object owner, Method method);

}
