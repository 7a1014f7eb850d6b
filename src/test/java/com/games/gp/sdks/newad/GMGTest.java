/*
 * Tests the gmg network. Items load from the server, and a shown ad is laid over the activity's
 * content as a view holding the content and a close button. A click on the picture opens a link,
 * and a click on close removes the view; each step is reported to the game. Once the advertised
 * packages are installed, later loads fail with "download error" or "no fill".
 */
package com.games.gp.sdks.newad;

import static com.games.gp.sdks.newad.AdLoadShowTest.got;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.AppHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GMGTest {
    /**
     * The type 2 item is shown as a picture and the type 1 item as a video; revert is the tag
     * echoed back in every message about the item.
     */
    private static final String AD = "{plat:'gmg',type:2,appId:'gmg',appUnit:'gmg-screen',revert:'gmg_ad'}";
    private static final String VIDEO = "{plat:'gmg',type:1,appId:'gmg',appUnit:'gmg-video',revert:'gmg_video'}";

    /** The full-screen view MobiGame laid over the game: [content, close button]. */
    private static ViewGroup cover(Activity activity) {
        // The cover is the last child added to the content view, so it is taken as the topmost
        // child.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Registers the package with the shadow package manager so that the app sees it as installed.
     */
    private static void install(Activity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void gmgLoadsFromTheServerShowsAndReports() throws Exception {
        Activity activity = AppHost.start();
        AdAPIV2.setEventObjName("AdManager");
        AdAPIV2.LoadAd(0, "[" + AD + "," + VIDEO + "]");
        AppHost.settle();
        assertTrue(got("onLoadSuccess", false).containsAll(Arrays.asList("gmg_ad", "gmg_video")));

        AdAPIV2.ShowAd(2, AD);
        AppHost.settle();
        ViewGroup cover = cover(activity);
        assertNotNull(((ImageView) cover.getChildAt(0)).getDrawable());
        cover.getChildAt(0).performClick();
        // Clicking the picture starts an activity whose data string mentions farmstory.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("farmstory"));
        cover.getChildAt(1).performClick();
        AppHost.settle();
        assertNull(cover.getParent());
        assertTrue(got("onStartShow", false).contains("gmg_ad"));
        assertTrue(got("onPlaySuccess", false).contains("gmg_ad"));
        assertTrue(got("onClose", false).contains("gmg_ad"));

        AdAPIV2.ShowAd(1, VIDEO);
        AppHost.settle();
        // Closing the video before it completes reports "skip" as a play failure, and the close is
        // still reported.
        cover(activity).getChildAt(1).performClick();
        AppHost.settle();
        assertTrue(got("onStartShow", false).contains("gmg_video"));
        assertTrue(got("onPlayFail", true).contains("gmg_video skip"));
        assertTrue(got("onClose", false).contains("gmg_video"));
        AdAPIV2.ShowAd(1, VIDEO);
        AppHost.settle();
        cover = cover(activity);
        // Calling the completion listener by hand stands in for the video reaching its end, so the
        // close that follows reports play success.
        shadowOf((VideoView) cover.getChildAt(0)).getOnCompletionListener().onCompletion(null);
        cover.getChildAt(1).performClick();
        AppHost.settle();
        assertTrue(got("onPlaySuccess", false).contains("gmg_video"));

        // With farmstory installed, the picture item fails with "download error" and the video
        // item with "no fill"; once ranch is installed as well, the next picture item gets "no
        // fill".
        install(activity, "com.garvozo.harvestmaster.farmstory");
        AdAPIV2.LoadAd(0, "[" + AD.replace("gmg_ad", "gmg_ad_2") + "," + VIDEO.replace("gmg_video", "gmg_video_2") + "]");
        AppHost.settle();
        install(activity, "com.garvozo.harvestmaster.ranch");
        AdAPIV2.LoadAd(0, "[" + AD.replace("gmg_ad", "gmg_ad_3") + "]");
        AppHost.settle();
        assertTrue(AppHost.messages("onLoadFail").contains("{\"code\":-2,\"msg\":\"download error\",\"revert\":\"gmg_ad_2\"}"));
        assertTrue(AppHost.messages("onLoadFail").contains("{\"code\":-1,\"msg\":\"no fill\",\"revert\":\"gmg_video_2\"}"));
        assertTrue(AppHost.messages("onLoadFail").contains("{\"code\":-1,\"msg\":\"no fill\",\"revert\":\"gmg_ad_3\"}"));
    }
}
