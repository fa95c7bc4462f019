/* Stand-in for Google Maps' UiSettings: it keeps the gestures' setting. See GoogleMap. */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
