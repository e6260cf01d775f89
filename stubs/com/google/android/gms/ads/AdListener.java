// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the real one needs Google
// Play services and a network, and neither is here. No ad is fetched or shown.
package com.google.android.gms.ads;

/**
 * Told about an interstitial's life; only its closing is reported.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
