/*
 * Covers three behaviours the game relies on. The H5 share URL is chosen from the screen
 * orientation. Logger prints only when a marker file exists. UnityHelper drops messages that have
 * an empty object or method name. Each test calls AppHost.start after changing configuration so
 * that the change takes effect.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlLoggerUnityTest {

    @Test
    public void shareUrlFollowsTheScreen() throws Exception {
        // w800dp-h400dp is wider than tall and gives screen=1; the portrait qualifiers below give
        // screen=2.
        RuntimeEnvironment.setQualifiers("w800dp-h400dp");
        AppHost.start();
        assertEquals("https://api.gameserver.example/h5?screen=1", URLConfig.getH5ShareUrl());
        RuntimeEnvironment.setQualifiers("w400dp-h800dp");
        AppHost.start();
        assertEquals("https://api.gameserver.example/h5?screen=2", URLConfig.getH5ShareUrl());
    }

    @Test
    public void logPrintsOnlyWithTheMarkerFile() throws Exception {
        AppHost.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // initLog runs before the marker file exists, so "quiet" is not printed. initLog is
            // called again after the file is written, and only "loud" reaches the captured stream.
            Logger.initLog(GlobalHelper.getmCurrentActivity());
            Logger.println("quiet");
            File marker = new File(Sysgetter.getPath(".aa/aa/aa/aaa.txt"));
            FileUtil.writeFile(marker, "");
            Logger.initLog(GlobalHelper.getmCurrentActivity());
            Logger.println("loud");
        } finally {
            System.setOut(old);
        }
        assertEquals("loud", out.toString().trim());
    }

    @Test
    public void messagesReachUnityUnlessObjectOrMethodIsEmpty() throws Exception {
        AppHost.start();
        UnityHelper.UnitySendMessage("SDKLinkUI", "onPing", null);
        UnityHelper.UnitySendMessage("", "onDropped", "x");
        UnityHelper.UnitySendMessage("SDKLinkUI", "", "x");
        AppHost.settle();
        // Only the first call has both an object and a method name, so exactly one message reaches
        // UnityPlayer; its null argument arrives as an empty string.
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("SDKLinkUI", UnityPlayer.messages.get(0)[0]);
        assertEquals("", AppHost.messages("onPing").get(0));
        assertTrue(AppHost.messages("onDropped").isEmpty());
        assertFalse(UnityPlayer.messages.get(0)[1].isEmpty());
    }
}
