/*
 * Turns the server's media-lookup JSON into a popup where the user picks a resolution to download.
 * onSuccess reads the download counter and ad threshold from OptionsDatabase, builds
 * ResolutionItems from the data array, and stores the popup on activity.resolutionsPopup.
 * CancelClickListener, ResolutionClickListener and InterstitialAdListener2 later dismiss or show
 * it from there. Once the counter reaches the threshold, an interstitial ad loads first and its
 * listener shows the popup; otherwise the popup shows at once.
 */
package com.map.FIT.tool;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

//extracting resolutions process

class IndexResponseCallback implements MediaDownloader.DownloadCallback {
    final MainActivity activity;
    final OptionsDatabase database;
    final Typeface typeface;
    final MediaDownloader downloader;
    IndexResponseCallback(final MainActivity activity, final OptionsDatabase database,
                          final Typeface typeface, final MediaDownloader downloader) {
        this.activity = activity;
        this.database = database;
        this.typeface = typeface;
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(final JSONObject response) {
        try {
            // Both options are text rows. A missing row reads as "", so parseInt throws and the
            // flow lands in the catch below as a parsing error.
            int current_downloads = Integer.parseInt(database.getOption("current_downloads"));
            int ad_per = Integer.parseInt(database.getOption("ad_per_download"));
            Log.e("ad_per", "" + ad_per);
            Log.e("curet", "" + current_downloads);
            // The type is read before status, so failure responses need it too. Whitespace is
            // stripped, so "Video File" becomes "VideoFile" in both the title and the download
            // name.
            String mediaType = response.getString("type").replaceAll("\\s+", "");
            Log.e("type", mediaType);
            // Each data entry must have the string keys "resulotion" and "src"; a single bad entry
            // throws and discards the whole list.
            if (response.getBoolean("status")) {
                JSONArray resolutions = response.getJSONArray("data");
                ArrayList<ResolutionItem> resolutionsArray = new ArrayList<>();
                for (int i = 0; i < resolutions.length(); i++) {
                    JSONObject row = resolutions.getJSONObject(i);
                    String resolution = row.getString("resulotion");
                    String src = row.getString("src");
                    Log.e("info_icon", resolution + "      --- " + src);
                    resolutionsArray.add(new ResolutionItem(src, resolution));
                }
                // Build the resolutions popup
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.content_process, null);
                Animation animShow = AnimationUtils.loadAnimation(activity, R.anim.popupanim);
                popupView.setAnimation(animShow);
                RecyclerView recyclerView = popupView.findViewById(R.id.resolutions_recycler_view);
                ResolutionAdapter adapter = new ResolutionAdapter(activity.getApplicationContext(), resolutionsArray);
                recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 1));
                recyclerView.setAdapter(adapter);
                // The popup is kept on the activity so the cancel, download and ad listeners can
                // reach it; each successful response replaces the previous popup reference.
                activity.resolutionsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                activity.resolutionsPopup.setFocusable(true);
                // Example: with ad_per_download 2 and current_downloads 2, an ad loads before the
                // popup; at 1 the popup shows directly. ResolutionClickListener raises the counter
                // and InterstitialAdListener2 resets it to 0.
                if (current_downloads >= ad_per) {
                    activity.adRequested = true;

                    // Showing the popup and dismissing the loading dialog are left to
                    // InterstitialAdListener2, which does both when the ad loads or fails.
                    InterstitialAd interstitialAd = new InterstitialAd(activity.getApplicationContext(), "FACEBOOK_PLACEMENT_ID");
                    interstitialAd.loadAd();
                    interstitialAd.setAdListener(new InterstitialAdListener2(this,popupView, interstitialAd));
                } else {
                    activity.loadingDialog.dismiss();
                    activity.resolutionsPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                }
                TextView title = popupView.findViewById(R.id.network_type);
                title.setTypeface(typeface);
                title.setText("Download " + mediaType + " Media");
                Button download_button = popupView.findViewById(R.id.download_button);
                TextView cancel_button = popupView.findViewById(R.id.cancel);
                cancel_button.setOnClickListener(new CancelClickListener(this));
                download_button.setOnClickListener(new ResolutionClickListener(this, adapter, mediaType));
            } else {
                // The failure text comes from error_message_ar or error_message_en, chosen by the
                // device's display language. Any language not matching Arabic uses English, and a
                // missing key ends in the parsing-error toast.
                String systemLanguage = Locale.getDefault().getDisplayLanguage();
                Log.e("aln", systemLanguage);
                String lang = "";
                if (systemLanguage.equals("العربية") || systemLanguage.toUpperCase().equals("AR") || systemLanguage.toLowerCase().equals("ARABIC")) {
                    lang = "ar";
                } else {
                    lang = "en";
                }
                activity.loadingDialog.dismiss();
                Toast.makeText(activity.getApplicationContext(), response.getString("error_message_" + lang), Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            // Any JSON, number-format or view error in onSuccess ends here with the generic
            // parsing toast.
            Log.e("Index parsing Error", e.getMessage());
            activity.loadingDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getText(R.string.error_parsing), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Volley failures reuse the parsing-error message, so the user sees the same toast for network
     * problems and format problems.
     */
    @Override
    public void onFailure() {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getText(R.string.error_parsing), Toast.LENGTH_LONG).show();
    }
}
