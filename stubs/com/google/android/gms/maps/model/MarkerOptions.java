// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): the real one needs Google
// Play services and a map renderer on the device, and neither is here.
package com.google.android.gms.maps.model;

/**
 * How a marker is made, set fluently and handed to GoogleMap.addMarker.
 */
public final class MarkerOptions {

    private LatLng position;
    private float rotation;
    // Kept as given; nothing here draws the marker.
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private boolean flat;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }
}
