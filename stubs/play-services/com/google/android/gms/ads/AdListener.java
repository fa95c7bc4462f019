/* Stand-in for AdMob's AdListener: the events that the ad stand-ins report. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
