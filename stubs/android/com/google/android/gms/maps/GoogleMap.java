// Stand-in for the Google Maps Android API (needs Google Play services, not available here): a blank map that keeps its markers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /** Told when a marker's info window is tapped. */
    public interface a_2 {
        void a(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();

    public GoogleMap() {
    }

    /** Clears the markers. */
    public void a() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Moves the camera; a blank map has nothing to show. */
    public void a(CameraUpdate update) {
    }

    /** Sets the info-window click listener; nobody taps a blank map, so it is not kept. */
    public void a(a_2 listener) {
    }

    /** The markers the map keeps (for tests). */
    public List<Marker> getMarkers() {
        return markers;
    }
}
