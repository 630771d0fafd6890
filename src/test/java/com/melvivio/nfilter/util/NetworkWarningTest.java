/*
 * Two groups of checks for the network warning utilities. wifiConnectivity must give null by
 * default and for null Wi-Fi info, and a map once a connected Wi-Fi network is set; defaultCreate
 * turns that map into a titled dialog whose negative button finishes the activity. NFilterDataBase
 * must throw FileNotFoundException before any write and keep a written flag for a later activity
 * of the same app. An emptied flag file must read as false, within a time limit, through both
 * NFilterDataBase and StringResolver.loadFlag.
 */
package com.melvivio.nfilter.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.melvivio.nfilter.StringResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkWarningTest {
    @Test
    public void onlyOnWifiTheWarningShowsAndItsNegativeButtonEndsTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NFilterConnectivityManager manager = new NFilterConnectivityManager();
        // No Wi-Fi network info has been set on the shadow yet, so the manager must give no map.
        assertNull(manager.wifiConnectivity(activity));
        // a device without Wi-Fi has no Wi-Fi network info: no warning either
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertNull(manager.wifiConnectivity(activity));

        // The arguments are detailed state, type, subtype 0, available true and state CONNECTED,
        // which makes Wi-Fi look fully connected.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Map<String, String> wifiInfo = manager.wifiConnectivity(activity);
        // The map from the manager goes straight into the alert, so the dialog depends on the
        // connected case above.
        new NFilterAlert(activity, activity.getPackageName()).defaultCreate(wifiInfo);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(shadowOf(dialog).getTitle());
        assertNotNull(shadowOf(dialog).getMessage());
        // The click handler's work is posted to the main looper; idling runs it before finishing
        // is checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dontShowAgainIsKeptForTheNextStartAndAnEmptiedFileReadsAsUnset() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // no choice stored yet: the caller falls back to its default
        assertThrows(FileNotFoundException.class, () -> new NFilterDataBase(first).getFileValue());
        new NFilterDataBase(first).setFileValue(false);

        // A second activity of the same application shares the files directory, so the false
        // written above must still be read.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(new NFilterDataBase(next).getFileValue());

        // a write that failed halfway leaves the stored file empty: both stores read it as unset
        File stored = next.getFilesDir().listFiles()[0];
        // Opening a FileOutputStream without append truncates the file to zero bytes.
        new FileOutputStream(stored).close();
        // StringResolver is handed a context whose openFileInput returns the emptied file for any
        // name, so it reads the same bytes as NFilterDataBase.
        ContextWrapper flagContext = new ContextWrapper(next) {
            @Override
            public FileInputStream openFileInput(String name) throws FileNotFoundException {
                return new FileInputStream(stored);
            }
        };
        // readsWithin makes a read that never returns fail the test instead of hanging it.
        assertFalse(readsWithin(() -> new NFilterDataBase(next).getFileValue()));
        assertFalse(readsWithin(() -> new StringResolver(flagContext).loadFlag()));
    }

    /**
     * Runs the read on its own thread and waits at most 10 seconds. A timeout throws
     * TimeoutException, and an exception thrown by the read comes back wrapped in
     * ExecutionException. The daemon flag keeps a stuck reader from holding the JVM open.
     */
    private static boolean readsWithin(Callable<Boolean> read) throws Exception {
        FutureTask<Boolean> task = new FutureTask<>(read);
        Thread reader = new Thread(task);
        reader.setDaemon(true);
        reader.start();
        return task.get(10, TimeUnit.SECONDS);
    }
}
