/*
 * Typed binding base for the safety-check layout. It holds the layout's six views, a frame layout,
 * a button, a recycler view and three text views, each assigned once in the constructor from the
 * subclass's cast slots.
 */
package com.hh.wifikey.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityTestSafeBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout a;

    @NonNull
    public final Button b;

    @NonNull
    public final RecyclerView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    /**
     * The parameter order here matches the slot order 1 to 6 that the subclass passes in.
     */
    protected ActivityTestSafeBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout a, Button b, RecyclerView c, TextView d, TextView e, TextView f) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
