// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the real one needs Google
// Play services and a network, and neither is here. An ad counts as loaded once loadAd is called
// and closes as soon as it is shown. Tests read adUnitId and lastRequest through a helper in this package.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad: load it, check it is loaded, show it; the listener hears when it closes.
 */
public final class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    String adUnitId;
    AdRequest lastRequest;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        lastRequest = adRequest;
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad, which closes at once: it is used up, and onAdClosed follows on the main
     * thread. Without a loaded ad nothing happens.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
