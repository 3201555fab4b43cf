/*
 * Runs MyApplication's start-up under Robolectric: the launcher activity and its privacy dialog,
 * SDK start, persisted state, and the timed interstitial on MainActivity. serve, launch, next,
 * idle and answer are static so AppStart can reuse them. reset() clears the static state that the
 * app and the SDKs keep, and restart() follows it with a fresh MyApplication on the same base
 * context, so only what is stored outside those statics carries over.
 */
package com.hh.wifikey;

import static android.content.DialogInterface.*;
import static android.os.Looper.getMainLooper;
import static com.bytedance.msdk.api.v2.GMMediationAdSdk.configLoadSuccess;
import static com.hh.wifikey.MyApplication.*;
import static lib.app.base.util.SpUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.*;

import android.app.*;
import android.content.Intent;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.hh.wifikey.bean.UserInfo;
import com.hh.wifikey.ui.*;
import com.hh.wifikey.ui.home.*;
import com.umeng.commonsdk.UMConfigure;
import java.time.Duration;
import lib.sdk.init.core.SdkInitializer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    final MyApplication app = (MyApplication) getApplication();

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 picks a free port, and the stub server's address is passed to the code under test
        // as the server.url system property.
        System.setProperty("server.url", "http://127.0.0.1:" + StubServer.start(0).getAddress().getPort());
    }

    @After // as a new process
    public void reset() {
        instance = null; wxApi = null; channel = null; userInfo = null;
        // The ad SDK's private started flag can only be cleared by reflection.
        ReflectionHelpers.setStaticField(GMMediationAdSdk.class, "started", false);
        UMConfigure.isInit = false;
    }

    void restart() {
        reset();
        var again = new MyApplication();
        // attachBaseContext runs before onCreate, in the same order as when the system starts a
        // process.
        again.attachBaseContext(app.getBaseContext());
        again.onCreate();
    }

    static Activity launch() throws Exception { // the manifest's launcher
        Intent i = getApplication().getPackageManager().getLaunchIntentForPackage("com.hh.wifikey");
        // The launcher class is loaded by name from the resolved intent, and setup() takes it
        // through create, start, resume and visible.
        return buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    static Intent next(Activity splash) throws Exception {
        // Sleeping and draining in turn, for at most 500 rounds of 10 ms, gives background work
        // real time to post back to the main looper.
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        // This is null when the splash finishes without starting anything.
        return shadowOf(splash).getNextStartedActivity();
    }

    static void idle(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void answer(int button) {
        ((AlertDialog) getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void agreeingGoesHome() throws Exception {
        Activity splash = launch();
        assertTrue(getLatestDialog().isShowing());
        answer(BUTTON_POSITIVE);
        // Agreeing stores the consent and starts the ad config, wxApi and UMConfigure in one step.
        assertTrue(isPrivacyAgreed(app) && configLoadSuccess() && wxApi != null && UMConfigure.isInit);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals(30, getServerConfig(app).getWholeInterstitialTime());
    }

    @Test
    public void disagreeingCloses() throws Exception {
        Activity splash = launch();
        answer(BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing() && !isPrivacyAgreed(app) && !configLoadSuccess() && wxApi == null);
    }

    @Test
    public void laterLaunchInitsInOnCreate() throws Exception {
        // With consent already stored, onCreate itself starts the SDKs, and the splash then shows
        // no dialog.
        setPrivacyAgreed(app, true);
        restart();
        assertTrue(configLoadSuccess());
        Activity splash = launch();
        assertNull(getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void channelAndUserSurvive() {
        setChannel("vivo");
        setUserInfo(new UserInfo());
        // Channel and user info come back after the statics are cleared, so they are persisted
        // rather than held only in memory.
        restart();
        assertEquals("vivo", getChannel());
        assertNotNull(getUserInfo());
    }

    /**
     * Saves a config with the given value, sends a fresh MainActivity to the background, backdates
     * the stored background time by away milliseconds, brings the activity back and returns
     * whatever it started.
     */
    Intent back(long away, int value) {
        saveServerConfig(app, "{\"value\":" + value + "}");
        var c = buildActivity(MainActivity.class).setup().pause().stop();
        setBackgroundTime(app, System.currentTimeMillis() - away);
        return shadowOf(c.restart().resume().get()).getNextStartedActivity();
    }

    @Test
    public void splashAfterOver5sAway() throws Exception {
        setPrivacyAgreed(app, true);
        SdkInitializer.init(app);
        // Only an absence of more than five seconds with value 0 starts HomeSplashActivity; 4 s
        // away, or value 1, starts nothing.
        assertNull(back(4000, 0));
        assertNull(back(6000, 1));
        // HomeSplashActivity finishes by itself and starts no further screen.
        assertNull(next(buildActivity(HomeSplashActivity.class, back(6000, 0)).setup().get()));
    }

    @Test
    public void homeOpensTheTestScreens() {
        Activity main = buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.a).performClick();
        main.findViewById(R.id.b).performClick();
        // The two started intents come out in click order, and each must resolve to its class
        // through the manifest.
        for (Class<?> screen : new Class<?>[] {TestSafeActivity.class, TestNetActivity.class}) {
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screen.getName(), started.resolveActivity(app.getPackageManager()).getClassName());
        }
    }

    @Test
    public void interstitialRepeats() {
        saveServerConfig(app, "{\"wholeInterstitialTime\":30}");
        // get() after recreate() returns the new instance, which must own the dialog shown at 30
        // s; at 60 s exactly two dialogs have been shown, one per interval.
        Activity main = buildActivity(MainActivity.class).setup().recreate().get(); // as after a rotation
        idle(29);
        assertTrue(getShownDialogs().isEmpty());
        idle(1);
        assertSame(main, getLatestDialog().getOwnerActivity());
        idle(30);
        assertEquals(2, getShownDialogs().size());
    }

    @Test
    public void interstitialStopsAtZeroInterval() {
        saveServerConfig(app, "{\"wholeInterstitialTime\":30}");
        // The activity is created and destroyed while the interval is 30 s, and the interval then
        // drops to 0 before the pending message runs.
        buildActivity(MainActivity.class).setup().destroy();
        saveServerConfig(app, "{\"wholeInterstitialTime\":0}");
        idle(29);
        // runOneTask runs the pending interstitial message, which now reads 0 and posts no new
        // message 0.
        shadowOf(getMainLooper()).runOneTask();
        assertFalse(app.interstitialHandler.hasMessages(0));
    }
}
