/*
 * Runs the network-backed baseline jobs against a local ConfigServer that is set as the JVM's HTTP
 * proxy, so hosts such as config-host.example resolve to files on disk. The class setup starts the
 * server on a free port and sets the proxy properties before any test runs, and the class teardown
 * clears them and stops the server. The debug switches in URLConstrants and
 * BaseLineUpdateVersionTask are static state that all tests share, so each test resets them
 * afterwards to keep the result independent of test order.
 */
package com.android.alipay.baseline.apollo;

import com.android.alipay.apollo.net.Request;
import com.android.alipay.baseline.apollo.bean.BaseLineUpdateVersionBean;
import com.android.alipay.baseline.apollo.bean.BaseLineUpdateVersions;
import com.android.alipay.baseline.apollo.url.URLConstrants;
import com.android.alipay.dependency.apollo.bean.ComponentsBundles;
import com.sun.net.httpserver.HttpServer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.ConfigServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Arrays;

import static com.android.alipay.test.TestData.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP jobs, through DefaultFetcher and Request, against the config-server stand-in reached as
 * the JVM's HTTP proxy.
 */
public class ConfigServerJobsTest {
    /**
     * Shared by every test: created once in startConfigServer and stopped in stopConfigServer.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startConfigServer() throws Exception {
        // Port 0 lets the server pick a free port, which is read back from its address for the
        // proxy setting.
        server = ConfigServer.start(0);
        // http.proxyHost and http.proxyPort are Java's standard proxy settings for http URLs, so
        // default connections send the absolute URL to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopConfigServer() {
        // Clearing the properties gives later test classes in the same JVM direct connections
        // again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @After
    public void resetSwitches() {
        // A test that turns a switch on would otherwise leak debug URLs into whichever test runs
        // next.
        URLConstrants.debug = false;
        BaseLineUpdateVersionTask.DEBUG = false;
    }

    /**
     * Parses the fetched JSON and returns only its baseline, the one value the baseline tests
     * check.
     */
    private static String baseLine(String json) {
        return ComponentsBundles.form(json).getBaseLine();
    }

    @Test
    public void requestReadsTheBodyAndTryRequestGivesNullOnFailureWhereDefaultFetcherThrows() throws Exception {
        assertTrue(Request.request("http://config-host.example/dev/baseline_10.1.40.json").contains("cp_change_140_dev"));
        int closedPort;
        // The port is bound and released at once, so nothing listens there and a connection to it
        // fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // localhost is in Java's default http.nonProxyHosts, so this request skips the proxy and
        // reaches the closed port directly; tryRequest turns the failure into null, while fetch
        // lets the IOException through.
        assertNull(Request.tryRequest("http://localhost:" + closedPort + "/baseline.json"));
        assertThrows(IOException.class, () -> new DefaultFetcher().fetch("http://localhost:" + closedPort + "/baseline.json"));
    }

    @Test
    public void versionsIndexComesFromReleaseOrDevAndPrints() throws Exception {
        // DEBUG is false here, so this reads the release index.
        BaseLineUpdateVersions release = new BaseLineUpdateVersionTask(new DefaultFetcher()).fetch();
        assertEquals("10.1.40", release.getLast_update());
        assertEquals(Arrays.asList("10.1.20", "10.1.40"), release.getBase_linesCompat());
        assertEquals("http://plugin-config.example/release/baseline_10.1.32.json", release.findUrlByVersion("10.1.32"));
        // 10.1.35 has no entry in the index, so the lookup gives null.
        assertNull(release.findUrlByVersion("10.1.35"));

        // DEBUG switches to the dev index, whose URLs point at config-host.example/dev.
        BaseLineUpdateVersionTask.DEBUG = true;
        BaseLineUpdateVersions dev = new BaseLineUpdateVersionTask(new DefaultFetcher()).fetch();
        assertEquals("http://config-host.example/dev/baseline_10.1.40.json", dev.findUrlByVersion("10.1.40"));

        // Captures printed output; the finally block restores System.out even when doUpdate
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            BaseLineUpdateVersionTask.doUpdate();
        } finally {
            System.setOut(out);
        }
        // The expected text is the last update, then the available baselines one per line.
        assertTrue(printed.toString("UTF-8").contains("10.1.40\nthese baseline is  available......\n10.1.20\n10.1.40\n"));
    }

    @Test
    public void indexRules() {
        BaseLineUpdateVersions index = new BaseLineUpdateVersions();
        index.setBase_lines(Arrays.asList("10.1.9"));
        assertEquals(Arrays.asList("10.1.9"), index.getBase_linesCompat());
        index.getCustomVersions().add(new BaseLineUpdateVersionBean().setVersion("10.1.9").setUrl("custom"));
        index.getVersions().add(new BaseLineUpdateVersionBean().setVersion("10.1.9").setUrl("listed"));
        // For the same version, an entry in the versions list wins over a custom one.
        assertEquals("listed", index.findUrlByVersion("10.1.9"));

        // The ending gets exactly one joining slash whether or not it starts with one, and the
        // debug switch picks the debug base.
        assertEquals(URLConstrants.BASE_URL_OSS + "/a.json", URLConstrants.urlWithEnding("a.json"));
        URLConstrants.debug = true;
        assertEquals(URLConstrants.BASE_URL_OSS_DEBUG + "/a.json", URLConstrants.urlWithEnding("/a.json"));
    }

    @Test
    public void baselineByVersionUsesTheIndexUrlElseTheBuiltOne() throws Exception {
        Fetcher fetcher = new DefaultFetcher();
        // 10.1.32 is listed in the index, so its URL comes from there; 10.1.35 is not, so a built
        // URL is used and still yields that baseline.
        assertEquals("10.1.32", baseLine(BaseLineUpdateTaskFactory.create("10.1.32", fetcher).baselineUpdate("10.1.32")));
        assertEquals("10.1.35", baseLine(BaseLineUpdateTaskFactory.create("10.1.35", fetcher).baselineUpdate("10.1.35")));
    }

    @Test
    public void latestBaselineFollowsLastUpdate() throws Exception {
        // Both null and empty versions fall back to the index's last_update, 10.1.40.
        assertEquals("10.1.40", baseLine(BaseLineUpdateTaskFactory.create(null, new DefaultFetcher()).baselineUpdate(null)));
        assertEquals("10.1.40", baseLine(BaseLineUpdateTaskFactory.create("", new DefaultFetcher()).baselineUpdate("")));
    }

    @Test
    public void componentsBundlesWalkDependenciesOrTakeListedOnes() throws Exception {
        // With no version and no component, every component's bundles come back in this order.
        assertEquals(Arrays.asList("framework", "common", "wire", "securityguard", "transport", "rpc", "crypto",
                        "transportext", "netsdkextdependapi", "netsdkextdepend", "tinyapp"),
                names(ComponentsBaseLineUpdateTaskFactory.create(null, null, new DefaultFetcher())
                        .componentsBaseLineUpdate(false)));

        // Keeps a component only when its code equals the requested source string.
        ComponentsFilter byName = (component, source) -> component.getComponent().equals(source);
        IComponentsBaseLineUpdateTask tinyApp = ComponentsBaseLineUpdateTaskFactory
                .create("10.1.40", "TINYAPP", new DefaultFetcher()).filter(byName);
        // With false, TINYAPP also brings common; with true, only its own tinyapp bundle comes
        // back.
        assertEquals(Arrays.asList("tinyapp", "common"), names(tinyApp.componentsBaseLineUpdate(false)));
        assertEquals(Arrays.asList("tinyapp"), names(tinyApp.componentsBaseLineUpdate(true)));
        IComponentsBaseLineUpdateTask rpc = ComponentsBaseLineUpdateTaskFactory
                .create("10.1.40", "RPC", new DefaultFetcher()).filter(byName);
        assertEquals(Arrays.asList("wire", "securityguard", "transport", "rpc", "crypto", "transportext",
                "netsdkextdependapi", "netsdkextdepend"), names(rpc.componentsBaseLineUpdate(true)));
    }
}
