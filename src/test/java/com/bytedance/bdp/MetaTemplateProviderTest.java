/*
 * Runs MetaTemplateProvider against a local HTTP server, whose address reaches it through the
 * "server.url" system property, with a temporary folder as the template root. One test uses
 * StubServer's canned data. The other serves a zip itself and controls the template reply through
 * the info field, which the server thread reads while the test thread changes it.
 */
package com.bytedance.bdp;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MetaTemplateProviderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer server;
    /**
     * volatile, because the server's handler thread reads this field after the test thread writes
     * it.
     */
    volatile String info;

    MetaTemplateProvider provider(HttpServer s) {
        server = s;
        // The property is set before the provider is constructed, and it points at whichever
        // server is passed in.
        System.setProperty("server.url", "http://127.0.0.1:" + s.getAddress().getPort());
        return new MetaTemplateProvider("t", 1, RuntimeEnvironment.getApplication(), tmp.getRoot().getPath());
    }

    static TemplateQuery query(boolean card, String version) {
        return new TemplateQuery(new TemplateParams(card, version, null, 0));
    }

    /**
     * Stops the server after each test so its port is not left bound.
     */
    @After public void stop() { if (server != null) server.stop(0); }

    @Test public void preparesOnceFromServiceAndLoadsCards() throws Exception {
        MetaTemplateProvider p = provider(StubServer.start(0));
        TemplateParams params = new TemplateParams(false, null, null, 0);
        TemplateQuery q = new TemplateQuery(params);
        // With a null version, preparing fills the version into the same params object, here
        // "1.0.0".
        assertTrue(p.prepareTemplate("g1", q));
        assertEquals("1.0.0", params.getVersion());
        File dir = new File(p.getTemplatePath("g1", q));
        assertEquals(new File(tmp.getRoot(), "groups/g1"), dir.getParentFile());
        assertTrue(new File(dir, "index.html").isFile());
        File mark = new File(dir, "mark");
        // The marker file survives a second prepare, which shows an already prepared group is not
        // unpacked again.
        assertTrue(mark.createNewFile());
        assertTrue(p.prepareTemplate("g1", q));
        assertTrue(mark.exists());
        // A fresh provider over the same root finds the same directory, so the prepared state
        // lives on disk.
        assertEquals(dir.getPath(), provider(server).getTemplatePath("g1", q));
        String[] got = new String[2];
        TemplateCallback cb = new TemplateCallback() {
            public void onSuccess(TemplateResult r) { got[0] = r.getPath(); }
            public void onFailure(String m) { got[1] = m; }
        };
        p.loadTemplate("g1", "c1", query(true, null), cb);
        assertEquals(new File(tmp.getRoot(), "cards/c1"), new File(got[0]).getParentFile());
        // An unknown group with a null query must reach onFailure with a message.
        p.loadTemplate("none", null, null, cb);
        assertNotNull(got[1]);
    }

    @Test public void checksMd5TriesUrlsAndFallsBack() throws Exception {
        byte[] zip = Files.readAllBytes(StubServer.data("templates/groups/g1.zip").toPath());
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // "/zip" serves the zip, and "/template" serves info only while it is set. Every other
            // path gets an empty 404.
            byte[] body = path.equals("/zip") ? zip : path.equals("/template") && info != null ? info.getBytes() : new byte[0];
            StubServer.send(ex, body.length > 0 ? 200 : 404, body);
        });
        s.start();
        MetaTemplateProvider p = provider(s);
        String md5 = TemplateUnzipper.INSTANCE.toHexString(MessageDigest.getInstance("MD5").digest(zip));
        String base = System.getProperty("server.url");
        // The first download URL returns 404, so success requires the provider to move on to the
        // second URL.
        info = "{\"md5\":\"" + md5 + "\",\"downloadUrls\":[\"" + base + "/gone\",\"" + base + "/zip\"]}";
        TemplateQuery q = query(false, null);
        assertTrue(p.prepareTemplate("g", q));
        String path = p.getTemplatePath("g", q);
        assertTrue(path.endsWith(md5));
        // With the template reply now a 404, preparing still succeeds from the cached copy until
        // caching is turned off.
        info = null;
        assertTrue(p.prepareTemplate("g", q));
        p.setEnableCache(false);
        assertFalse(p.prepareTemplate("g", q));
        // The version "current" succeeds even with caching off and no template reply.
        assertTrue(p.prepareTemplate("g", query(false, "current")));
        // A wrong md5 fails the prepare and leaves the earlier template path in place.
        info = "{\"md5\":\"0\",\"downloadUrls\":[\"" + base + "/zip\"]}";
        assertFalse(p.prepareTemplate("g", q));
        assertEquals(path, p.getTemplatePath("g", q));
    }
}
