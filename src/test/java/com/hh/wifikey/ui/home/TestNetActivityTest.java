package com.hh.wifikey.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hh.wifikey.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestNetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(NetworkInfo info) {
        ShadowPausedAsyncTask.overrideExecutor(r -> { }); // no real ping: the readings come from the ticks alone
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        Intent intent = new Intent(app, TestNetActivity.class);
        assertNotNull(intent.resolveActivityInfo(app.getPackageManager(), 0));
        return Robolectric.buildActivity(TestNetActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, State.CONNECTED);
    }

    private Activity check(NetworkInfo info, String type, String use, String speed, int minProgress, int maxProgress, int msOffset) {
        Activity a = open(info);
        Set<String> speeds = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            tick();
            assertEquals(type + use, text(a, R.id.f) + text(a, R.id.h));
            assertTrue(text(a, R.id.d).matches(speed) && text(a, R.id.l).matches(speed));
            int progress = ((ProgressBar) a.findViewById(R.id.c)).getProgress();
            assertTrue(progress >= minProgress && progress <= maxProgress);
            assertEquals((int) a.findViewById(R.id.b).getRotation() - msOffset + "ms", text(a, R.id.g));
            speeds.add(text(a, R.id.d));
        }
        assertTrue(speeds.size() > 1);
        return a;
    }

    @Test
    public void wifiReadsAsBroadbandUntilStopped() {
        Activity a = check(network(ConnectivityManager.TYPE_WIFI, 0), "相当于100M宽带", "适合看视频", "[1-3]\\.\\d{1,2}MB/s", 80, 100, 10);
        a.findViewById(R.id.k).performClick();
        tick();
        String speed = text(a, R.id.d);
        tick();
        assertEquals(speed, text(a, R.id.d));
        assertEquals("检测完成检测完成", text(a, R.id.i) + text(a, R.id.j));
    }

    @Test
    public void fourGReadsAsMobile() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("中国移动");
        Activity a = check(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE), "4G网络", "适合游戏", "[56]\\d\\dKB/s", 40, 69, 50);
        assertEquals("中国移动", text(a, R.id.e));
    }

    @Test
    public void noNetworkReadsZero() {
        Activity a = open(null);
        tick();
        assertEquals("无网络 无网络 无网络状态 0KB/s 0KB/s", text(a, R.id.e) + " " + text(a, R.id.f) + " " + text(a, R.id.h) + " " + text(a, R.id.d) + " " + text(a, R.id.l));
    }
}
