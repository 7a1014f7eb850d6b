/*
 * Sets up the Robolectric environment the tests share and lets them wait for the app's
 * asynchronous work. start makes a plain Unity activity current, while launch runs
 * SDKMainActivity's own start. settle polls the main looper, the SDK's ThreadPool,
 * UnityHelper.sender and raw app threads, and messages reads what reached Unity.
 */
package com.games.gp.sdks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import example.api.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

/**
 * The hosts the SDK runs on in tests and in the start: the server stand-in, a Unity activity as
 * the current one, pictures that decode as on a device (bytes that are no picture give null), and
 * settle(), which runs the main looper, its clock and the app's threads
 * until nothing is left to do.
 */
public class AppHost {

    public static Activity start() throws Exception {
        ApiServer.start();
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // start sets the current activity itself; launch leaves that to SDKMainActivity.
        GlobalHelper.setCurrentActivity(activity);
        return activity;
    }

    /** The app as Android starts it: the server stand-in, then SDKMainActivity created and resumed. */
    public static SDKMainActivity launch() throws Exception {
        ApiServer.start();
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        return Robolectric.buildActivity(SDKMainActivity.class).setup().get();
    }

    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getThreadPool();
        ThreadPoolExecutor sender = (ThreadPoolExecutor) UnityHelper.sender;
        // -1 never equals a task count, so the first round always counts as busy.
        long tasks = -1;
        // Stops after 4 quiet rounds in a row (about 80 ms idle), or after 1500 rounds (at least
        // 30 s of sleeps) so that work which never ends cannot hang a test.
        for (int round = 0, quiet = 0; quiet < 4 && round < 1500; round++) {
            // Busy if the main looper has due work, the pool is running a task or has taken a new
            // one since the last round, an app thread is running, or the sender has tasks not yet
            // completed.
            boolean busy = !main.isIdle() || pool.getActiveCount() > 0 || pool.getTaskCount() != tasks || appThreadRunning()
                    || sender.getCompletedTaskCount() != sender.getTaskCount();
            tasks = pool.getTaskCount();
            main.idle();
            // When nothing else is going on, the clock jumps to the next delayed main-thread task,
            // so postDelayed work runs without real waiting.
            if (!busy && !Duration.ZERO.equals(main.getNextScheduledTaskTime())) {
                main.runToNextTask();
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Threads with the default names given by new Thread() and by Executors' default factory count
     * as app threads; waiting threads are ignored, so idle pool workers don't keep settle busy.
     */
    private static boolean appThreadRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            Thread.State s = t.getState();
            if ((t.getName().startsWith("Thread-") || t.getName().startsWith("pool-"))
                    && (s == Thread.State.RUNNABLE || s == Thread.State.BLOCKED) && t != Thread.currentThread()) {
                return true;
            }
        }
        return false;
    }

    /** The arguments of the messages the app sent to Unity with that method name. */
    public static List<String> messages(String method) {
        List<String> args = new ArrayList<>();
        // Locks the list because app threads may append to it while it is read.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                // In each entry index 1 is the method and index 2 the argument; only the argument
                // is kept.
                if (m[1].equals(method)) {
                    args.add(m[2]);
                }
            }
        }
        return args;
    }
}
