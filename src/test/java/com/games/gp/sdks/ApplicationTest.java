/*
 * Checks that KochavaApplication sets the Kochava app GUID and shows a toast only when the test
 * package is installed.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.kochava.base.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void applicationConfiguresKochavaAndToastsOnlyOnTestDevices() {
        KochavaApplication app = (KochavaApplication) RuntimeEnvironment.getApplication();
        assertEquals("kocity-hunter-example-guid", Tracker.configuration.appGuid);
        // At first start the test package is not installed, so there is no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.joym.log.test";
        shadowOf(app.getPackageManager()).installPackage(info);
        // onCreate is called again by hand after the package is installed, so the toast can be
        // seen.
        app.onCreate();
        assertEquals("Kochava集成成功：kocity-hunter-example-guid", ShadowToast.getTextOfLatestToast());
    }
}
