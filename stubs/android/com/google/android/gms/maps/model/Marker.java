// Stand-in for the Google Maps Android API (needs Google Play services, not available here): a blank map that keeps its markers.
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** A blank map has no info window to show. */
    public void showInfoWindow() {
    }
}
