/*
 * Stand-in for the components library's publisher interface, which no registry serves under this
 * name. a(event) publishes one event.
 */
package c.b.c.j;

public interface c_2 {
    void a(a_2 event);
}
