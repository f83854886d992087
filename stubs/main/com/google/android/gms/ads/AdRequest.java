/*
 * Stand-in for the ads SDK's ad request, which is not served by any registry reached here.
 * It carries nothing: the stand-in AdView serves no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
