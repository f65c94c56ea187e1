/*
 * Error listener for OptionsService's options request; a failure is ignored, so the stored options
 * stay as they were.
 */
package com.map.FIT.tool;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OptionsErrorListener implements Response.ErrorListener {
    final OptionsService service;
    OptionsErrorListener(final OptionsService service) {
        this.service = service;
    }
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
