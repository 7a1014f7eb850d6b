/*
 * One cached pool shared by the app: it starts threads as tasks need them and reuses idle ones.
 */
package com.games.gp.sdks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService mPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return mPool;
    }
}
