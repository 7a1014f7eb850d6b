package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (not rebuilt): the view Unity draws into, and the
 * message channel to the game's scripts. UnitySendMessage prints one line and keeps each message
 * as {object, method, argument} for the start and the tests to read.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Prints and records the message here, where Unity's own UnitySendMessage delivers it to the
     * named GameObject's method in the game.
     */
    public static void UnitySendMessage(String object, String method, String argument) {
        System.out.println("Unity <- " + object + "." + method + "(" + argument + ")");
        messages.add(new String[]{object, method, argument});
    }
}
