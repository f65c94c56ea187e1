package com.map.FIT.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** A link looked up, its resolutions shown, one downloaded, with the ad between. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    static final String TWO_VIDEOS = "{\"status\":true,\"type\":\"Video File\",\"data\":["
            + "{\"resulotion\":\"720p\",\"src\":\"http://127.0.0.1/a.mp4\"},"
            + "{\"resulotion\":\"360p\",\"src\":\"http://127.0.0.1/b.mp4\"}]}";
    static final String ONE_IMAGE = "{\"status\":true,\"type\":\"Image File\",\"data\":["
            + "{\"resulotion\":\"Original\",\"src\":\"http://127.0.0.1/c.gif\"}]}";
    Application app;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        InterstitialAd.failure = null;
        Locale.setDefault(Locale.US);
    }

    void lookUp(String link, String answer) throws Exception {
        TestServer.answer("url", answer);
        ((EditText) activity.findViewById(R.id.url_field)).setText(link);
        activity.findViewById(R.id.download_icon).performClick();
    }

    void waitForPopup() throws Exception {
        TestServer.waitFor(() -> activity.resolutionsPopup != null && activity.resolutionsPopup.isShowing());
    }

    String waitForToast() throws Exception {
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    View popup(int id) {
        return activity.resolutionsPopup.getContentView().findViewById(id);
    }

    RecyclerView.ViewHolder row(int position) {
        RecyclerView list = (RecyclerView) popup(R.id.resolutions_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    int option(String key) {
        return Integer.parseInt(new OptionsDatabase(app).getOption(key));
    }

    @Test
    public void typedLinkShowsItsResolutions() throws Exception {
        lookUp("http://127.0.0.1/page?id=1&x=2", TWO_VIDEOS);
        waitForPopup();
        assertEquals("http://127.0.0.1/page?id=1&x=2", TestServer.asked.get("url"));
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals("Download VideoFile Media", ((TextView) popup(R.id.network_type)).getText().toString());
        assertEquals("720p", ((TextView) row(0).itemView.findViewById(R.id.image_resolution_text)).getText().toString());
        assertEquals("360p", ((TextView) row(1).itemView.findViewById(R.id.image_resolution_text)).getText().toString());
    }

    @Test
    public void lookupErrorsAreToasts() throws Exception {
        activity.findViewById(R.id.download_icon).performClick();
        assertEquals(app.getString(R.string.empty_url), ShadowToast.getTextOfLatestToast());

        String refused = "{\"status\":false,\"type\":\"\",\"error_message_en\":\"No media\",\"error_message_ar\":\"\u0644\u0627\"}";
        ShadowToast.reset();
        lookUp("http://127.0.0.1/none", refused);
        assertEquals("No media", waitForToast());

        Locale.setDefault(new Locale("ar"));
        ShadowToast.reset();
        lookUp("http://127.0.0.1/none", refused);
        assertEquals("\u0644\u0627", waitForToast());

        ShadowToast.reset();
        lookUp("http://127.0.0.1/bad", "{\"status\":true}");
        assertEquals(app.getString(R.string.error_parsing), waitForToast());

        ShadowToast.reset();
        lookUp("http://127.0.0.1/down", null);
        assertEquals(app.getString(R.string.error_parsing), waitForToast());
        assertNull(activity.resolutionsPopup);
    }

    @Test
    public void searchButtonLooksUpTheClipboardLink() throws Exception {
        activity.findViewById(R.id.search_button).performClick();
        assertEquals(app.getString(R.string.empty_url), ShadowToast.getTextOfLatestToast());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "http://127.0.0.1/clip"));
        TestServer.answer("url", TWO_VIDEOS);
        activity.findViewById(R.id.search_button).performClick();
        waitForPopup();
        assertEquals("http://127.0.0.1/clip", ((EditText) activity.findViewById(R.id.url_field)).getText().toString());
        assertEquals("http://127.0.0.1/clip", TestServer.asked.get("url"));
    }

    @Test
    public void sharedLinkIsLookedUp() throws Exception {
        TestServer.answer("url", TWO_VIDEOS);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1/shared");
        activity = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        waitForPopup();
        assertEquals("http://127.0.0.1/shared", ((EditText) activity.findViewById(R.id.url_field)).getText().toString());
        assertEquals("http://127.0.0.1/shared", TestServer.asked.get("url"));
    }

    @Test
    public void pickedResolutionIsDownloaded() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        lookUp("http://127.0.0.1/page", TWO_VIDEOS);
        waitForPopup();
        popup(R.id.download_button).performClick();
        assertEquals(app.getString(R.string.choose_resolution_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());

        row(1).itemView.findViewById(R.id.radioButton).performClick();
        popup(R.id.download_button).performClick();
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://127.0.0.1/b.mp4", shadowOf(request).getUri().toString());
        assertEquals("Downloading VideoFile  Media", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith(".mp4"));
        assertEquals(app.getString(R.string.start_downloading_media), ShadowToast.getTextOfLatestToast());
        assertEquals(1, option("current_downloads"));
        assertFalse(activity.resolutionsPopup.isShowing());

        lookUp("http://127.0.0.1/image", ONE_IMAGE);
        waitForPopup();
        popup(R.id.cancel).performClick();
        assertFalse(activity.resolutionsPopup.isShowing());
        assertEquals(1, option("current_downloads"));

        // A single row is preselected; its file is named by its .gif.
        lookUp("http://127.0.0.1/image", ONE_IMAGE);
        waitForPopup();
        popup(R.id.download_button).performClick();
        assertTrue(shadowOf(downloads.getRequest(1)).getDestination().toString().endsWith(".gif"));
        assertEquals(2, option("current_downloads"));
    }

    @Test
    public void disabledDownloadManagerOpensItsSettings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        lookUp("http://127.0.0.1/image", ONE_IMAGE);
        waitForPopup();
        popup(R.id.download_button).performClick();
        assertEquals(app.getString(R.string.active_download_manager_chnace), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.providers.downloads", settings.getDataString());
    }

    @Test
    public void downloadWaitsForTheStoragePermission() throws Exception {
        lookUp("http://127.0.0.1/image", ONE_IMAGE);
        waitForPopup();
        popup(R.id.download_button).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("permissionStorage", again.getStringExtra("ExtraType"));

        MainActivity asking = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, downloads.getRequestCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://127.0.0.1/c.gif", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals("Downloading ImageFile  Media", shadowOf(downloads.getRequest(0)).getTitle().toString());
    }

    @Test
    public void adIsShownEveryAdPerDownloadLookups() throws Exception {
        OptionsDatabase database = new OptionsDatabase(app);
        database.setOption("current_downloads", "2");
        InterstitialAd.failure = new AdError("no fill");
        lookUp("http://127.0.0.1/image", ONE_IMAGE);
        waitForPopup();
        assertTrue(activity.adRequested);
        assertEquals(2, option("current_downloads"));

        InterstitialAd.failure = null;
        activity.resolutionsPopup.dismiss();
        lookUp("http://127.0.0.1/image", ONE_IMAGE);
        waitForPopup();
        assertEquals(0, option("current_downloads"));
    }
}
