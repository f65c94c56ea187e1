/*
 * Handles the popup's download button. With no resolution chosen it shows a toast; otherwise it
 * starts the download, adds one to the stored download counter and closes the popup.
 */
package com.map.FIT.tool;

import android.view.View;
import android.widget.Toast;

class ResolutionClickListener implements View.OnClickListener {
    final IndexResponseCallback parent;
    final ResolutionAdapter adapter;
    final String mediaType;
    ResolutionClickListener(final IndexResponseCallback parent, final ResolutionAdapter adapter, final String mediaType) {
        this.parent = parent;
        this.adapter = adapter;
        this.mediaType = mediaType;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getSelectedUrl().equals("")) {
            Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getApplicationContext().getText(R.string.choose_resolution_toast), Toast.LENGTH_LONG).show();
        } else {
            parent.downloader.downloadMedia(adapter.getSelectedUrl(), mediaType);
            // The counter feeds IndexResponseCallback's ad check. For example, with a threshold of
            // 2 the counter goes from 1 to 2 here, and the next lookup loads an ad. The counter is
            // read and written as text.
            int current_downloads = Integer.parseInt(parent.database.getOption("current_downloads"));
            parent.database.setOption("current_downloads", "" + (current_downloads + 1));
            parent.activity.resolutionsPopup.dismiss();

        }
    }
}
