package com.google.firebase.components;

import java.util.Map;

/**
 * Delivers one event to the handler of one subscriber entry (handler to executor); x runs it on
 * that entry's executor.
 */
final class w implements Runnable {
    private final Map.Entry a;

    private final c.b.c.j.a_2 b;

    private w(Map.Entry entry, c.b.c.j.a_2 event) {
        this.a = entry;
        this.b = event;
    }

    static Runnable a(Map.Entry entry, c.b.c.j.a_2 event) {
        return new w(entry, event);
    }

    @Override
    public void run() {
        ((c.b.c.j.b_2) this.a.getKey()).a(this.b);
    }
}
