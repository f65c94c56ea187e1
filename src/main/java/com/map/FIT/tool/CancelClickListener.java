/*
 * Closes the resolutions popup that IndexResponseCallback stored on the activity when the cancel
 * control is tapped.
 */
package com.map.FIT.tool;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final IndexResponseCallback parent;
    CancelClickListener(final IndexResponseCallback parent) {
        this.parent =parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.resolutionsPopup.dismiss();
    }
}
