package com.hh.wifikey.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.hh.wifikey.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import lib.app.base.util.SpUtils;

/**
 * The launcher's splash. It fetches the app server's config off the main thread and, once that
 * has ended, goes on: at once if the privacy consent was kept before, else when the dialog that
 * MyApplication opens is agreed to. Shown again as a hot start, it returns to where the user was.
 */
public class HomeSplashActivity extends Activity {

    private static final String EXTRA_HOT_START = "hot_start";

    private boolean configFetched;
    private boolean launchAsked;

    public static void showSplash(Activity activity, boolean hotStart) {
        activity.startActivity(new Intent(activity, HomeSplashActivity.class)
                .putExtra(EXTRA_HOT_START, hotStart));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
        new Thread(this::fetchConfig).start();
        if (SpUtils.isPrivacyAgreed(this)) {
            continueLaunch();
        }
    }

    private void fetchConfig() {
        try {
            URLConnection connection = new URL(System.getProperty("server.url",
                    "http://127.0.0.1:8765") + "/config").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                SpUtils.saveServerConfig(this, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            Log.w("HomeSplashActivity", "server config not fetched", e);
        }
        runOnUiThread(() -> {
            configFetched = true;
            if (launchAsked) {
                continueLaunch();
            }
        });
    }

    /** Goes on once the config fetch has ended: to the home screen, or back after a hot start. */
    public void continueLaunch() {
        launchAsked = true;
        if (!configFetched) {
            return;
        }
        if (!getIntent().getBooleanExtra(EXTRA_HOT_START, false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
