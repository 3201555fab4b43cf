/*
 * Checks TestNetActivity's once-a-second network readout for Wi-Fi, 4G and no network, and
 * PingTask's callbacks against a local HTTP server. open() sets the active network through the
 * Robolectric shadow and swaps in an AsyncTask executor that drops every task, so the screen runs
 * only on its own timer. check() advances the clock four times, compares the type, usage, speed,
 * progress and latency views on each tick, and requires the speed to change at least once.
 */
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
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hh.wifikey.R;
import com.hh.wifikey.bean.PingResultBean;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import lib.common.core.listener.PingListener;
import lib.common.core.task.PingTask;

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
        ShadowPausedAsyncTask.overrideExecutor(r -> { }); // no real ping
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        Intent intent = new Intent(app, TestNetActivity.class);
        // Fails early if the activity is not declared in the manifest.
        assertNotNull(intent.resolveActivity(app.getPackageManager()));
        return Robolectric.buildActivity(TestNetActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subtype, true, true);
    }

    private Activity check(NetworkInfo info, String type, String use, String speed, int min, int max, int msOffset) {
        Activity a = open(info);
        Set<String> speeds = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            tick();
            assertEquals(type + use, text(a, R.id.f) + text(a, R.id.h));
            // The pattern is doubled over the two joined speed texts, so both views must match it,
            // e.g. 1.5MB/s2.3MB/s.
            assertTrue((text(a, R.id.d) + text(a, R.id.l)).matches(speed + speed));
            int progress = ((ProgressBar) a.findViewById(R.id.c)).getProgress();
            assertTrue(progress >= min && progress <= max);
            // The latency text equals view b's rotation truncated to an int, minus msOffset: with
            // offset 10, a rotation of 42.7 must read 32ms.
            assertEquals((int) a.findViewById(R.id.b).getRotation() - msOffset + "ms", text(a, R.id.g));
            speeds.add(text(a, R.id.d));
        }
        assertTrue(speeds.size() > 1);
        return a;
    }

    @Test
    public void wifiUntilStopped() {
        Activity a = check(network(ConnectivityManager.TYPE_WIFI, 0), "相当于100M宽带", "适合看视频", "[1-3]\\.\\d{1,2}MB/s", 80, 100, 10);
        // Tapping k stops the test: after one more tick the speed no longer changes, and both
        // status views show the completion text.
        a.findViewById(R.id.k).performClick();
        tick();
        String speed = text(a, R.id.d);
        tick();
        assertEquals(speed, text(a, R.id.d));
        assertEquals("检测完成检测完成", text(a, R.id.i) + text(a, R.id.j));
    }

    @Test
    public void fourGAndNone() {
        // The operator name is set before the screen opens, so view e shows it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("中国移动");
        Activity a = check(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE), "4G网络", "适合游戏", "[56]\\d\\dKB/s", 40, 69, 50);
        assertEquals("中国移动", text(a, R.id.e));
        // With no active network, every field shows the no-network text and both speeds read
        // 0KB/s.
        a = open(null);
        tick();
        assertEquals("无网络无网络无网络状态0KB/s0KB/s", text(a, R.id.e) + text(a, R.id.f) + text(a, R.id.h) + text(a, R.id.d) + text(a, R.id.l));
    }

    private Object ping(String url) throws InterruptedException {
        Object[] out = new Object[1];
        new PingTask(app, new PingListener() {
            public void onResult(PingResultBean result) {
                // A result delivered off the main thread is stored as null, so the loop below
                // keeps waiting and the instanceof check fails.
                out[0] = Looper.myLooper() == Looper.getMainLooper() ? result : null;
            }

            public void error() {
                out[0] = "error";
            }
        }).execute(url);
        // Waits at most 500 rounds of 10 ms in real time, draining the main looper each round so
        // the task's main-thread callback can run.
        for (int i = 0; i < 500 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    @Test
    public void pingTask() throws Exception {
        // A listening server with no handlers is enough for onResult, and after stop(0) the same
        // URL gives error().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        assertTrue(ping(url) instanceof PingResultBean);
        server.stop(0);
        assertEquals("error", ping(url));
    }
}
