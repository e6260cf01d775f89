// Stand-in for the Google Maps SDK (com.google.android.gms.maps.model): the real one needs Google
// Play services and a map renderer on the device, and neither is here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
