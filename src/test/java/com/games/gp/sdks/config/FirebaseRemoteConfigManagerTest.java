/*
 * Tests FirebaseRemoteConfigManager.waitRemoteConfig. When initModule has never run, it returns
 * the default quickly. After initModule it yields the fetched remote value, and a key the remote
 * config lacks still falls back to the default.
 */
package com.games.gp.sdks.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.ThreadPool;

import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteConfigManagerTest {

    @Test
    public void remoteValueOnceFetchedAndDefaultWhenNeverStarted() throws Exception {
        AppHost.start();
        long begin = System.nanoTime();
        assertEquals("none", FirebaseRemoteConfigManager.waitRemoteConfig("lt_bidding_ads", "none"));
        // Taking under one second shows the call does not wait when the module was never started.
        assertTrue(System.nanoTime() - begin < 1_000_000_000L);

        FirebaseRemoteConfigManager.initModule();
        // The wait runs on the thread pool because it may block until the fetch completes, which
        // AppHost.settle on the test thread lets happen.
        Future<String> value = ThreadPool.getThreadPool().submit(
                () -> FirebaseRemoteConfigManager.waitRemoteConfig("lt_bidding_ads", "none"));
        AppHost.settle();
        assertTrue(value.get().contains("\"revert\":\"remote_unity_video\""));
        assertEquals("none", FirebaseRemoteConfigManager.waitRemoteConfig("no_such_key", "none"));
    }
}
