/*
 * Event bus for passing objects between components. post pushes each object into a serialized
 * PublishProcessor, and register returns that same stream filtered to one class. getInstance and
 * getInstance2 return separate buses with their own processors, so events on one never reach the
 * other. Only subscribers present at post time receive an event, and nothing is kept for later
 * ones.
 */
package com.syvovio.ipp.rxbus;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Rxjava2实现建议事件总线,简称RxBus,实现事件的接收与发送,实现APP内各个组建的解耦.\
 * 只有当事件的接受者完成接收事件的线程的初始化后,才允许事件发送者发送事件.否则可能会出现丢失事件的问题(丢事件)
 */

public class RxBus {

    /**
     * 懒汉式单例模式,内部类加载时并不会初始化它，故可以支持延迟加载。至于线程安全，
     * 并不是一个绝对的概念，只是说它将线程安全的处理交给了Java虚拟机来处理。那么由于
     * JVM保证了只有一个线程可以执行类的初始化方法（即：<clinit>）所以可以认为它是线程安全的。
     */
    private static class Holder {
        private static RxBus instance = new RxBus();
        private static RxBus instance2 = new RxBus();
    }

    /**
     * Rxjava2使用FlowableProcessor替代之前1.0的Subject主要是为了解决Rxjava2推出的背压机制，即对流控的处理.
     * FlowableProcessor主要是作用于Flowable，默认有BehaviorProcessor及PublishProcessor等。
     */
    private final FlowableProcessor<Object> mBus;

    private RxBus() {
        // toSerialized lets several threads call onNext at once while subscribers still receive
        // one event at a time.
        mBus = PublishProcessor.create().toSerialized();
    }

    /**
     * 获取单例
     */
    public static RxBus getInstance() {
        return Holder.instance;
    }

    public static RxBus getInstance2() {
        return Holder.instance2;
    }

    /**
     * 发送一个新的事件
     */
    public void post(@NonNull Object object) {
        mBus.onNext(object);
    }

    /**
     * 根据传递的 eventType 类型返回特定类型(eventType)的 被观察者
     */
    public <T> Flowable<T> register(Class<T> eventType) {
        // ofType filters by instance check and casts, so an event of a subclass also reaches a
        // subscriber registered for its superclass.
        return mBus.ofType(eventType);
    }

    /**
     * 解除总线
     */
    public void unregisterAll() {
        // Completes the processor: current subscribers finish, later posts are ignored, and
        // streams registered afterwards complete at once.
        mBus.onComplete();
    }

    /**
     * 是否存在订阅者
     */
    public boolean hasSubscribers() {
        return mBus.hasSubscribers();
    }
}
