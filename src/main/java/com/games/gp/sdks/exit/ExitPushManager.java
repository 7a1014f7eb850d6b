/*
 * Preloads the pictures of the exit data so they are on disk before they are shown: one background
 * task asks ADNet for the list and downloads each picture that is not yet cached.
 */
package com.games.gp.sdks.exit;

import android.app.Activity;

import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.account.ImageDownloader;
import com.games.gp.sdks.ad.net.ADNet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitPushManager {
    /**
     * Created when the class loads; getInstance always returns this one.
     */
    private static ExitPushManager _instance = new ExitPushManager();

    public static ExitPushManager getInstance() {
        return _instance;
    }

    /**
     * Loads the exit data off the main thread and fetches the pictures it names that are not
     * cached yet.
     */
    public void Initialize(final Activity activity) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-JSON answer throws here and, like any failure in the loop, ends the
                    // whole pass, so the later pictures stay undownloaded.
                    JSONArray data = new JSONObject(ADNet.getInstance().GetExitData()).optJSONArray("data");
                    ImageDownloader downloader = new ImageDownloader(activity);
                    for (int i = 0; data != null && i < data.length(); i++) {
                        String pic = data.getJSONObject(i).optString("pic");
                        if (!downloader.isHasFile(pic)) {
                            downloader.downloadFile(pic);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
