/*
 * Uses MyApplicationTest's static helpers to accept the first dialog and follow the splash screen
 * to MainActivity. save() draws an activity's window into an ARGB bitmap, optionally with a dialog
 * on top.
 */
package com.hh.wifikey;

import static com.hh.wifikey.MyApplicationTest.*;

import android.app.*;
import android.graphics.*;
import android.view.View;
import com.hh.wifikey.ui.MainActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Runs the app from its launcher, with the stub server; saves target/splash.png, home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        serve();
        Activity splash = launch();
        // The dialog has its own window and is not part of the splash's decor view, so it is
        // passed in to be drawn on top.
        save("splash", splash, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        answer(Dialog.BUTTON_POSITIVE);
        save("home", Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get(), null);
    }

    static void save(String name, Activity a, View top) throws Exception {
        var root = a.getWindow().getDecorView();
        var bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        var canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (top != null) {
            // Centers the overlay: a 1080-wide root and a 900-wide dialog shift it right by 90.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        try (var out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
