package com.map.FIT.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here, against the server that -Dfit.server names
 * (with -Dfit.link, as if that link were shared into it), and prints what the screen then shows.
 * Not part of the test run: the README's start runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        String link = System.getProperty("fit.link");
        Intent intent = new Intent(app, MainActivity.class);
        if (link != null) {
            intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        }
        MainActivity[] activity = new MainActivity[1];
        TestServer.answered(app, () -> {
            activity[0] = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            Robolectric.buildService(OptionsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        }, link == null ? new String[]{"check_update", "get_options"} : new String[]{"check_update", "get_options", "url"});

        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        PopupWindow update = shadowOf(app).getLatestPopupWindow();
        if (update != null && update != activity[0].resolutionsPopup && update.isShowing()) {
            System.out.println("Update popup: " + ((TextView) update.getContentView().findViewById(R.id.update_text_popup)).getText());
        }
        if (activity[0].resolutionsPopup != null && activity[0].resolutionsPopup.isShowing()) {
            System.out.println("Popup: " + ((TextView) activity[0].resolutionsPopup.getContentView().findViewById(R.id.network_type)).getText());
            RecyclerView rows = (RecyclerView) activity[0].resolutionsPopup.getContentView().findViewById(R.id.resolutions_recycler_view);
            for (ResolutionItem row : ((ResolutionAdapter) rows.getAdapter()).items) {
                System.out.println("  ( ) " + row.resolution + "  " + row.src);
            }
        }
    }
}
