/*
 * Stand-in for the components library's event handler interface, which no registry serves under
 * this name. a(event) handles one event.
 */
package c.b.c.j;

public interface b_2 {
    void a(a_2 event);
}
