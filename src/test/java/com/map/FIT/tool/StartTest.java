package com.map.FIT.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check and the remote options that MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    PopupWindow startAndWaitForUpdateAnswer(String answer) throws Exception {
        TestServer.answer("check_update", answer);
        TestServer.answered(app, () -> Robolectric.setupActivity(MainActivity.class), "check_update");
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void newVersionShowsTheUpdatePopup() throws Exception {
        PopupWindow popup = startAndWaitForUpdateAnswer("{\"has_new_version\":true,\"update_text\":\"Version 2 is out\","
                + "\"app_url\":\"http://127.0.0.1/app\",\"necessary_update\":true}");
        assertEquals("1", TestServer.asked.get("check_update"));
        assertTrue(popup.isShowing());
        assertEquals("Version 2 is out", ((TextView) popup.getContentView().findViewById(R.id.update_text_popup)).getText().toString());

        popup.getContentView().findViewById(R.id.update_button).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/app", open.getDataString());

        popup.getContentView().findViewById(R.id.close_popup).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void noNewVersionShowsNothing() throws Exception {
        assertNull(startAndWaitForUpdateAnswer("{\"has_new_version\":false}"));
        assertNull(startAndWaitForUpdateAnswer("{\"has_new_version\":true}"));
    }

    @Test
    public void optionsAreFetchedAndStored() throws Exception {
        TestServer.answer("get_options", "{\"ad_per_download\":5,\"allowed_websites\":\"a.example,b.example\"}");
        Robolectric.setupActivity(MainActivity.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OptionsService.class.getName(), started.getComponent().getClassName());
        TestServer.answered(app, () -> Robolectric.buildService(OptionsService.class, started).create().startCommand(0, 1), "get_options");
        OptionsDatabase database = new OptionsDatabase(app);
        assertEquals("5", database.getOption("ad_per_download"));
        assertEquals("a.example,b.example", PreferenceManager.getDefaultSharedPreferences(app).getString("allowed_websites", null));

        TestServer.answer("get_options", "{\"allowed_websites\":\"c.example\"}");
        TestServer.answered(app, () -> Robolectric.buildService(OptionsService.class, started).create().startCommand(0, 2), "get_options");
        assertEquals("5", database.getOption("ad_per_download"));
        assertEquals("a.example,b.example", PreferenceManager.getDefaultSharedPreferences(app).getString("allowed_websites", null));
    }
}
