package com.ms.monetize.base.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The one event bus, with greenrobot EventBus 2's conventions: a subscriber's public onEvent(X)
 * methods run on the posting thread, its onEventMainThread(X) methods on the main thread. An event
 * goes to every such method whose parameter type it is an instance of. Events posted while one is
 * being delivered on the same thread are queued and delivered after it. The methods are made
 * accessible, so subscribers may be non-public classes.
 */
public class EventBus {
    private static final String TAG = "EventBus";

    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadLocal<Queue<Object>> pending = new ThreadLocal<Queue<Object>>() {
        @Override
        protected Queue<Object> initialValue() {
            return new LinkedList<>();
        }
    };
    private final ThreadLocal<Boolean> posting = new ThreadLocal<>();

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            String name = method.getName();
            if ((name.equals("onEvent") || name.equals("onEventMainThread"))
                    && method.getParameterTypes().length == 1) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(Object event) {
        Queue<Object> queue = pending.get();
        queue.add(event);
        if (Boolean.TRUE.equals(posting.get())) {
            return;
        }
        posting.set(true);
        try {
            Object next;
            while ((next = queue.poll()) != null) {
                deliver(next);
            }
        } finally {
            posting.set(false);
        }
    }

    /**
     * Same as post.
     */
    public void dispatch(Object event) {
        post(event);
    }

    private void deliver(final Object event) {
        Map<Object, List<Method>> snapshot;
        synchronized (this) {
            snapshot = new LinkedHashMap<>(subscribers);
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
            final Object subscriber = entry.getKey();
            for (final Method method : entry.getValue()) {
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if (onMain || method.getName().equals("onEvent")) {
                    invoke(subscriber, method, event);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(subscriber, method, event);
                        }
                    });
                }
            }
        }
    }

    /**
     * A subscriber unregistered in the meantime gets nothing; a subscriber's exception is logged.
     */
    private void invoke(Object subscriber, Method method, Object event) {
        if (!isRegistered(subscriber)) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + subscriber.getClass(),
                    e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Could not dispatch event " + event.getClass() + " to " + subscriber.getClass(), e);
        }
    }
}
