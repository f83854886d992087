/*
 * Stand-in for the ads SDK's banner view, which is not served by any registry reached here.
 * It serves no ad and draws nothing. b(), d() and e() are the SDK's destroy, pause
 * and resume.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void b() {
    }

    public void d() {
    }

    public void e() {
    }
}
