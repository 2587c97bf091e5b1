/*
 * A process-wide singleton registry: on the first request for a class, get builds it by reflection
 * and stores it in a map. Because get is synchronized, concurrent first calls build only one
 * instance.
 */
package com.ms.monetize.base.instance;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One cached instance per class, made through its no-arg constructor, private or not.
 */
public final class InstanceFactory {
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private InstanceFactory() {
    }

    public static synchronized <T> T get(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                // A class that has no no-arg constructor, or whose constructor throws, fails here
                // and is not cached, so a later call tries again.
                throw new IllegalStateException("Cannot create " + clazz.getName(), e);
            }
            INSTANCES.put(clazz, instance);
        }
        return clazz.cast(instance);
    }
}
