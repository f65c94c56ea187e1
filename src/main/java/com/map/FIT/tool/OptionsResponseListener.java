/*
 * Saves the options fetched by OptionsService: ad_per_download goes into OptionsDatabase, and the
 * allowed_websites string goes into default SharedPreferences.
 */
package com.map.FIT.tool;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;

import org.json.JSONObject;

class OptionsResponseListener implements Response.Listener<JSONObject> {
    final OptionsService service;
    final OptionsDatabase database;
    OptionsResponseListener(final OptionsService service, final OptionsDatabase database) {
        this.service = service;
        this.database = database;
    }
    @Override
    public void onResponse(JSONObject options) {
        // If allowed_websites is missing, the database update has already happened. If
        // ad_per_download is missing or not an int, nothing is stored. Errors are dropped
        // silently.
        try {
            // Store in SQLite
            database.setOption("ad_per_download",""+options.getInt("ad_per_download"));

            // Store in shared preferences
            SharedPreferences prefs= PreferenceManager
                    .getDefaultSharedPreferences(service.getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("allowed_websites",options.getString("allowed_websites"));
            editor.commit();
        } catch (Exception e) {

        }
    }
}
