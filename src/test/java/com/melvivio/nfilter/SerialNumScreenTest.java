/*
 * Covers the serial number screen in two parts. Its presenter is given a 13-digit field with a
 * list as listener; with nothing typed, onReady must hand that list exactly one empty result.
 * NFilterSerialNum, started from a host activity, must end with RESULT_CANCELED, an int extra of
 * 110 and a finishing state once a local broadcast reaches its close receiver.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvivio.nfilter.command.view.NFilterTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialNumScreenTest {
    @Test
    public void deleteWithNothingTypedHandsTheScreenAnEmptyResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NFilterTO> received = new ArrayList<>();
        // The settings NFilterSerialNum builds for its presenter: a field of 13 digits, the screen as listener.
        NFilterAttributeTO attributes = new NFilterAttributeTO();
        attributes.setMaxDigits(13);
        attributes.setClickListener(received::add);
        SerialPresenter presenter = new SerialPresenter(activity, activity.getPackageName(), attributes);
        // The listener is registered before onReady, the same order KeypadKindsTest uses for the
        // other keypads.
        presenter.registerClickListener();

        presenter.onReady();

        assertEquals(1, received.size());
        NFilterTO result = received.get(0);
        // The type constant is compared as it stands; it differs from the value the number keypad
        // reports in KeypadKindsTest.
        assertEquals(-2515736638855147762L, result.getKeyPadType());
        assertEquals(0, result.getPlainLength());
        // With empty input the plain data is null, while the encrypted string is empty rather than
        // null.
        assertNull(result.getPlainData());
        assertEquals("", result.getEncData());
    }

    @Test
    public void closeBroadcastEndsTheScreenCancelled() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen as NFilter starts it; it registers its close receiver (hidden action, empty here) first.
        Activity screen = Robolectric.buildActivity(NFilterSerialNum.class, new Intent(host, NFilterSerialNum.class)).setup().get();

        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(""));
        // LocalBroadcastManager delivers through a handler on the main looper, so nothing reaches
        // the screen until the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // getIntExtra falls back to 0 here, which differs from 110, so a missing extra also fails
        // the check.
        assertEquals(110, shadowOf(screen).getResultIntent().getIntExtra("", 0));
        assertTrue(screen.isFinishing());
    }
}
