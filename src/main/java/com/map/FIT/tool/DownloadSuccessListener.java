/*
 * Volley success listener for MediaDownloader.sendRequest that hands the parsed JSON object
 * unchanged to the callback's onSuccess, where all checks on it are made.
 */
package com.map.FIT.tool;

import com.android.volley.Response;

import org.json.JSONObject;

class DownloadSuccessListener  implements Response.Listener<JSONObject> {
    final MediaDownloader downloader;
    final MediaDownloader.DownloadCallback callback;
    DownloadSuccessListener(MediaDownloader downloader, MediaDownloader.DownloadCallback callback) {
        this.downloader = downloader;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.callback.onSuccess(response);
    }
}
