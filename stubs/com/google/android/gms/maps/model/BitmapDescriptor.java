// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): the real one needs Google
// Play services and a map renderer on the device, and neither is here.
package com.google.android.gms.maps.model;

/**
 * A marker image, known here only by its resource id; nothing draws it.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
