/*
 * Tests ImageLoadBiz's three records, each kept per channel: the ad picture URL, the show-ad value
 * and the web page. Each record is written, read and removed independently. An instance created
 * after the channel changes starts with its own, separate records.
 */
package com.games.gp.sdks.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.GlobalHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadBizTest {

    @Test
    public void recordsAreWrittenReadAndRemovedPerChannel() throws Exception {
        Activity activity = AppHost.start();
        ImageLoadBiz records = new ImageLoadBiz();
        records.writeAdRecord(activity, "https://api.gamesdk.example/files/exit_city.png");
        records.writeShowAdRecord(activity, "1700000000");
        records.writeWebPageRecord(activity, "https://api.gamesdk.example/page");
        assertEquals("1700000000", records.readShowAdRecord(activity));
        assertEquals("https://api.gamesdk.example/page", records.readWebPageRecord(activity));

        records.removeShowAdRecord(activity);
        // A removed record reads as an empty string, and removing the show record leaves the ad
        // record intact.
        assertEquals("", records.readShowAdRecord(activity));
        assertEquals("https://api.gamesdk.example/files/exit_city.png", records.readAdRecord(activity));
        records.removeWebPageRecord(activity);
        assertEquals("", records.readWebPageRecord(activity));

        GlobalHelper.setChannelValue("utm_source", "facebook");
        // other is created after the channel becomes facebook, so it starts empty. Its write does
        // not replace the first channel's ad record, which records still reads.
        ImageLoadBiz other = new ImageLoadBiz();
        assertEquals("", other.readAdRecord(activity));
        other.writeAdRecord(activity, "other.png");
        assertEquals("https://api.gamesdk.example/files/exit_city.png", records.readAdRecord(activity));
    }
}
