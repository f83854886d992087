/*
 * Tests x, an event bus that holds every published event until enablePublishingAndFlushPending
 * releases it, then hands each event to each handler subscribed to its type on that handler's
 * executor; it also tests y, a lazy value. The executor helper adds its own name to the log before
 * running the task, and the handler helper adds name:payload, so the one log shows which executor
 * ran which handler and in what order. JUnit makes a new instance for each test, so each test
 * starts with an empty log.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

public class EventBusTest {
    private final List<String> log = new ArrayList<>();

    /** An executor that runs at once and names itself in the log. */
    private Executor executor(String name) {
        // The task runs on the calling thread at once, so the log is complete when publish returns
        // and the asserts need no waiting.
        return runnable -> {
            log.add(name);
            runnable.run();
        };
    }

    private EventHandler handler(String name) {
        return event -> log.add(name + ":" + event.getPayload());
    }

    @Test
    public void eventsWaitUntilReleasedThenReachEachHandlerOfTheirTypeOnItsExecutor() {
        x bus = new x(executor("default"));
        bus.subscribe(String.class, handler("first"));
        bus.subscribe(Integer.class, executor("own"), handler("second"));
        bus.publish(new Event(String.class, "s1"));
        bus.publish(new Event(Integer.class, "i1"));
        bus.publish(new Event(String.class, "s2"));
        // Before release nothing is delivered, even to handlers that were already subscribed.
        assertTrue(log.isEmpty());

        bus.enablePublishingAndFlushPending();
        // Held events come out in publish order, s1, i1 then s2; the handler subscribed without an
        // executor runs on the one passed to the constructor.
        assertEquals(Arrays.asList("default", "first:s1", "own", "second:i1", "default", "first:s2"), log);
        log.clear();
        bus.publish(new Event(Integer.class, "i2"));
        // Once released, publish delivers at once, and a Long event with no subscriber adds
        // nothing to the log.
        bus.publish(new Event(Long.class, "l1"));
        assertEquals(Arrays.asList("own", "second:i2"), log);
    }

    @Test
    public void handlerSubscribedAgainGetsEachEventOnceOnItsNewExecutor() {
        x bus = new x(executor("default"));
        EventHandler handler = handler("h");
        bus.subscribe(String.class, handler);
        // The second subscribe replaces the handler's executor instead of adding a second entry,
        // so one event gives one "new" and one "h:s".
        bus.subscribe(String.class, executor("new"), handler);
        bus.enablePublishingAndFlushPending();
        bus.publish(new Event(String.class, "s"));
        assertEquals(Arrays.asList("new", "h:s"), log);
    }

    @Test
    public void nullTypeHandlerExecutorOrEventThrows() {
        x bus = new x(executor("default"));
        assertThrows(NullPointerException.class, () -> bus.subscribe(null, executor("e"), handler("h")));
        assertThrows(NullPointerException.class, () -> bus.subscribe(String.class, executor("e"), null));
        assertThrows(NullPointerException.class, () -> bus.subscribe(String.class, null, handler("h")));
        assertThrows(NullPointerException.class, () -> bus.publish(null));
    }

    @Test
    public void lazyValueCallsItsProviderOnceAndKeepsNull() {
        // An array, so the lambda can count its calls through a captured final reference.
        int[] calls = {0};
        y value = new y(() -> {
            calls[0]++;
            return null;
        });
        // Building the value does not call the provider.
        assertEquals(0, calls[0]);
        assertNull(value.get());
        // A null result is kept too: the second get does not call the provider again, leaving the
        // count at 1.
        assertNull(value.get());
        assertEquals(1, calls[0]);
    }
}
