/*
 * Delivers each published event to every handler subscribed to the event's exact type, each on the
 * executor stored with it. Subscribing, unsubscribing and the pending-queue swap lock on the
 * instance, while work is handed to executors outside the lock. Until
 * enablePublishingAndFlushPending runs, publish only queues. That call replays the queue through
 * publish in arrival order, and later events go out at once.
 */
package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

/**
 * Keeps, for each event type, a map from handler to the executor it runs on. Published events are
 * queued until enablePublishingAndFlushPending() releases them.
 */
class x implements Subscriber, Publisher {
    /**
     * Used by the two-argument subscribe.
     */
    private final Executor defaultExecutor;

    /**
     * Keyed by event class. Each value is a ConcurrentHashMap, so subscribing one handler twice
     * for a type keeps only its latest executor.
     */
    private final Map handlerMap = new HashMap();

    // Events published before enablePublishingAndFlushPending() is called are held here
    private Queue pendingEvents = new ArrayDeque();

    @Override
    public synchronized void subscribe(Class type, Executor executor, EventHandler handler) {
        // A null type, handler or executor throws NullPointerException before any map changes.
        if (type == null) {
            throw new NullPointerException();
        }
        if (handler != null) {
            if (executor == null) {
                throw new NullPointerException();
            }
            if (!this.handlerMap.containsKey(type)) {
                this.handlerMap.put(type, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.handlerMap.get(type)).put(handler, executor);
        } else {
            throw new NullPointerException();
        }
    }

    @Override
    public void publish(Event event) {
        if (event == null) {
            throw new NullPointerException();
        }
        // Checking and adding under the lock keeps an event from entering the queue after the
        // flush has taken it.
        synchronized (this) {
            Queue queue = this.pendingEvents;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        // The set is a live view of a concurrent map, so subscriptions that change during dispatch
        // do not break the iteration.
        for (Map.Entry entry : (Set<Map.Entry>) getHandlers(event)) {
            ((Executor) entry.getValue()).execute(w.of(entry, event));
        }
    }

    private synchronized Set getHandlers(Event event) {
        Map map = (Map) this.handlerMap.get(event.getType());
        // An event type nobody subscribed to yields an empty set, so the event is dropped.
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    @Override
    public void subscribe(Class type, EventHandler handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    /**
     * Drops the handler's entry for the type; an unknown type or handler changes nothing.
     */
    @Override
    public synchronized void unsubscribe(Class type, EventHandler handler) {
        Map map = (Map) this.handlerMap.get(type);
        if (map != null) {
            map.remove(handler);
        }
    }

    x(Executor defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    void enablePublishingAndFlushPending() {
        Queue queue;
        synchronized (this) {
            if (this.pendingEvents != null) {
                queue = this.pendingEvents;
                // Nulling the field switches publish to direct dispatch; a second call finds null
                // and does nothing.
                this.pendingEvents = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                publish((Event) it.next());
            }
        }
    }
}
