// Stand-in for the ad service's interstitial ad (no ad network is reachable here): loadAd() answers
// later on the main looper, as the real service does, with a blank ad that show() displays as
// nothing; or, when a test has set failure, with that error.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    /** Set by a test to make the next loads fail with this error; null loads a blank ad. */
    public static AdError failure;

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Ignores the context and placement ID in this stub, unlike the SDK, which uses them for its
     * requests.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdError error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, error);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Does nothing in this stub, so no display or dismiss callbacks ever arrive, unlike the SDK's
     * show().
     */
    public void show() {
    }
}
