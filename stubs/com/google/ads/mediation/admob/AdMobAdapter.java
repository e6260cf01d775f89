// Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK: the real one needs Google
// Play services and a network, and neither is here. Its class only keys the extras of an AdRequest.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
