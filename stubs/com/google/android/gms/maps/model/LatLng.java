// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): the real one needs Google
// Play services and a map renderer on the device, and neither is here.
package com.google.android.gms.maps.model;

/**
 * A point on the earth, in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
