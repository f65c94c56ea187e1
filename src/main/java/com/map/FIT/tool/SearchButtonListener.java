/*
 * Forwards a tap on the search button to the activity's onSearchButtonClick.
 */
package com.map.FIT.tool;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {
    final MainActivity activity;
    SearchButtonListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSearchButtonClick();
    }
}
