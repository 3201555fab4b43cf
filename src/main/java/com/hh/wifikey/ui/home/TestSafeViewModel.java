package com.hh.wifikey.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.svkj.basemvvm.base.BaseViewModel;

/**
 * Holds the safety check's status flag, which the screen sets from the server's status value.
 */
public class TestSafeViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> statusFlag = new MutableLiveData<>();

    public TestSafeViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getStatusFlag() {
        return statusFlag;
    }
}
