/*
 * Handles the main screen's download button. It plays the click animation on the icon, then either
 * warns that the URL field is empty or shows the loading dialog and asks the activity to request
 * media for the typed text.
 */
package com.map.FIT.tool;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

class DownloadButtonListener implements View.OnClickListener {
        final ImageView icon;
        final EditText urlField;
        final MainActivity activity;
        DownloadButtonListener(final MainActivity activity, final ImageView icon, final EditText urlField) {
            this.activity = activity;
            this.icon = icon;
            this.urlField = urlField;
        }

        @Override
        public void onClick(View v) {
            icon.startAnimation(activity.clickAnimation);
            // Only the exact empty string is rejected; a field holding only spaces still goes on
            // to requestMedia.
            if (urlField.getText().toString().equals("")) {
                Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getText(R.string.empty_url), Toast.LENGTH_LONG).show();
            } else {
                activity.showLoadingDialog();
                Log.e("downloads_reciever link", urlField.getText().toString());
                activity.requestMedia(urlField.getText().toString());
            }
        }
    }
