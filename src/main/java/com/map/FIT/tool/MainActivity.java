package com.map.FIT.tool;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * The main screen: a link field, the download icon that looks the link up, and the search button
 * that looks up the clipboard's link. At start it fetches the remote options, checks for a new
 * version, and takes a shared link or a download that waits for the storage permission.
 */
public class MainActivity extends Activity {
    Animation clickAnimation;
    ProgressDialog loadingDialog;
    PopupWindow resolutionsPopup;
    boolean adRequested;
    EditText urlField;
    OptionsDatabase database;
    MediaDownloader downloader;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        clickAnimation = AnimationUtils.loadAnimation(this, R.anim.popupanim);
        loadingDialog = new ProgressDialog(this);
        database = new OptionsDatabase(this);
        downloader = new MediaDownloader(this);
        typeface = Typeface.createFromAsset(getAssets(), "kufi.ttf");
        urlField = findViewById(R.id.url_field);
        ImageView icon = findViewById(R.id.download_icon);
        icon.setOnClickListener(new DownloadButtonListener(this, icon, urlField));
        findViewById(R.id.search_button).setOnClickListener(new SearchButtonListener(this));

        startService(new Intent(this, OptionsService.class));
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            downloader.sendRequest(new UpdateResponseCallback(this), RequestManager.serverUrl() + "fetch.php?check_update=" + versionCode, "get");
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            urlField.post(new SetTextAndSearchRunnable(this, urlField, intent));
        } else if ("permissionStorage".equals(intent.getStringExtra("ExtraType"))) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloader.downloadMedia(getIntent().getStringExtra("link"), getIntent().getStringExtra("ext"));
        }
    }

    void showLoadingDialog() {
        loadingDialog.show();
    }

    void requestMedia(String link) {
        downloader.sendRequest(new IndexResponseCallback(this, database, typeface, downloader), RequestManager.serverUrl() + "fetch.php?url=" + Uri.encode(link), "get");
    }

    void onSearchButtonClick() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            runOnUiThread(new SetUrlAndSearchRunnable(this, urlField, clipboard.getPrimaryClip().getItemAt(0).coerceToText(this).toString()));
        } else {
            Toast.makeText(getApplicationContext(), getText(R.string.empty_url), Toast.LENGTH_LONG).show();
        }
    }
}
