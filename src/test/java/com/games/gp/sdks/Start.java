/*
 * Boots the app the way Android launches it and lets its pending work finish. It then replays
 * Unity's side of the conversation from a text file into the app, writing output to standard out.
 */
package com.games.gp.sdks;

import com.unity3d.player.UnityScript;

import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the app in Robolectric as Android runs it, with Unity's part played from
 * the calls file named by -Dcalls. Not a test: surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        AppHost.launch();
        AppHost.settle();
        // The calls file defaults to stubs/calls.txt when -Dcalls is not set.
        UnityScript.play(new FileReader(System.getProperty("calls", "stubs/calls.txt")), System.out, AppHost::settle);
    }
}
