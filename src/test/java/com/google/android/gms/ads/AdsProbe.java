package com.google.android.gms.ads;

/** Test helper: the request an interstitial stand-in was last loaded with (null before any). */
public final class AdsProbe {

    private AdsProbe() {
    }

    public static AdRequest lastRequest(InterstitialAd ad) {
        return ad.lastRequest;
    }
}
