/*
 * Drives MiniAppRouterService against StubServer and reads two outputs: the schema handed to
 * AppbrandSupport, and the callback results gathered in order in results. navigate() renders that
 * schema as the host followed by six query parameters, separated by spaces, with "null" for any
 * parameter that is absent. The last test instead resolves intents through Robolectric's package
 * manager and checks which activity was started.
 */
package com.bytedance.bdp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.sun.net.httpserver.HttpServer;
import com.tt.miniapphost.AppbrandSupport;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppRouterServiceTest {

    /**
     * info is shared with context, so flags set on it in a test change what the service sees on
     * the next navigation.
     */
    private final AppInfoEntity info = new AppInfoEntity();
    private final AppContext context = new AppContext(RuntimeEnvironment.getApplication(), info);
    /**
     * Results are appended in call order, so index i is the callback from the i-th call in a test.
     */
    private final List<CallbackResult<?>> results = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // BdpManager is initialised for each test before any service call.
        BdpManager.getInst().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String navigate(String appId, String page, String query, String version) throws Exception {
        new MiniAppRouterService(context).navigateToMiniApp(
                new NavigateToMiniAppEntity(appId, page, query, new JSONObject("{\"k\":1}"), version), results::add);
        // Reads the schema from the most recent launch, which is why each navigate() call inspects
        // only its own result.
        Uri schema = Uri.parse(AppbrandSupport.inst().getLastSchema());
        StringBuilder text = new StringBuilder(schema.getHost());
        for (String name : "app_id start_page query version_type launch_from extra".split(" ")) {
            text.append(' ').append(schema.getQueryParameter(name));
        }
        return text.toString();
    }

    @Test
    public void navigatesAppWithDecryptedMeta() throws Exception {
        // The page's "?a=1&b=2" is split off into the JSON query. LATEST is downgraded to CURRENT
        // because info is not a local test. extra wraps the app id together with the passed
        // extraData.
        assertEquals("microapp tt_app pages/index {\"a\":\"1\",\"b\":\"2\"} CURRENT in_mp {\"appId\":\"tt_app\",\"extraData\":{\"k\":1}}",
                navigate("tt_app", "pages/index?a=1&b=2", null, "LATEST"));
        assertTrue(results.get(0).isSuccess());
        // The app meta is expected in the log under the AppInfoHelper tag, and each expected
        // fragment must appear.
        String log = String.valueOf(ShadowLog.getLogsForTag("AppInfoHelper"));
        for (String line : new String[] {"innertype  =  1'", "ttSafeCode  s1'", "ttBlackCode  b1'", "domains  d1'", "md5  m1'"}) {
            assertTrue(line, log.contains(line));
        }
    }

    @Test
    public void latestOnlyForLocalTestNotAuditAskingLatest() throws Exception {
        // LATEST survives only while local test is on and audit is off; once audit is set, it
        // becomes CURRENT.
        info.setLocalTest(true);
        assertTrue(navigate("tt_app", "p", null, "LATEST").contains(" LATEST "));
        assertTrue(navigate("tt_app", "p", null, "CURRENT").contains(" CURRENT "));
        info.setAudit(true);
        assertTrue(navigate("tt_app", "p", null, "LATEST").contains(" CURRENT "));
    }

    @Test
    public void gameQueryFromJsonAndEmptyMetaFails() throws Exception {
        // The explicit URI-encoded JSON query takes precedence over the page's "a=1". For tt_game
        // the host is microgame and start_page is absent.
        assertTrue(navigate("tt_game", "p?a=1", Uri.encode("{\"lvl\":3}"), null).startsWith("microgame tt_game null {\"lvl\":3} "));
        navigate("tt_none", "p", null, null);
        // tt_none is the second call, so its failure is read from index 1.
        assertFalse(results.get(1).isSuccess());
    }

    @Test
    public void opensSchemasThroughRouteService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.setCurrentActivity(activity);
        MiniAppRouterService service = new MiniAppRouterService(context);
        String page = "https://example.com/a", app = "sslocal://microapp?app_id=tt_app";
        // With no activity to handle the page yet, openSchema reports ERROR_FEATURE_NOT_SUPPORTED.
        service.openSchema(new MiniAppRouterService.OpenSchemaEntity(Uri.parse(page), "", false, false), results::add);
        assertEquals(ErrorCode.ERROR_FEATURE_NOT_SUPPORTED, results.get(0).getErrorCode());
        // Registers a handler activity for both the web page and the app schema, so later view
        // intents for either one resolve.
        for (String schema : new String[] {page, app}) {
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = "v";
            handler.activityInfo.name = "v.V";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(schema)), handler);
        }
        service.openSchema(new MiniAppRouterService.OpenSchemaEntity(Uri.parse(page), "", false, false), results::add);
        assertTrue(results.get(1).isSuccess());
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
        // openMiniApp takes no callback, so it is checked only through the next started intent.
        service.openMiniApp(new MiniAppRouterService.OpenMiniAppEntity(app, false, false, false, 0));
        assertEquals(app, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
