// Stand-in for Google Mobile Ads (not served here): an interstitial always loads; show() shows
// nothing and reports the dismissal through the main looper, or, for an ad loaded over an hour
// before, that it expired and failed to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always loads; the real SDK may call onAdFailedToLoad instead.
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final boolean expired = SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MILLIS;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (expired) {
                    callback.onAdFailedToShowFullScreenContent(new AdError());
                } else {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
