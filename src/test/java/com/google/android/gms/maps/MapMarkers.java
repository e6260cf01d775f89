package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

/** Test access to the markers the GoogleMap stand-in keeps. */
public final class MapMarkers {

    private MapMarkers() {
    }

    public static List<Marker> of(GoogleMap map) {
        return map.markers;
    }
}
