/*
 * Drives ExampleHostActivity under Robolectric as a JUnit test and prints each result rather than
 * asserting on it. setup() runs onCreate first, so the key exists and the headset receiver is
 * registered before any broadcast is sent. Shadows then switch on accessibility, send headset plug
 * states and fake a connected Wi-Fi network; the run ends by encrypting input with NFilterIP and
 * decrypting it with NSafer.
 */
package com.melvivio.example;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import com.melvivio.NSafer;
import com.melvivio.nfilter.NFilterIP;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start: runs the example host under Robolectric and prints what the app gets back. */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {
    @Test
    public void run() {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        System.out.println("device check (DroidxRooting.rooting): " + host.protectedDevice);
        System.out.println("keypads: " + host.openKeypads());

        shadowOf((AccessibilityManager) host.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        for (int state = 0; state <= 1; state++) {
            host.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
            // Delivers the queued broadcast to the receiver on the main looper, so the click that
            // follows reads the new headset state.
            shadowOf(Looper.getMainLooper()).idle();
            host.talkbackKey.performClick();
            System.out.println("talkback key, headset state " + state + ": " + host.talkbackKey.getContentDescription());
        }

        shadowOf(host.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.out.println("network warning on Wi-Fi (NFilterAlert.defaultCreate): " + host.warnOnWifi());

        // encrypted input: a keypad's NFilterIP under the server's public key; the server decrypts with its private key
        NSafer keys = new NSafer();
        byte[][] serverKeys = keys.GenerateKeypair();
        NFilterIP keypadIp = new NFilterIP(host);
        keypadIp.setServerPublicKey(keys.Base64Encode(serverKeys[0]));
        keypadIp.GenPermutation(10);
        // The message is the keypad's Base64 public key followed directly by the ciphertext.
        String encData = keypadIp.GetPublicKey() + keypadIp.encrypt("1234".getBytes());
        // The split point is the server key's length, used as the length of the keypad-key prefix.
        int split = keypadIp.getServerPublicKey().length();
        // The server derives the shared key from the keypad's public key and its own private key,
        // serverKeys[1].
        keys.DeriveKey(keys.Base64Decode(encData.substring(0, split)), serverKeys[1]);
        System.out.println("typed 1234, encrypted (NFilterIP.encrypt): " + encData + " -> server decrypts: " + new String(keys.decrypt(keys.Base64Decode(encData.substring(split)))));
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleMain.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code is 0 only when every test in this class passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
