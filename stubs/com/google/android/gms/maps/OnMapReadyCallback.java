// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the real one needs Google Play
// services and a map renderer on the device, and neither is here.
package com.google.android.gms.maps;

/**
 * Told by SupportMapFragment.getMapAsync when the map can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
