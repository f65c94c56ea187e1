/*
 * When run, puts the given URL into the text field, then shows the loading dialog and asks the
 * activity to request media for that URL.
 */
package com.map.FIT.tool;

import android.widget.EditText;

class SetUrlAndSearchRunnable implements Runnable {
    final MainActivity activity;
    final EditText textField;
    final String url;
    SetUrlAndSearchRunnable(final MainActivity activity, final EditText textField, final String url) {
        this.activity = activity;
        this.textField =textField;
        this.url = url;
    }

    @Override
    public void run() {
        textField.setText(url);
        activity.showLoadingDialog();
        activity.requestMedia(url);
    }
}
