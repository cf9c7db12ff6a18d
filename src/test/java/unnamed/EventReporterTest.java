/*
 * Tests EventReporter's signed HTTPS event reports, with a MockWebServer acting as the HTTPS proxy
 * so requests keep the code's own host. The server answers CONNECT by switching to TLS with a
 * certificate for ads.reporting.example, and queues every later request in posts for the test to
 * read. setUp points the JVM's https proxy properties and default socket factory at it, and
 * tearDown restores them. EventReporter.instance is cleared so each test gets a new reporter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bthgame.common.CommonData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.ByteString;

/**
 * The report server stands behind this machine's HTTPS tunnel proxy, so the code's own URL is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<RecordedRequest> posts = new LinkedBlockingQueue<>();
    /**
     * This is the body of each report response. It is volatile because the server's dispatcher
     * thread reads it while the test thread changes it.
     */
    private volatile String answer = "{\"result\":\"0\"}";
    private SSLSocketFactory defaultFactory;

    @Before
    public void setUp() throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("ads.reporting.example").build();
        // The true flag makes MockWebServer expect a CONNECT before negotiating TLS, as a tunnel
        // proxy does.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
        // UPGRADE_TO_SSL_AT_END answers the CONNECT, then starts TLS on the same socket.
        MockResponse upgrade = new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                return upgrade;
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return upgrade;
                }
                // Only requests sent through the tunnel reach this line, so CONNECTs never land in
                // posts.
                posts.add(request);
                return new MockResponse().setBody(answer);
            }
        });
        server.start();
        // HttpsURLConnection reads these proxy properties, so HTTPS requests in this JVM go to the
        // mock server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Trusting the generated certificate lets the handshake succeed. The previous factory is
        // saved and restored in tearDown, so other tests keep the normal trust.
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(cert.certificate()).build().sslSocketFactory());

        CommonData.init(RuntimeEnvironment.getApplication(), false);
        // Clearing the cached instance makes getInstance create a new reporter, so state from an
        // earlier test does not carry over.
        EventReporter.instance = null;
        AppInfo.appId = "app1";
        AppInfo.appKey = "key1";
        RemoteConfig.minAdTimes = 1;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        server.shutdown();
    }

    /**
     * Records the install time, counts adEvents ad events, then reports one reward event for r1,
     * whose sending the tests then wait for on the reporter's executor.
     */
    private static EventReporter reportAfterAdEvents(int adEvents) {
        EventReporter reporter = EventReporter.getInstance();
        reporter.recordInstallTime();
        for (int i = 0; i < adEvents; i++) {
            reporter.incrementAdTimes();
        }
        Map<String, Object> event = new HashMap<>();
        event.put("adType", "reward");
        event.put("adId", "r1");
        reporter.reportEvent(event);
        return reporter;
    }

    private RecordedRequest nextPost() throws InterruptedException {
        // Waits up to 20 seconds because the report is sent on a background thread.
        RecordedRequest post = posts.poll(20, TimeUnit.SECONDS);
        assertNotNull("no report was sent", post);
        return post;
    }

    private static void awaitSends(EventReporter reporter) throws Exception {
        // Waits for an empty task queued behind the report sends, so earlier sends have finished
        // before the assertions run.
        reporter.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void sendsSignedReportOnce() throws Exception {
        EventReporter reporter = reportAfterAdEvents(1);
        RecordedRequest post = nextPost();
        awaitSends(reporter);

        assertEquals("POST", post.getMethod());
        assertEquals("/ads_cn/event/report.do", post.getPath());
        assertEquals("app1", post.getHeader("x-bth-appid"));
        String validtime = post.getHeader("x-bth-validtime");
        // The signature is expected to be the MD5 hex of the x-bth-validtime header followed by
        // the app key, here validtime + "key1".
        assertEquals(ByteString.encodeUtf8(validtime + "key1").md5().hex(), post.getHeader("x-bth-sign"));
        JSONObject body = new JSONObject(post.getBody().readUtf8());
        assertEquals("reward", body.getString("adType"));
        assertEquals("r1", body.getString("adId"));
        assertTrue(body.has("eventTime"));
        // After one accepted report, canReport turns false, and the empty queue shows no second
        // send happened.
        assertFalse(reporter.canReport());
        assertTrue(posts.isEmpty());
    }

    @Test
    public void sendsNothingUntilAllowedAndTriesFourTimes() throws Exception {
        // Two ad events are needed but only one is counted, so nothing is sent; after that, an
        // empty appId also stops sending.
        RemoteConfig.minAdTimes = 2;
        awaitSends(reportAfterAdEvents(1));
        RemoteConfig.minAdTimes = 1;
        AppInfo.appId = "";
        awaitSends(reportAfterAdEvents(1));
        assertTrue(posts.isEmpty());

        AppInfo.appId = "app1";
        // A non-JSON answer counts as a failed send. The "result":"1" answers that follow also
        // count as failures, giving four attempts in all, with no fifth and reporting then
        // switched off.
        answer = "<html>error</html>";
        // Adding no ad events still sends, so the earlier ad events in this test are expected to
        // keep counting.
        EventReporter reporter = reportAfterAdEvents(0);
        nextPost();
        answer = "{\"result\":\"1\"}";
        for (int i = 1; i < 4; i++) {
            nextPost();
        }
        awaitSends(reporter);
        assertTrue(posts.isEmpty());
        assertFalse(reporter.canReport());
    }
}
