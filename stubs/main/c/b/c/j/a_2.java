/*
 * Stand-in for the components library's event interface, which no registry serves under this
 * name. b() gives the event's type.
 */
package c.b.c.j;

public interface a_2 {
    Class b();
}
