/*
 * Stand-in for the ads SDK's ad size, which is not served by any registry reached here.
 * m is the banner size that DrFishActivity asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize m = new AdSize();

    private AdSize() {
    }
}
