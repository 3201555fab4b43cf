/*
 * Adds nothing to BaseViewModel; it gives TestNetActivity a typed view model to create.
 */
package com.hh.wifikey.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;

import com.svkj.basemvvm.base.BaseViewModel;

public class TestNetViewModel extends BaseViewModel {

    public TestNetViewModel(@NonNull Application application) {
        super(application);
    }

}
