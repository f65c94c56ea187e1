/*
 * Background service that, on each start, fetches the options JSON from the server's fetch.php
 * endpoint and lets OptionsResponseListener store it; binding returns null.
 */
package com.map.FIT.tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

public class OptionsService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);


        OptionsDatabase database = new OptionsDatabase(this);

        // The request uses the shared RequestManager queue with the same 20 s timeout and single
        // retry as MediaDownloader.sendRequest.
        JsonObjectRequest options_request = new JsonObjectRequest(Request.Method.GET, RequestManager.serverUrl() + "fetch.php?get_options=true", null,new OptionsResponseListener(this,database),new OptionsErrorListener(this));
        options_request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        RequestManager.getInstance(this).addToRequestQueue(options_request);
        // tell the system to  restart as sticky
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

}
