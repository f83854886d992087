package com.google.firebase.components;

import java.util.Map;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

/**
 * Delivers one event to the handler of one subscriber entry (handler to executor); x runs it on
 * that entry's executor.
 */
final class w implements Runnable {
    private final Map.Entry entry;

    private final Event event;

    private w(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    static Runnable of(Map.Entry entry, Event event) {
        return new w(entry, event);
    }

    @Override
    public void run() {
        ((EventHandler) this.entry.getKey()).handle(this.event);
    }
}
