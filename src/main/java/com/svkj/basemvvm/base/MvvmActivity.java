/*
 * Sets up a data-bound screen in a fixed order: the optional fullscreen window flag, layout
 * inflation into binding, the view model handed to the binding, then the subclass's initView and
 * initData. It owns its own ViewModelStore, which createViewModel draws from and onDestroy clears.
 */
package com.svkj.basemvvm.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * A screen on a data-bound layout: binds getLayoutId(), hands it the view model as
 * getBindingVariableId(), then runs initView() and initData().
 */
public abstract class MvvmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends Activity
        implements ViewModelStoreOwner {

    protected V binding;

    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // getViewModel runs here, before initView, so the view model must be ready without
        // anything initView sets up. setVariable's result is ignored, so an id the layout does not
        // accept passes silently.
        binding.setVariable(getBindingVariableId(), getViewModel());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the store calls onCleared on each view model it holds, on every destroy,
        // including configuration changes.
        viewModelStore.clear();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public <T extends ViewModel> T createViewModel(Class<T> modelClass) {
        // Repeated calls with the same class return the instance already in this activity's store.
        return new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(modelClass);
    }

    public abstract int getLayoutId();

    public abstract int getBindingVariableId();

    public abstract boolean isFullScreen();

    public abstract void initView();

    public abstract void initData();

    public abstract VM getViewModel();
}
