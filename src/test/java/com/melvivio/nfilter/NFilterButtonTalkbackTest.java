/*
 * Checks that a keypad button's content description follows the headset plug broadcast while a
 * screen reader is running. A click after an unplugged broadcast (state 0) must give the text set
 * by setNoHeadsetDescription. A click after a plugged broadcast (state 1) must give the
 * description the button derives from its tag.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NFilterButtonTalkbackTest {
    @Test
    public void headsetBroadcastSwitchesKeyDescription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccessibilityManager am = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both flags are set so that any check the button makes for an enabled service or for
        // touch exploration sees a screen reader running.
        shadowOf(am).setEnabled(true);
        shadowOf(am).setTouchExplorationEnabled(true);

        // The button asks for the accessibility service by a hidden name, empty here: its context answers that name.
        Context keypadContext = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                // Every other service name falls through to the activity, so inflation and
                // resources work as usual.
                return name.isEmpty() ? am : super.getSystemService(name);
            }
        };
        NFilterButton key = new NFilterButton(keypadContext);
        activity.setContentView(key);
        key.setTag("35");
        key.setNoHeadsetDescription("no headset");
        HeadSetIntentReceiver receiver = HeadSetIntentReceiver.getInstance(activity);
        // The registered flag is set before register, and teardown clears it before unregister, in
        // mirrored order.
        receiver.setRegistered(true);
        receiver.register();

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // The headset broadcast is queued on the main looper; idling delivers it before the click
        // reads the state.
        shadowOf(Looper.getMainLooper()).idle();
        // The description is only checked after this click, so it reflects the state at click
        // time.
        key.performClick();
        assertEquals("no headset", key.getContentDescription());

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        key.performClick();
        assertEquals("5", key.getContentDescription());

        // The receiver is unregistered so it does not stay hooked up after the test ends.
        receiver.setRegistered(false);
        receiver.unregister();
    }
}
