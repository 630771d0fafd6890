package com.melvivio.example;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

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

        shadowOf((AccessibilityManager) host.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        for (int state = 0; state <= 1; state++) {
            host.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
            shadowOf(Looper.getMainLooper()).idle();
            host.talkbackKey.performClick();
            System.out.println("talkback key, headset state " + state + ": " + host.talkbackKey.getContentDescription());
        }

        shadowOf(host.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.out.println("network warning on Wi-Fi (NFilterAlert.defaultCreate): " + host.warnOnWifi());
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleMain.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
