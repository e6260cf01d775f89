// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): the real one needs Google
// Play services and a map renderer on the device, and neither is here.
package com.google.android.gms.maps.model;

/**
 * A marker on the map: its position and rotation (degrees clockwise) can be changed and read.
 */
public final class Marker {

    private LatLng position;
    private float rotation;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        rotation = options.getRotation();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }
}
