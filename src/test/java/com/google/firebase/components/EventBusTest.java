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

import c.b.c.j.a_2;
import c.b.c.j.b_2;

public class EventBusTest {
    private final List<String> log = new ArrayList<>();

    /** An executor that runs at once and names itself in the log. */
    private Executor executor(String name) {
        return runnable -> {
            log.add(name);
            runnable.run();
        };
    }

    private b_2 handler(String name) {
        return event -> log.add(name + ":" + event);
    }

    private static a_2 event(Class type, String text) {
        return new a_2() {
            @Override
            public Class b() {
                return type;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }

    @Test
    public void eventsWaitUntilReleasedThenReachEachHandlerOfTheirTypeOnItsExecutor() {
        x bus = new x(executor("default"));
        bus.a(String.class, handler("first"));
        bus.a(Integer.class, executor("own"), handler("second"));
        bus.a(event(String.class, "s1"));
        bus.a(event(Integer.class, "i1"));
        bus.a(event(String.class, "s2"));
        assertTrue(log.isEmpty());

        bus.a();
        assertEquals(Arrays.asList("default", "first:s1", "own", "second:i1", "default", "first:s2"), log);
        log.clear();
        bus.a(event(Integer.class, "i2"));
        bus.a(event(Long.class, "l1"));
        assertEquals(Arrays.asList("own", "second:i2"), log);
    }

    @Test
    public void handlerSubscribedAgainGetsEachEventOnceOnItsNewExecutor() {
        x bus = new x(executor("default"));
        b_2 handler = handler("h");
        bus.a(String.class, handler);
        bus.a(String.class, executor("new"), handler);
        bus.a();
        bus.a(event(String.class, "s"));
        assertEquals(Arrays.asList("new", "h:s"), log);
    }

    @Test
    public void nullTypeHandlerExecutorOrEventThrows() {
        x bus = new x(executor("default"));
        assertThrows(NullPointerException.class, () -> bus.a(null, executor("e"), handler("h")));
        assertThrows(NullPointerException.class, () -> bus.a(String.class, executor("e"), null));
        assertThrows(NullPointerException.class, () -> bus.a(String.class, null, handler("h")));
        assertThrows(NullPointerException.class, () -> bus.a((a_2) null));
    }

    @Test
    public void lazyValueCallsItsProviderOnceAndKeepsNull() {
        int[] calls = {0};
        y value = new y(() -> {
            calls[0]++;
            return null;
        });
        assertEquals(0, calls[0]);
        assertNull(value.get());
        assertNull(value.get());
        assertEquals(1, calls[0]);
    }
}
