/*
 * Keeps one instance per class. create looks the class up in a shared map, builds it reflectively
 * on the first request and returns the same object afterwards. synchronized stops two threads from
 * building two instances.
 */
package com.ms.base.service;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one cached instance per class, made through the class's (private) no-arg constructor.
 */
public class ServiceFactory {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized <T> T create(Class<T> cls) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            try {
                Constructor<T> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
            INSTANCES.put(cls, instance);
        }
        return cls.cast(instance);
    }
}
