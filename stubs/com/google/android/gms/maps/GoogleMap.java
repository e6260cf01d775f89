// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the real one needs Google Play
// services and a map renderer on the device, and neither is here. Nothing is drawn; the map keeps
// its type, camera and markers. Tests read the markers from `markers` through a helper in this package.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map state: type, camera position and the markers added, in order.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /**
     * Told when a camera move has ended.
     */
    public interface CancelableCallback {

        void onFinish();
    }

    final List<Marker> markers = new ArrayList<>();

    private int mapType = MAP_TYPE_NORMAL;
    // A fresh map looks at the whole world from above (0, 0).
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * With nothing to animate, the camera takes the new position at once and the move ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraPosition = update.position;
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }
}
