/*
 * When run, fills the URL field with the incoming intent's EXTRA_TEXT, then shows the loading
 * dialog and asks the activity to request media for that same text.
 */
package com.map.FIT.tool;

import android.content.Intent;
import android.widget.EditText;

class SetTextAndSearchRunnable implements Runnable {
    final MainActivity activity;
    final EditText textField;
    final Intent intent;
    SetTextAndSearchRunnable(final MainActivity activity, final EditText textField, final Intent intent) {
        this.activity = activity;
        this.textField = textField;
        this.intent = intent;
    }

    @Override
    public void run() {
        textField.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        activity.showLoadingDialog();
        activity.requestMedia(intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
