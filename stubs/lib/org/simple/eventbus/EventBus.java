// Stand-in for AndroidEventBus's EventBus (not served by any registry): posts to tagged @Subscriber methods on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus instance = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event, final String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Object s : subscribers) {
                    // 只查订阅者自己的类声明的方法 (应用里只有 MainActivity 订阅，方法在它自己身上)
                    for (Method m : s.getClass().getDeclaredMethods()) {
                        Subscriber sub = m.getAnnotation(Subscriber.class);
                        Class<?>[] types = m.getParameterTypes();
                        if (sub != null && sub.tag().equals(tag) && types.length == 1 && types[0].isInstance(event)) {
                            try {
                                m.setAccessible(true);
                                m.invoke(s, event);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
