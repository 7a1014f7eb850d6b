package com.games.gp.sdks;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnityHelper {
    /** The one thread that delivers every message, in the order of the calls. */
    static final ExecutorService sender = Executors.newFixedThreadPool(1);

    /**
     * call Unity Method
     *
     * @param callObjectName Your Unity Script Name
     * @param methodName     Method Name
     * @param s              Params
     */
    public static void UnitySendMessage(final String callObjectName, final String methodName, final String s) {
        try {
            Logger.i("UnitySendMessage ||> [" + callObjectName + ", " + methodName + ", " + s + "]");

		// An empty object or method name drops the call after it has been logged.
		if (TextUtils.isEmpty(callObjectName) || TextUtils.isEmpty(methodName))
			return;

            // Delivery is asynchronous on the sender thread, so this returns before Unity gets the
            // message; messages reach Unity in the order they were sent.
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    // A null or empty s is sent as "".
                    UnityPlayer.UnitySendMessage(callObjectName, methodName, TextUtils.isEmpty(s) ? "" : s);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
