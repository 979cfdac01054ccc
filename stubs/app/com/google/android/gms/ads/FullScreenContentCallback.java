// Stand-in for Google Mobile Ads (not served here): the interstitial event the app listens to.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
