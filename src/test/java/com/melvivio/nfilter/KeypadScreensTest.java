package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KeypadScreensTest {

    // The screen as NFilter.startKeypadActivity starts it for a field (NFilter itself can't be built here: its
    // constructor parses hidden colour names, empty in these files); back on the screen returns RESULT_CANCELED.
    private void opensAndCancels(Class<? extends Activity> screenClass) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, screenClass);

        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        screen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void numberKeypadOpensAndBackCancels() {
        opensAndCancels(NFilterNum.class);
    }

    @Test
    public void charKeypadOpensAndBackCancels() {
        opensAndCancels(NFilterChar.class);
    }
}
