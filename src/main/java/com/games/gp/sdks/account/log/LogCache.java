/*
 * Sends the app logs cached so far, using the current activity as the context.
 */
package com.games.gp.sdks.account.log;

import com.games.gp.sdks.GlobalHelper;
import com.games.gp.sdks.applog.AppLogCache;

public class LogCache {
    /** Sends the cached app logs (Home key, pause). */
    public static void flush() {
        AppLogCache.flushLog(GlobalHelper.getmCurrentActivity());
    }
}
