/*
 * Stand-in for the components library's provider interface, which no registry serves under this
 * name. get() gives the provided value.
 */
package c.b.c.l;

public interface a_2 {
    Object get();
}
