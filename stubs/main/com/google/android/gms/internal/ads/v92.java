/*
 * Stand-in for the ads SDK's initialiser, which is not served by any registry reached here.
 * b() gives its one instance; a(context, appId, listener) would start the SDK and here does
 * nothing.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class v92 {
    private static final v92 INSTANCE = new v92();

    public static v92 b() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object listener) {
    }
}
