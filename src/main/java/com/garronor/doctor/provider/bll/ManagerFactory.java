/*
 * A process-wide cache of manager instances, one per class. Each instance is created by reflection
 * through its no-argument constructor and held by a soft reference, so the garbage collector may
 * reclaim idle managers. getManager serialises lookups on the class lock and recreates an instance
 * whose reference has been cleared. Cleared references are placed on a shared queue, and
 * cleanCache drains that queue to drop map entries that no longer point to a manager.
 */
package com.garronor.doctor.provider.bll;

import com.landelin.hippo.utils.log.Logger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Manager的工厂类
 */
public class ManagerFactory {

    private final static String TAG = ManagerFactory.class.getSimpleName();

    private static class ManagerFactorHolder {
        private static ManagerFactory instance = new ManagerFactory();
    }

    public static ManagerFactory getInstance() {
        return ManagerFactorHolder.instance;
    }

    /**
     * The queue is assigned in the private constructor, so it exists once the holder creates the
     * single instance; every MySoftRef registers with it.
     */
    private static ReferenceQueue<Object> queue;

    private static class MySoftRef extends SoftReference<Object> {
        /**
         * The key lets cleanCache find the map entry that belongs to a reference taken from the
         * queue.
         */
        private Class<?> _key = null;

        public MySoftRef(Object o, Class<?> key) {
            super(o, ManagerFactory.queue);
            _key = key;
        }
    }

    /**
     * 创建对象
     */
    private ManagerFactory() {
        // 初始化引用对象队列
        queue = new ReferenceQueue<Object>();
    }

    private Hashtable<Class<?>, MySoftRef> hashRefs = new Hashtable<Class<?>, MySoftRef>();

    public static <T> T getManager(Class<T> clazz) {
        synchronized (ManagerFactory.class) {
            // The class lock covers this path only; a direct call to createIfNotExist runs without
            // it.
            return ManagerFactory.getInstance().createIfNotExist(clazz);
        }
    }

    public <T> T createIfNotExist(Class<T> clazz) {
        MySoftRef ref = hashRefs.get(clazz);
        try {
            if (ref == null) {
                T obj = clazz.newInstance();
                ref = new MySoftRef(obj, clazz);
                hashRefs.put(clazz, ref);
            }
            // 软引用已被回收时重新创建
            if (ref.get() == null) {
                ref.clear();
                T obj = clazz.newInstance();
                ref = new MySoftRef(obj, clazz);
                hashRefs.put(clazz, ref);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            Logger.e(TAG, e);
        }
        return (T) ref.get();
    }

    // 清除垃圾SoftReference对象
    public void cleanCache() {
        Object obj;
        while ((obj = queue.poll()) != null) {
            synchronized (hashRefs) {
                // The identity check removes an entry only while the map still holds this exact
                // reference, so a replacement created after the old manager was collected stays in
                // place when the old reference is polled.
                if (hashRefs.get(((MySoftRef) obj)._key) == obj) {
                    hashRefs.remove(((MySoftRef) obj)._key);
                }
            }
        }
    }

}
