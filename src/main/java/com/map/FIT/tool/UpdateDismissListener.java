/*
 * Closes the update popup when its close control is tapped. When the update is marked necessary,
 * it also finishes the activity, so declining a necessary update closes the activity as well.
 */
package com.map.FIT.tool;

import android.view.View;
import android.widget.PopupWindow;

class UpdateDismissListener implements View.OnClickListener {
    final UpdateResponseCallback parent;
    final Boolean necessary;
    final PopupWindow window;
    UpdateDismissListener(final UpdateResponseCallback parent, final Boolean necessary, final PopupWindow window) {
        this.parent =parent;
        this.necessary = necessary;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (necessary) {
            window.dismiss();
            parent.activity.finish();
        } else {
            window.dismiss();
        }
    }
}
