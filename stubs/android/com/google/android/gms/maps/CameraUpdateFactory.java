// Stand-in for the Google Maps Android API (needs Google Play services, not available here): a blank map that keeps its markers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Ignores the position, unlike the SDK's camera update.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate();
    }
}
