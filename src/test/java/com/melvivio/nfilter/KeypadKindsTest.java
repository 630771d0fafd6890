package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.melvivio.NSafer;
import com.melvivio.nfilter.command.view.NFilterTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KeypadKindsTest {

    // NFilterViewLoader itself stops in KeypadLayoutManager's display lookup (hidden window
    // service name), so the number kind is driven here as the screen drives it.
    @Test
    public void numberKindDeleteOnEmptyFieldHandsTheListenerAnEmptyResultAndRepeatsWhileHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NFilterTO> got = new ArrayList<>();
        KeypadConfig kc = new KeypadConfig();
        kc.setMaxLength(4);
        kc.setFieldName("pin".getBytes());
        kc.setShowProgress(true);
        kc.setKeypadView(new LinearLayout(activity));
        kc.setClickListener(got::add);

        NFilterKeypad keypad = new NFilterKeypad(activity, activity.getPackageName(), kc);
        keypad.registerClickListener();
        keypad.onReady();

        assertEquals(1, got.size());
        NFilterTO to = got.get(0);
        assertArrayEquals("pin".getBytes(), to.getFieldName());
        assertEquals(-2516352365369848050L, to.getKeyPadType());
        assertEquals("", to.getEncData());
        assertEquals(0, to.getPlainLength());
        assertNull(to.getPlainData());

        // a long press on delete sends message 0; it deletes and comes again after the key repeat delay
        keypad.handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, got.size());
        assertEquals(SystemClock.uptimeMillis() + ViewConfiguration.getKeyRepeatDelay(),
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
        keypad.handler.removeMessages(0);
    }

    // The serial kind as NFilterViewLoader builds it from NFilter's config. Its canProcess stops at
    // the first view found by a hidden name, so the test takes its first step (initialize, with the
    // hidden permission granted) and stores one key the way the key's listener does.
    @Test
    public void serialKindDeleteAfterOneKeyHandsTheListenerNFiltersFieldName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("");
        NSafer server = new NSafer();
        List<NFilterTO> got = new ArrayList<>();
        KeypadConfig kc = new KeypadConfig();
        kc.setMaxLength(6);
        kc.setFieldName("account".getBytes());
        kc.setPublicKey(server.Base64Encode(server.GenerateKeypair()[0]).getBytes());
        kc.setShowProgress(true);
        kc.setKeypadView(new LinearLayout(activity));
        kc.setClickListener(got::add);

        ShuffleKeypad keypad = new ShuffleKeypad(activity, kc);
        keypad.registerClickListener();
        assertEquals(true, keypad.initialize());
        ShuffleKeypad.getDigitBuffer(keypad)[0] = 1;
        ShuffleKeypad.getDigitValues(keypad)[0] = "5";
        ShuffleKeypad.incrementDigitCount(keypad);
        keypad.onReady();

        assertEquals(1, got.size());
        NFilterTO to = got.get(0);
        assertArrayEquals("account".getBytes(), to.getFieldName());
        assertEquals(0, to.getPlainLength());
        assertEquals("", to.getEncData());
        assertEquals(6, ShuffleKeypad.getBufferSize(keypad));
    }

    // A kind whose start stops early still closes: with its permission refused it has no key
    // source yet, and with its settings server unreachable its key source has no pages yet.
    @Test
    public void aKindWhoseStartStopsEarlyStillCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeypadConfig kc = new KeypadConfig();
        kc.setMaxLength(4);
        SecureKeypad refused = new SecureKeypad(activity, activity.getPackageName(), kc);
        assertFalse(refused.initialize());
        refused.close();

        shadowOf(activity.getApplication()).grantPermissions("");
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        kc.setXmlUrl("http://127.0.0.1:" + port + "/settings.xml");
        SecureKeypad unreachable = new SecureKeypad(activity, activity.getPackageName(), kc);
        assertFalse(unreachable.initialize());
        unreachable.close();
    }
}
