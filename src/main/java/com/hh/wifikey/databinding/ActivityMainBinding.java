/*
 * Typed binding base for the main layout, exposing its two buttons a and b, which the generated
 * subclass fills from the mapped views.
 */
package com.hh.wifikey.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final Button a;

    @NonNull
    public final Button b;

    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, Button a, Button b) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
    }
}
