/*
 * Event bus: send pushes objects into one serialized publish processor, and toObservable hands out
 * a stream filtered to one class.
 */
package com.fenbemex.inovel.leon.utils;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Rx 事件总线
 */
public class RxBus {

    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public void send(Object object) {
        synchronized (RxBus.class) { //同步发送
            // With no subscribers the event is dropped, not kept for later subscribers.
            if (hasSubscribers()) {
                bus.onNext(object);
            }
            return;
        }
    }

    public <T> Flowable<T> toObservable(Class<T> tClass) {
        return bus.ofType(tClass);
    }

    public boolean hasSubscribers() {
        return bus.hasSubscribers();
    }
}
