// Stand-in for the Google Maps Android API (needs Google Play services, not available here): a blank map that keeps its markers.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
