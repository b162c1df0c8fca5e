/*
 * Robolectric tests that run QiniuModule's uploads against a local UploadServer. setUp points the
 * HTTP proxy at that server, so the SDK's requests to each zone's upload host reach it and are
 * stored under the requested host name and the key. Each upload call pumps the main looper until
 * the promise gets its first call, then the stored bytes show which zone was used. Arguments stays
 * mocked for the whole test instance and is released in tearDown.
 */
package com.lorsabex.peanut.rn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.qiniu.android.common.*;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.*;

import qiniu.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class QiniuModuleTest {
    /**
     * Upload token in access key, signature and URL-safe Base64 JSON policy form, the policy
     * holding scope and deadline.
     */
    private static final String TOKEN = "ak:sign:"
            + Base64.getUrlEncoder().encodeToString("{\"scope\":\"bucket\",\"deadline\":4102444800}".getBytes());
    private final byte[] bytes = "peanut photo".getBytes();
    private final RCTDeviceEventEmitter emitter = mock(RCTDeviceEventEmitter.class);
    /**
     * Mockito allows only one static mock of a class per thread, so this one must be closed in
     * tearDown or the next test's setup fails.
     */
    private final MockedStatic<Arguments> arguments = mockStatic(Arguments.class);
    private UploadServer server;
    private QiniuModule qiniu;
    private String uri;

    @Before
    public void setUp() throws Exception {
        // thenAnswer gives a new map on every call, so progress events and results never share one
        // map.
        arguments.when(Arguments::createMap).thenAnswer(i -> new JavaOnlyMap());
        server = new UploadServer();
        // Plain-http requests go through this proxy, so calls to the real zone host names land on
        // the local server while the Host header keeps the name asked for.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.http.getAddress().getPort());
        // Deep stubs let other Catalyst calls return mocks, while getJSModule is pinned to the
        // emitter so progress events can be verified.
        CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        doReturn(emitter).when(catalyst).getJSModule(RCTDeviceEventEmitter.class);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(catalyst);
        qiniu = (QiniuModule) new PeanutPackage().createNativeModules(context).get(1);
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), bytes);
        // The module takes the file as a file URI string; one test appends .missing to get a path
        // that does not exist.
        uri = Uri.fromFile(file).toString();
    }

    @After
    public void tearDown() {
        arguments.close();
        server.http.stop(0);
    }

    private Promise upload(String key, String path, String zone, String token) throws Exception {
        Promise promise = mock(Promise.class);
        qiniu.upload(JavaOnlyMap.of("key", key, "path", path, "zone", zone, "token", token), promise);
        // Uploads end asynchronously, so this idles the main looper and sleeps until the promise
        // has any call, for up to 500 rounds of 20 ms, about 10 seconds; if none comes, the
        // caller's verify fails.
        for (int i = 0; i < 500 && mockingDetails(promise).getInvocations().isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return promise;
    }

    private byte[] stored(Zone zone, String key) {
        // Builds the server's storage key the same way: the host of the zone's plain-http upload
        // URL, a slash, then the key; null means nothing was stored there.
        return server.files.get(URI.create(zone.upHost(TOKEN, false, null)).getHost() + "/" + key);
    }

    @Test
    public void uploadsEachFileToTheZoneItsCallNames() throws Exception {
        // huadong maps to FixedZone.zone0 and huabei to zone1, and each progress event carries the
        // key of its own upload.
        verify(upload("a", uri, "huadong", TOKEN)).resolve(JavaOnlyMap.of("key", "a"));
        assertArrayEquals(bytes, stored(FixedZone.zone0, "a"));
        verify(emitter, atLeastOnce()).emit(eq("EventUploadProgress"), argThat(m -> "a".equals(((JavaOnlyMap) m).getString("key"))));
        verify(upload("b", uri, "huabei", TOKEN)).resolve(JavaOnlyMap.of("key", "b"));
        assertArrayEquals(bytes, stored(FixedZone.zone1, "b"));
    }

    @Test
    public void missingOrUnknownZoneFallsBackToZone0() throws Exception {
        // A null zone and an unknown name both end in zone0.
        upload("c", uri, null, TOKEN);
        upload("d", uri, "mars", TOKEN);
        assertArrayEquals(bytes, stored(FixedZone.zone0, "c"));
        assertArrayEquals(bytes, stored(FixedZone.zone0, "d"));
    }

    @Test
    public void failuresRejectWithTheirCodes() throws Exception {
        // An empty token is rejected with code "1" before any request reaches the server; a file
        // that does not exist gives code "2".
        verify(upload("e", uri, "huadong", "")).reject(eq("1"), anyString());
        assertTrue(server.files.isEmpty());
        verify(upload("f", uri + ".missing", "huadong", TOKEN)).reject(eq("2"), anyString());
    }

    @Test
    public void constantsNameTheZonesAndTheEvent() {
        // Each name maps to itself, so JavaScript can pass these constants straight back as zone
        // and event names.
        assertEquals(Map.of("huabei", "huabei", "huadong", "huadong", "huanan", "huanan",
                "EventUploadProgress", "EventUploadProgress"), qiniu.getConstants());
    }
}
