/*
 * Run from a view's message queue, it shows the given popup window centred over that view with no
 * offset; UpdateResponseCallback posts it to the activity's root view.
 */
package com.map.FIT.tool;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

class ShowPopupRunnable implements Runnable {
    final UpdateResponseCallback parent;
    final PopupWindow window;
    final View view;
    ShowPopupRunnable(final UpdateResponseCallback parent, final PopupWindow window, final View view) {
        this.parent = parent;
        this.window = window;
        this.view = view;
    }

    @Override
    public void run() {
        window.showAtLocation(view, Gravity.CENTER, 0, 0);

    }
}
