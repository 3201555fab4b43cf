package com.hh.wifikey.ui;

import android.app.Activity;
import android.os.Bundle;

import com.hh.wifikey.R;

/**
 * The home screen, with an entry to each test screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
