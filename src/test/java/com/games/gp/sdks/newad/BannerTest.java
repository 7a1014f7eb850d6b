/*
 * Tests banners through AdAPIV2 and BannerManager. Showing a banner places its view in the shared
 * container, at the top or the bottom as the item asks. Showing a second banner hides the first.
 * hideBanner hides the container and makes the reported height 0. Loading alone never shows a
 * banner.
 */
package com.games.gp.sdks.newad;

import static com.games.gp.sdks.newad.AdLoadShowTest.got;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * Reads one RelativeLayout rule from the view's layout params; an unset rule reads 0 and a set
     * one reads RelativeLayout.TRUE.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(verb);
    }

    @Test
    public void bannerGoesWhereAskedHidesTheOtherChannelAndHides() throws Exception {
        AppHost.start();
        AdAPIV2.setEventObjName("AdManager");
        // bottom selects the edge the banner is aligned to; bgColor is an ARGB int, with -16777216
        // equal to Color.BLACK and -1 equal to Color.WHITE.
        String admob = "{plat:'admob',type:3,appId:'a~1',appUnit:'admob-banner',revert:'admob_banner',bottom:true,bgColor:-16777216}";
        String fb = "{plat:'facebook',type:3,appId:'fb',appUnit:'fb-banner',revert:'fb_banner',bottom:false,bgColor:-1}";
        AdAPIV2.LoadAd(0, "[" + admob + "," + fb + "]");
        AppHost.settle();
        assertFalse(AdAPIV2.isBannerShown());

        AdAPIV2.ShowAd(3, admob);
        AppHost.settle();
        View admobView = BannerManager.getBannerView("admob-banner");
        ViewGroup container = BannerManager.getBannerContainer();
        assertSame(container, admobView.getParent());
        assertEquals(RelativeLayout.TRUE, rule(admobView, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(Color.BLACK, ((ColorDrawable) container.getBackground()).getColor());
        assertTrue(AdAPIV2.isBannerShown());
        assertTrue(AdAPIV2.getBannerHeight() > 0);
        // getBannerHeight reports the laid-out height of the banner view that is showing.
        assertEquals(admobView.getHeight(), AdAPIV2.getBannerHeight());
        assertTrue(got("onPlaySuccess", false).contains("admob_banner"));

        AdAPIV2.ShowAd(3, fb);
        AppHost.settle();
        View fbView = BannerManager.getBannerView("fb-banner");
        // The earlier banner view is set to GONE when the new banner is shown.
        assertEquals(View.GONE, admobView.getVisibility());
        assertEquals(View.VISIBLE, fbView.getVisibility());
        assertEquals(RelativeLayout.TRUE, rule(fbView, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(fbView, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(Color.BLACK, ((ColorDrawable) container.getBackground()).getColor());
        assertTrue(got("onPlaySuccess", false).contains("fb_banner"));

        AdAPIV2.hideBanner();
        AppHost.settle();
        // After hideBanner the whole container is GONE, isBannerShown is false and the height
        // reads 0.
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(AdAPIV2.isBannerShown());
        assertEquals(0, AdAPIV2.getBannerHeight());
    }
}
