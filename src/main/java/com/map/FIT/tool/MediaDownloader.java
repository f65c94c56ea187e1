/*
 * Runs the app's two network jobs. sendRequest queues a JSON request on the shared Volley queue
 * and reports the result through a DownloadCallback, using DownloadSuccessListener and
 * DownloadErrorListener as the bridge. downloadMedia hands a chosen media URL to the system
 * DownloadManager. Before enqueuing, it checks the storage write permission and whether the system
 * downloads provider is enabled, and redirects the user when either check fails.
 */
package com.map.FIT.tool;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class MediaDownloader {
    Context context;

    public MediaDownloader(Context context) {
        this.context = context;
    }

    /**
     * Any method string other than exactly "post" (including "POST" or null) sends a GET. The
     * request body is null, so a POST carries no JSON payload.
     */
    public void sendRequest(final DownloadCallback callback,String link,String method ){
        int method_int = Request.Method.GET;
        if ("post".equals(method)){
            method_int = Request.Method.POST;
        }
        JsonObjectRequest request = new JsonObjectRequest(method_int, link,null,new DownloadSuccessListener(this,callback),new DownloadErrorListener(this,callback));
        // The timeout is 20000 ms with one retry and a backoff multiplier of 1.0. Under Volley's
        // backoff rule the retry gets a 40 s timeout, so a dead server fails after roughly a
        // minute.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    public  void downloadMedia(String mediaUrl,String ext) {
        // Check the write permission for external storage
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When permission is denied, nothing is downloaded here. Instead MainActivity is started
        // with ExtraType "permissionStorage" and with the link and ext carried in its extras.
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            // Permission denied: let the main activity ask for it
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ExtraType", "permissionStorage");
            bundle.putString("link", mediaUrl);
            bundle.putString("ext", ext);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        else {

            // Permission granted: process the download
            final String DOWNLOAD_PACKAGE = "com.android.providers.downloads";
            // Any of the three disabled states sends the user to the downloads provider's
            // app-details settings; every other state goes on to enqueue.
            int downloadSetting = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PACKAGE);

            // Check whether the download manager is disabled
            if (downloadSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    downloadSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    downloadSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                try {
                    // Tell the user to enable the download manager app
                    Toast.makeText(context, context.getText(R.string.active_download_manager_chnace), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + DOWNLOAD_PACKAGE));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    Toast.makeText(context, context.getText(R.string.active_download_manager), Toast.LENGTH_LONG).show();
                }
            } else {
                DownloadManager downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // DownloadManager.Request accepts only http and https URIs and throws for other
                // schemes.
                Uri uri = Uri.parse(mediaUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                Log.e("downloading ", "true");
                //Restrict the types of networks over which this download may proceed.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setTitle("Downloading " + ext + "  Media");
                Toast.makeText(context, context.getText(R.string.start_downloading_media), Toast.LENGTH_LONG).show();

                request.setVisibleInDownloadsUi(true);
                request.setDescription("media file by IVD ");
                // Pick the file extension from the link
                String fileExtension = ".jpg";
                if (mediaUrl.contains(".mp4")) {
                    fileExtension = ".mp4";
                } else if (mediaUrl.contains(".gif")) {
                    fileExtension = ".gif";
                }

                // The millisecond timestamp keeps file names distinct across downloads in the
                // public Downloads directory.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ID.sample-host.example_" + System.currentTimeMillis() + fileExtension);
                // Together with the Wi-Fi or mobile network restriction above, this keeps the
                // download from running while roaming.
                request.setAllowedOverRoaming(false);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // The download manager runs the download in the background, no extra thread is needed
                downloadmanager.enqueue(request);
            }
        }
    }

    // Callback for the result of a JSON request.
    public interface DownloadCallback {
        /**
         * onSuccess receives Volley's parsed response body; onFailure receives no error detail.
         */
        public void onSuccess(final JSONObject response);
        public void onFailure();
    }

}
