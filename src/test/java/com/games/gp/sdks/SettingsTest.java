/*
 * Checks, under Robolectric, that DataCenter reads its settings from the config and resources the
 * app ships with. It covers a present key, a missing key that falls back to the caller's default,
 * the app GUID, and which payment and messaging switches are on or off.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsComeFromTheShippedConfigAndResources() throws Exception {
        // AppHost.start must run first because every DataCenter read below relies on the started
        // app; isFcm and requestGooglePlayApp also take its activity.
        Activity activity = AppHost.start();
        assertEquals("100019", DataCenter.GetStringFromConfig("appId", "none"));
        assertEquals("none", DataCenter.GetStringFromConfig("noSuchKey", "none"));
        assertTrue(DataCenter.hasGPPay());
        assertEquals("kocity-hunter-example-guid", DataCenter.getAppGuid());
        assertTrue(DataCenter.isFcm(activity));
        assertTrue(DataCenter.requestGooglePlayApp(activity));
        assertFalse(DataCenter.hasMiPay());
        assertFalse(DataCenter.hasOPPOPay());
    }
}
