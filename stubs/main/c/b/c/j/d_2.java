/*
 * Stand-in for the components library's subscriber interface, which no registry serves under this
 * name. Handlers subscribe to an event type, on a given executor or on the default one.
 */
package c.b.c.j;

import java.util.concurrent.Executor;

public interface d_2 {
    void a(Class type, Executor executor, b_2 handler);

    void a(Class type, b_2 handler);
}
