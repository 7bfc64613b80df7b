package com.calnovia.xsxparent.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. post reaches current subscribers of the event's class; postSticky also
 * keeps the last event of each class, which a later toObservableSticky subscriber receives first.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object> bus;
    private final Map<Class<?>, Object> stickyEvents;

    private RxBus() {
        bus = PublishSubject.create().toSerialized();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /**
     * Like toObservable, but starts with the last sticky event of that class, if any.
     */
    public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        Observable<T> observable = bus.ofType(eventType);
        Object event = stickyEvents.get(eventType);
        if (event == null) {
            return observable;
        }
        return observable.startWith(eventType.cast(event));
    }

    public void removeAllStickyEvents() {
        stickyEvents.clear();
    }
}
