// Stand-in for the Google Maps SDK (com.google.android.gms.maps): the real one needs Google Play
// services and a map renderer on the device, and neither is here. Its view is a flat colour.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * A fragment holding one GoogleMap, which getMapAsync hands out on the main thread.
 */
public class SupportMapFragment extends Fragment {

    // Light sea blue: the only thing drawn in place of map tiles.
    private static final int MAP_COLOUR = 0xFFAAD3DF;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_COLOUR);
        return view;
    }

    /**
     * Delivers this fragment's map to callback.onMapReady, always later on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
        }
        mainHandler.post(() -> callback.onMapReady(map));
    }
}
