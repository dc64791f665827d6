// Stand-in for the maker's message bus: delivers posted events on the main thread to registered @Subscriber methods.
package com.ss.android.messagebus;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.app.AbsApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BusProvider {
    private static final List<Object> sSubscribers = new CopyOnWriteArrayList<>();
    private static Object sOwner;

    public static synchronized void register(Object subscriber) {
        // Subscribers of an earlier application instance (a test run before) are dropped.
        if (sOwner != AbsApplication.getInst()) {
            sOwner = AbsApplication.getInst();
            sSubscribers.clear();
        }
        if (subscriber != null && !sSubscribers.contains(subscriber)) {
            sSubscribers.add(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        sSubscribers.remove(subscriber);
    }

    public static void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(event));
        }
    }

    private static void deliver(Object event) {
        for (Object subscriber : sSubscribers) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Class<?>[] params = method.getParameterTypes();
                    if (method.isAnnotationPresent(Subscriber.class) && params.length == 1
                            && params[0].isInstance(event) && sSubscribers.contains(subscriber)) {
                        invoke(subscriber, method, event);
                    }
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
