/*
 * Volley error listener for MediaDownloader.sendRequest that turns any failed request into a call
 * to the callback's onFailure, without passing on the VolleyError.
 */
package com.map.FIT.tool;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DownloadErrorListener implements Response.ErrorListener {
    final MediaDownloader downloader;
    final MediaDownloader.DownloadCallback callback;
    DownloadErrorListener(MediaDownloader downloader, MediaDownloader.DownloadCallback callback) {
        this.downloader = downloader;
        this.callback = callback;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure();
    }
}
