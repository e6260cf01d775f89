// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the real one needs Google Play
// services and a map renderer on the device, and neither is here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * A move that puts the camera at cameraPosition.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
