/*
 * Home screen whose two buttons open the network test and the safety test, each by starting a new
 * activity.
 */
package com.hh.wifikey.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.hh.wifikey.R;
import com.hh.wifikey.databinding.ActivityMainBinding;
import com.hh.wifikey.ui.home.TestNetActivity;
import com.hh.wifikey.ui.home.TestSafeActivity;

/**
 * The home screen, with an entry to each test screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and returns its typed binding, so the buttons are reached as fields
        // rather than by findViewById.
        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.a.setOnClickListener(view -> startActivity(new Intent(this, TestNetActivity.class)));
        binding.b.setOnClickListener(view -> startActivity(new Intent(this, TestSafeActivity.class)));
    }
}
