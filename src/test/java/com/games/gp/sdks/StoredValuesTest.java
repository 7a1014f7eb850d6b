/*
 * Tests the values the app keeps between runs and GlobalHelper's small utilities. Values set
 * through DataCenter read back, and absent keys give the caller's default. The first-entry time is
 * written once and then kept, and the game counter marks only the first launch as the first game.
 * GlobalHelper's toast and UI-thread work runs only when the main looper is idled, so each check
 * idles it before asserting.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest {

    @Test
    public void valuesGoToTheAdInfoPrefs() throws Exception {
        AppHost.start();
        DataCenter.SetIntToSp("level", 7);
        DataCenter.SetStringToSp("name", "hunter");
        assertEquals(7, DataCenter.GetIntFromSp("level", 0));
        assertEquals("hunter", DataCenter.GetStringFromSp("name", ""));
        // An absent key returns the caller's default, here 3.
        assertEquals(3, DataCenter.GetIntFromSp("absent", 3));

        DataCenter.setFirstEnter();
        Date first = DataCenter.getFirstEnterTime();
        // Moves the Robolectric clock 5 seconds ahead so that a second setFirstEnter would record
        // a different time if it overwrote the first; the equal result shows the first time is
        // kept.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 5000);
        DataCenter.setFirstEnter();
        assertEquals(first, DataCenter.getFirstEnterTime());
    }

    @Test
    public void onlyTheFirstLaunchIsTheFirstGame() throws Exception {
        AppHost.start();
        DataCenter.addGameTimes();
        assertTrue(DataCenter.isFirstGame());
        DataCenter.addGameTimes();
        assertFalse(DataCenter.isFirstGame());
    }

    @Test
    public void globalHelperChannelsToastsAndMainThreadWork() throws Exception {
        AppHost.start();
        assertEquals("none", GlobalHelper.getChannelName());
        GlobalHelper.setChannelValue("utm_source", "facebook");
        assertEquals("facebook", GlobalHelper.getChannelName());

        GlobalHelper.showToast("hello");
        // The toast is posted to the main looper, so no toast has been shown until that looper
        // idles.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        final boolean[] ran = new boolean[2];
        GlobalHelper.runOnUIThread(() -> ran[0] = Looper.myLooper() == Looper.getMainLooper());
        GlobalHelper.waitForMillIs(() -> ran[1] = true, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        // A plain idle runs only the immediate runnable, because the 1000 ms delay has not yet
        // passed; idling for one more second then runs the delayed one.
        assertFalse(ran[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ran[1]);
    }
}
