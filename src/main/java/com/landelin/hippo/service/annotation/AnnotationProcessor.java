/*
 * Scans an owner object's class by reflection and hands each annotated method and public field to
 * the processor registered for that annotation. Processors are added first with addMethodProcessor
 * and addFieldProcessor, then traverseClass walks the class once. traverseMethod instead applies a
 * single processor directly without storing it. Subclasses may override getAnnotationClass and
 * escapeAnnotationClass to handle an annotation on the class itself.
 */
package com.landelin.hippo.service.annotation;

import android.support.annotation.NonNull;

import com.landelin.hippo.utils.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * annotation processor
 */
public class AnnotationProcessor {

    private static final String TAG = "annotation";
    private final Class<?> mClazz;
    private LinkedList<MethodProcessor> mMethodProcessorList = new LinkedList<>();
    private LinkedList<FieldProcessor> mFieldProcessorList = new LinkedList<>();

    private final Object mOwner;

    /**
     * The class is taken from the owner here, and every processor later receives this same owner
     * instance.
     */
    protected AnnotationProcessor(@NonNull Object owner) {
        mClazz = owner.getClass();
        mOwner = owner;
    }

    public static AnnotationProcessor obtain(@NonNull Object owner) {
        return new AnnotationProcessor(owner);
    }

    public void traverseClass() {
        try {
            // The base getAnnotationClass returns null, so isPresent is false and this class-level
            // step is skipped unless a subclass overrides it.
            if (isPresent(getAnnotationClass())) {
                escapeAnnotationClass(mClazz.getAnnotation(getAnnotationClass()));
            }

            // getDeclaredMethods includes private methods but not inherited ones, while getFields
            // below includes inherited public fields but no non-public ones.
            for (Method method : mClazz.getDeclaredMethods()) {
                escapeMethod(method);
            }
            for (Field field : mClazz.getFields()) {
                escapeField(field);
            }
        } catch (Exception e) {
            // Any exception from a processor ends the whole traversal here and is only logged;
            // traverseMethod has no such catch.
            Logger.e(TAG, e);
        }
    }

    public AnnotationProcessor traverseMethod(MethodProcessor processor) {
        for (Method method : mClazz.getDeclaredMethods()) {
            if (method.isAnnotationPresent(processor.getAnnotationClass())) {
                processor.escapeMethod(mOwner, method);
            }
        }
        return this;
    }

    private void escapeField(Field field) {

        for (FieldProcessor processor : mFieldProcessorList) {
            if (field.isAnnotationPresent(processor.getAnnotationClass())) {
                processor.escapeField(mOwner, field);
            }
        }
    }

    @SuppressWarnings("unused")
    protected void escapeMethod(Method method) {
        for (MethodProcessor processor : mMethodProcessorList) {
            if (method.isAnnotationPresent(processor.getAnnotationClass())) {
                processor.escapeMethod(mOwner, method);
            }
        }
    }

    @SuppressWarnings("unused")
    protected void escapeAnnotationClass(Annotation annotation) {

    }

    protected boolean isPresent(Class<? extends Annotation> annotationClass) {
        return annotationClass != null && mClazz.isAnnotationPresent(annotationClass);
    }

    protected Class<? extends Annotation> getAnnotationClass() {
        return null;
    }

    public AnnotationProcessor addFieldProcessor(FieldProcessor processor) {
        for (FieldProcessor fieldProcessor : mFieldProcessorList) {
            // Classes are compared by identity, so adding a second processor for the same
            // annotation class throws IllegalAccessError and leaves the list unchanged.
            if (fieldProcessor.getAnnotationClass() == processor.getAnnotationClass()) {
                throw new IllegalAccessError("Field processor annotation class must not be unique in the list.");
            }
        }
        mFieldProcessorList.add(processor);
        return this;
    }

    public AnnotationProcessor addMethodProcessor(MethodProcessor processor) {
        for (MethodProcessor methodProcessor : mMethodProcessorList) {
            if (methodProcessor.getAnnotationClass() == processor.getAnnotationClass()) {
                throw new IllegalAccessError("Field processor annotation class must not be unique in the list.");
            }
        }
        mMethodProcessorList.add(processor);
        return this;
    }

}
