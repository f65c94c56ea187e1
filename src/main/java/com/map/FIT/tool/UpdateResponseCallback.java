/*
 * Handles the server's update-check response. When has_new_version is true, it reads the update
 * text, app URL and necessary flag, and builds a full-screen update popup. It then posts the
 * popup's display through ShowPopupRunnable and wires the update and close controls to
 * UpdateButtonListener and UpdateDismissListener. A false flag or a failed request leaves the
 * screen unchanged.
 */
package com.map.FIT.tool;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateResponseCallback implements MediaDownloader.DownloadCallback {
    final MainActivity activity;
    UpdateResponseCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final JSONObject response) {
        try {
            // When has_new_version is true, update_text, app_url and necessary_update must all be
            // present. A missing one throws JSONException before any popup is built, and the error
            // is only logged.
            if (response.getBoolean("has_new_version")) {
                Log.e("new version", "detected");
                String update_text = response.getString("update_text");
                String app_url = response.getString("app_url");
                Boolean necessary_update = response.getBoolean("necessary_update");
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.update_window, null);
                Animation animShow = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.popupanim);
                popupView.setAnimation(animShow);
                final PopupWindow updatePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                // This overrides the focusable true passed to the constructor. The show is posted
                // to the activity's root view and centred over it, so it runs after the view is
                // attached and after the listeners below are set.
                updatePopup.setFocusable(false);
                View root = activity.findViewById(R.id.activity_main);
                root.post(new ShowPopupRunnable(this,updatePopup,root));
                TextView update = popupView.findViewById(R.id.update_button);
                TextView cancel_button = popupView.findViewById(R.id.close_popup);
                TextView update_text_popup = popupView.findViewById(R.id.update_text_popup);
                // The typeface is loaded from the kufi.ttf asset on each update response and
                // applied to the three text views.
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "kufi.ttf");
                update.setTypeface(typeface);
                cancel_button.setTypeface(typeface);
                update_text_popup.setTypeface(typeface);
                update_text_popup.setText(update_text);
                update.setOnClickListener(new UpdateButtonListener(this,app_url));

                // The necessary flag decides whether closing the popup also finishes the activity.
                cancel_button.setOnClickListener(new UpdateDismissListener(this,necessary_update,updatePopup));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("error inserting ", e.getMessage());
        }
    }

    @Override
    public void onFailure() {

    }

}
