/*
 * Listens for the interstitial ad that IndexResponseCallback loads once the download counter
 * reaches its threshold. It shows the held resolutions popup and dismisses the loading dialog
 * either after the ad has loaded and been shown, or after the ad fails.
 */
package com.map.FIT.tool;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class InterstitialAdListener2 implements InterstitialAdListener {
    final IndexResponseCallback parent;
    final View popupView;
    final InterstitialAd ad;
    InterstitialAdListener2(final IndexResponseCallback parent,
                            final View popupView, final InterstitialAd ad) {
        this.parent = parent;
        this.popupView = popupView;
        this.ad = ad;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("facebook ad error", "true");
        Log.e("ad error", "Error: " + adError.getErrorMessage());
        // On error the popup still appears, so a failed ad does not block the resolution choice.
        parent.activity.loadingDialog.dismiss();
        parent.activity.resolutionsPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // If this fires while the ad reports it is not loaded, nothing happens: the loading dialog
        // stays up and the popup is not shown.
        if (this.ad != null && this.ad.isAdLoaded()) {
            this.ad.show();
            // Reset the download counter after showing an ad
            parent.database.setOption("current_downloads", "0");
            parent.activity.loadingDialog.dismiss();
            parent.activity.resolutionsPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        }


    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
