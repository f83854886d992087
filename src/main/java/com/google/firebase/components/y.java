/*
 * Memoizes a provider. The first get calls the wrapped provider once under double-checked locking
 * on volatile fields and caches the result, even a null one, since the sentinel is a distinct
 * object. It then drops the provider, and later calls return the cache without locking.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public class y implements Provider {

    private static final Object UNINITIALIZED = new Object();
    private volatile Object value = UNINITIALIZED;

    private volatile Provider provider;

    public y(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object result = this.value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.value;
                if (result == UNINITIALIZED) {
                    result = this.provider.get();
                    this.value = result;
                    this.provider = null;
                }
            }
        }
        return result;
    }
}
