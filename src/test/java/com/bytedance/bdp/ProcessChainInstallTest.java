/*
 * Drives ProcessChainInstall on Robolectric's paused main looper and checks how a shortcut-pinning
 * flow ends. Each start() builds a chain for one shortcut id, and its callback appends "ok" or the
 * failing ResultType to the shared results list, so assertions read the order in which chains
 * finished. Time moves only through idle(), so the chain's delays fire at exactly the millisecond
 * the test asks for. pinByHand() pins s1 directly, which separates a shortcut that already exists
 * from one the chain pins itself.
 */
package com.bytedance.bdp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessChainInstallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShortcutManager manager = app.getSystemService(ShortcutManager.class);
    private final List<Object> results = new ArrayList<>();

    private ProcessChainInstall start(AppInfoEntity info, boolean retry, boolean auto) {
        return start(info, "s1", retry, auto);
    }

    private ProcessChainInstall start(AppInfoEntity info, String shortcutId, boolean retry, boolean auto) {
        ProcessChainInstall chain = new ProcessChainInstall(new AppContext(app, info),
                new ChainRequest(info, shortcutId, retry, auto), Looper.getMainLooper());
        chain.onStart(new ChainBase.ChainCallback() {
            public void onSuccess(Object data) { results.add("ok"); }
            public void onFail(ResultType type) { results.add(type); }
        });
        return chain;
    }

    private void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private long pinRequests() {
        // Only broadcasts with ShortcutInstaller.ACTION count, and pinByHand passes no
        // confirmation sender, so it adds nothing to this count.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> ShortcutInstaller.ACTION.equals(i.getAction())).count();
    }

    private void pinByHand() {
        manager.requestPinShortcut(new ShortcutInfo.Builder(app, "s1").setShortLabel("s").setIntent(new Intent("a")).build(), null);
    }

    @Test
    public void pinsAndSucceedsOnceThroughTheConfirmation() {
        start(new AppInfoEntity(), false, true);
        idle(5000);
        assertEquals(List.of("ok"), results);
        assertEquals(1, pinRequests());
        assertEquals("s1", manager.getPinnedShortcuts().get(0).getId());
    }

    @Test
    public void aConfirmationCompletesOnlyItsOwnChainOnce() {
        // Neither chain installs by itself; only s2 is then pinned with the confirmation sender,
        // and 100 ms later just one "ok" has arrived.
        start(new AppInfoEntity(), "s1", false, false);
        start(new AppInfoEntity(), "s2", false, false);
        idle(1000);
        manager.requestPinShortcut(new ShortcutInfo.Builder(app, "s2").setShortLabel("s").setIntent(new Intent("a")).build(),
                ShortcutInstaller.Companion.confirmation(app));
        idle(100);
        assertEquals(List.of("ok"), results);
        // A bare ACTION broadcast with no shortcut attached completes neither chain, so s1 still
        // ends with TIME_OUT when it checks at 3000 ms, here 3100 ms after it started.
        app.sendBroadcast(new Intent(ShortcutInstaller.ACTION).setPackage(app.getPackageName()));
        idle(2000);
        assertEquals(List.of("ok", ResultType.TIME_OUT), results);
    }

    @Test
    public void withoutAutoInstallTheCheckAfterThreeSecondsDecides() {
        start(new AppInfoEntity(), false, false);
        idle(2900);
        assertEquals(List.of(), results);
        idle(200);
        assertEquals(List.of(ResultType.TIME_OUT), results);
        start(new AppInfoEntity(), false, false);
        idle(1000);
        // s1 is pinned at 1000 ms without a confirmation, so the check at 3000 ms finds it and
        // reports "ok" with no pin request.
        pinByHand();
        idle(2000);
        assertEquals(List.of(ResultType.TIME_OUT, "ok"), results);
        assertEquals(0, pinRequests());
    }

    @Test
    public void checkStopsWhenPinnedOrUnsupported() {
        pinByHand();
        start(new AppInfoEntity(), false, true);
        idle(5000);
        // With pinning unsupported the chain answers NOT_SUPPORT even though s1 is still pinned,
        // so support is decided before the pinned state.
        shadowOf(manager).setIsRequestPinShortcutSupported(false);
        start(new AppInfoEntity(), false, false);
        idle(5000);
        assertEquals(List.of("ok", ResultType.NOT_SUPPORT), results);
        assertEquals(0, pinRequests());
    }

    @Test
    public void stepExceptionFailsAndAutoInstallRequestsOnce() {
        ProcessChainInstall chain = start(new AppInfoEntity() {
            int calls;
            @Override public String getAppId() {
                // Only the first getAppId call throws, so the first step fails with
                // NATIVE_EXCEPTION and later calls get a valid id.
                if (calls++ == 0) throw new IllegalStateException("broken");
                return "tt1";
            }
        }, true, true);
        // Message 1002 is sent twice at once and once more after five seconds, yet the test
        // expects a single pin request and a single "ok".
        chain.sendMessage(1002, 0);
        chain.sendMessage(1002, 0);
        idle(5000);
        chain.sendMessage(1002, 0);
        idle(100);
        assertEquals(List.of(ResultType.NATIVE_EXCEPTION, "ok"), results);
        assertEquals(1, pinRequests());
    }

    @Test
    public void releaseUnregistersAndDestroysHalfASecondLater() {
        ProcessChainInstall chain = start(new AppInfoEntity(), false, false);
        idle(100);
        // release clears the process list and unregisters the receivers at once, but message 1001
        // stays queued: it is still present 400 ms later and gone at 500 ms.
        chain.release();
        assertTrue(chain.getProcesses().isEmpty());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        idle(400);
        assertTrue(chain.getHandler().hasMessages(1001));
        idle(100);
        assertFalse(chain.getHandler().hasMessages(1001));
    }
}
