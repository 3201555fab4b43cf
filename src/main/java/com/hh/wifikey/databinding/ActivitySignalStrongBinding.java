/*
 * Typed binding base for the signal-strength layout, with no view fields; it only forwards its
 * constructor arguments.
 */
package com.hh.wifikey.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySignalStrongBinding extends ViewDataBinding {
    protected ActivitySignalStrongBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
