package com.map.FIT.tool;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the new version's page (app_url) from the update popup.
 */
class UpdateButtonListener implements View.OnClickListener {
    final UpdateResponseCallback parent;
    final String appUrl;
    UpdateButtonListener(final UpdateResponseCallback parent, final String appUrl) {
        this.parent = parent;
        this.appUrl = appUrl;
    }

    @Override
    public void onClick(View v) {
        parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
    }
}
