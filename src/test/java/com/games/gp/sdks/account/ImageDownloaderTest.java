/*
 * Tests ImageDownloader against the stub ApiServer. Pictures fetched by URL are saved under the
 * app-icon or ad-picture directory, named by the URL's last path part. They are read back from
 * disk afterwards and fetched again when the saved file cannot be decoded. Further tests check
 * that a failed download leaves no file, and that downloadFile writes into the config directory or
 * a directory the caller gives.
 */
package com.games.gp.sdks.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.games.gp.sdks.AppHost;
import com.games.gp.sdks.Constants;
import com.games.gp.sdks.FileUtil;
import com.games.gp.sdks.Sysgetter;

import example.api.ApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
    /**
     * Both files exist on the stub server; their last path parts become the saved file names.
     */
    private static final String FARM = "https://api.gamesdk.example/files/exit_farm.png";
    private static final String CITY = "https://api.gamesdk.example/files/exit_city.png";

    @Test
    public void picturesAreDownloadedCachedAndFetchedAgainWhenUndecodable() throws Exception {
        ImageDownloader images = new ImageDownloader(AppHost.start());
        // Before any download nothing is cached: there is no bitmap, hasPic is false, and both
        // path getters return empty strings rather than null.
        assertNull(images.getPicWithoutDownload(FARM));
        assertFalse(images.hasPic(FARM));
        assertEquals("", images.getPicPath(FARM));
        assertEquals("", images.getAdPicPath(CITY));

        Bitmap farm = images.getPic(FARM);
        assertEquals(64, farm.getWidth());
        assertEquals(0xFF3CAA3C, farm.getPixel(10, 10));
        // getPic saves into the app-icon directory and getAdPic into the ad-picture directory,
        // each under the URL's file name.
        String farmPath = Sysgetter.getPath(Constants.PATH_APP_ICON) + "exit_farm.png";
        assertTrue(images.hasPic(FARM));
        assertEquals(farmPath, images.getPicPath(FARM));
        assertEquals(0xFF325AC8, images.getAdPic(CITY).getPixel(0, 0));
        String cityPath = Sysgetter.getPath(Constants.PATH_AD_PIC) + "exit_city.png";
        assertEquals(cityPath, images.getAdPicPath(CITY));

        // With the server stopped all three reads still succeed, which shows they come from the
        // saved files.
        ApiServer.stop();
        assertNotNull(images.getPic(FARM));
        assertNotNull(images.getAdPic(CITY));
        assertNotNull(images.getPicWithoutDownload(FARM));
        ApiServer.start();

        for (String path : new String[]{farmPath, cityPath}) {
            // Overwriting both saved files with text makes them undecodable. Because the server is
            // running again, getPic and getAdPic still return bitmaps.
            FileUtil.writeFile(new File(path), "not a picture");
        }
        assertNotNull(images.getPic(FARM));
        assertNotNull(images.getAdPic(CITY));
        FileUtil.writeFile(new File(farmPath), "not a picture");
        // getPicWithoutDownload also returns a bitmap when its saved file has been made
        // undecodable.
        assertNotNull(images.getPicWithoutDownload(FARM));

        images.delPic(CITY);
        assertEquals("", images.getAdPicPath(CITY));
        // A bare name rather than a URL yields null.
        assertNull(images.getPic("exit_farm"));
    }

    @Test
    public void aPictureTheServerLacksLeavesNoFile() throws Exception {
        ImageDownloader images = new ImageDownloader(AppHost.start());
        String missing = "https://api.gamesdk.example/files/missing.png";
        assertNull(images.getPic(missing));
        assertFalse(images.hasPic(missing));
        // The directory listing is empty, so a download that fails leaves no file behind.
        assertEquals(0, new File(Sysgetter.getPath(Constants.PATH_APP_ICON)).list().length);
    }

    @Test
    public void filesAreDownloadedIntoTheConfigDirOrAGivenOne() throws Exception {
        Activity activity = AppHost.start();
        ImageDownloader images = new ImageDownloader(activity);
        assertFalse(images.isHasFile(FARM));
        images.downloadFile(FARM);
        // Settling lets the download finish before the file is checked.
        AppHost.settle();
        assertTrue(new File(Sysgetter.getPath(Constants.PATH_CONFIG), "exit_farm.png").exists());
        assertTrue(images.isHasFile(FARM));
        assertTrue(images.isHasFile(FARM));
        assertFalse(images.isHasFile(CITY));

        String dir = activity.getFilesDir() + "/given/";
        images.downloadFile(dir, CITY);
        assertNotNull(images.getLocalPic(dir + "exit_city.png"));

        File bad = new File(dir, "bad.png");
        FileUtil.writeFile(bad, "not a picture");
        assertNull(images.getLocalPic(bad.getPath()));
        // getLocalPic returns null for a file it cannot decode and deletes that file.
        assertFalse(bad.exists());
    }
}
