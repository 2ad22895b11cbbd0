// Stand-in for the Google Maps Android API (needs Google Play services, not available here): a blank map that keeps its markers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /** Told when a marker's info window is tapped. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();

    /**
     * Public here, whereas apps get the SDK's map only through getMapAsync.
     */
    public GoogleMap() {
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** A blank map has nothing to show. */
    public void moveCamera(CameraUpdate update) {
    }

    /** Nobody taps a blank map, so the listener is not kept. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    /** The markers the map keeps (for tests). */
    public List<Marker> getMarkers() {
        // Returns the live list, which the SDK's map does not expose.
        return markers;
    }
}
