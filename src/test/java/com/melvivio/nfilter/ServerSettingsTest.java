/*
 * Serves settings XML from a JDK HttpServer on loopback and checks NFilterIP.ECDHProtocol against
 * it. A 200 response carrying a fresh public key succeeds and stores that key. A 404 whose body
 * holds a different key fails and leaves the stored key alone. The stored key then seeds
 * GenPermutation. Once the server has stopped, a further call fails and the served key stays.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvivio.NSafer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {
    /**
     * TemporaryFolder deletes settings.xml after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theServedKeyReachesTheKeypadAndAnErrorPageOrASilentServerLeavesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NSafer safer = new NSafer();
        String served = safer.Base64Encode(safer.GenerateKeypair()[0]);
        File xml = folder.newFile("settings.xml");
        Files.write(xml.toPath(), ("<?xml version=\"1.0\"?>\n<settings>\n  <key>" + served + "</key>\n</settings>\n").getBytes(StandardCharsets.UTF_8));

        // Port 0 makes the system pick a free port; the URL below reads it back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/settings.xml", exchange -> {
            // The file is read again on each request, so the body is always the file's current
            // content.
            byte[] body = Files.readAllBytes(xml.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // The 404 body is a valid settings document with a different key, so a failure can only
        // come from the status code, not from unparsable content.
        byte[] errorPage = ("<?xml version=\"1.0\"?>\n<settings>\n  <key>" + safer.Base64Encode(safer.GenerateKeypair()[0]) + "</key>\n</settings>\n").getBytes(StandardCharsets.UTF_8);
        server.createContext("/moved.xml", exchange -> {
            exchange.sendResponseHeaders(404, errorPage.length);
            exchange.getResponseBody().write(errorPage);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/settings.xml";
        NFilterIP nFilterIp = new NFilterIP(activity);
        try {
            assertTrue(nFilterIp.ECDHProtocol(url));
            // replace turns the path into /moved.xml; settings appears only once in the URL.
            assertFalse(nFilterIp.ECDHProtocol(url.replace("settings", "moved")));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
        // The key is checked only after the 404 call, which proves the error page did not
        // overwrite it.
        assertEquals(served, nFilterIp.getServerPublicKey());
        // the keypad's shuffle derives its seed from the served key
        assertEquals(10, nFilterIp.GenPermutation(10).length);

        // The server is stopped, so the connection is refused and the call must fail without
        // clearing the key.
        assertFalse(nFilterIp.ECDHProtocol(url));
        assertEquals(served, nFilterIp.getServerPublicKey());
    }
}
