package com.google.firebase.components;

public class y implements c.b.c.l.a_2 {

    /**
     * Sentinel for "not yet computed", so a null from the provider is still cached.
     */
    private static final Object c = new Object();
    private volatile Object a = c;

    private volatile c.b.c.l.a_2 b;

    public y(c.b.c.l.a_2 provider) {
        this.b = provider;
    }

    /**
     * The provider is called at most once and then dropped.
     */
    @Override
    public Object get() {
        Object result = this.a;
        Object uninitialized = c;
        if (result == uninitialized) {
            synchronized (this) {
                result = this.a;
                if (result == uninitialized) {
                    result = this.b.get();
                    this.a = result;
                    this.b = null;
                }
            }
        }
        return result;
    }
}
