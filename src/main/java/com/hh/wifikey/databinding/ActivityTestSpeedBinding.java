/*
 * Typed binding base for the speed-test layout. It exposes twelve views, a to l: a frame layout,
 * an image view, a progress bar, seven text views, a button and one more text view, each set once
 * in the constructor.
 */
package com.hh.wifikey.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTestSpeedBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout a;

    @NonNull
    public final ImageView b;

    @NonNull
    public final ProgressBar c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    @NonNull
    public final TextView g;

    @NonNull
    public final TextView h;

    @NonNull
    public final TextView i;

    @NonNull
    public final TextView j;

    @NonNull
    public final Button k;

    @NonNull
    public final TextView l;

    /**
     * Parameters arrive in slot order 1 to 12 from the subclass, so reordering them here without
     * changing its casts would bind views to the wrong fields.
     */
    protected ActivityTestSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout a, ImageView b, ProgressBar c, TextView d, TextView e, TextView f, TextView g, TextView h, TextView i, TextView j, Button k, TextView l) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
    }
}
