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

/**
 * Keeps, for each event type, a map from handler to the executor it runs on. Published events are
 * queued until a() releases them.
 */
class x implements c.b.c.j.d_2, c.b.c.j.c_2 {
    private final Executor c;

    private final Map a = new HashMap();

    // Events published before a() is called are held here
    private Queue b = new ArrayDeque();

    /**
     * Type, handler and executor must all be non-null. Registering the same handler again for a
     * type replaces its executor; it does not add a second entry.
     */
    @Override
    public synchronized void a(Class type, Executor executor, c.b.c.j.b_2 handler) {
        if (type == null) {
            throw new NullPointerException();
        }
        if (handler != null) {
            if (executor == null) {
                throw new NullPointerException();
            }
            if (!this.a.containsKey(type)) {
                this.a.put(type, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
        } else {
            throw new NullPointerException();
        }
    }

    public void a(c.b.c.j.a_2 event) {
        if (event == null) {
            throw new NullPointerException();
        }
        synchronized (this) {
            // While the queue exists, events are only queued. Dispatch happens outside the lock,
            // so no handler runs while this monitor is held.
            Queue queue = this.b;
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) b(event)) {
            ((Executor) entry.getValue()).execute(w.a(entry, event));
        }
    }

    /**
     * Returns the live entry set of the type's concurrent map. A type with no handlers gives an
     * empty set, so publishing it does nothing.
     */
    private synchronized Set b(c.b.c.j.a_2 event) {
        Map map;
        map = (Map) this.a.get(event.b());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    @Override
    public void a(Class type, c.b.c.j.b_2 handler) {
        a(type, this.c, handler);
    }

    x(Executor executor) {
        this.c = executor;
    }

    /**
     * The queue is swapped out under the lock, so later publishes dispatch directly. Queued events
     * are then replayed in arrival order. A second call does nothing.
     */
    void a() {
        Queue queue;
        synchronized (this) {
            if (this.b != null) {
                queue = this.b;
                this.b = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                a((c.b.c.j.a_2) it.next());
            }
        }
    }
}
