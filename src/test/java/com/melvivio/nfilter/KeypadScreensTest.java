/*
 * Drives the keypad screens through Robolectric's activity lifecycle. The shared helper starts a
 * screen from an explicit intent, presses back and expects RESULT_CANCELED and a finishing
 * activity; the number and character screens both go through it. The last test destroys a number
 * screen and expects the drawable of every ImageView in its content to be cleared.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KeypadScreensTest {

    // The screen as NFilter.startKeypadActivity starts it for a field (NFilter itself can't be built here: its
    // constructor parses hidden colour names, empty in these files); back on the screen returns RESULT_CANCELED.
    private void opensAndCancels(Class<? extends Activity> screenClass) {
        // The host only supplies the package context for the explicit intent; it is never the
        // screen under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, screenClass);

        // setup runs create, start and resume, so back is pressed on a fully shown screen.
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

    @Test
    public void aClosedScreenReleasesTheImagesOfAllItsViews() {
        // The controller is kept so the test can drive the later lifecycle steps itself after
        // replacing the content.
        ActivityController<NFilterNum> controller = Robolectric.buildActivity(NFilterNum.class).setup();
        LinearLayout content = new LinearLayout(controller.get());
        ImageView[] images = new ImageView[3];
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageView(controller.get());
            // Any non-null drawable will do; a null afterwards can only come from the screen's own
            // teardown.
            images[i].setImageDrawable(new ColorDrawable(0xff00ff00));
            content.addView(images[i]);
        }
        // Replacing the content view puts the three images into the view tree that the screen
        // tears down.
        controller.get().setContentView(content);
        // Pause and stop come before destroy, in the order Android requires; the drawables are
        // only checked after destroy.
        controller.pause().stop().destroy();
        for (ImageView image : images)
            assertNull(image.getDrawable());
    }
}
