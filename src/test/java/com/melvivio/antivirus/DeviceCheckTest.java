/*
 * Runs on a Robolectric activity with no other packages installed. It checks that DroidxRooting
 * reports no rooting and that DroidxManager.chkInstall fails and asks for an install with request
 * code 0. It also checks that update starts nothing when the installed and assets versions are
 * both 0, leaving isRooting false and the status code 0.
 */
package com.melvivio.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {
    @Test
    public void withoutTheCompanionPackageRootingRefusesAndInstallIsRequested() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(new DroidxRooting(activity).rooting(true));

        DroidxManager manager = new DroidxManager(activity);
        assertFalse(manager.chkInstall());
        // If nothing was started for a result this returns null, so reading requestCode below also
        // fails the test when no install request was made.
        ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, install.requestCode);
    }

    @Test
    public void updateInstallsOnlyWhenTheInstalledVersionIsBelowTheAssetsVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DroidxManager manager = new DroidxManager(activity);
        assertEquals(0, manager.getCurrentVersion());
        assertEquals(0, manager.getInstallVersion());
        // Both versions are 0 and 0 is not below 0, so update must not launch the installer; the
        // null next activity proves that.
        manager.update();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        assertFalse(manager.isRooting());
        assertEquals(0, manager.getStatusCode());
    }
}
