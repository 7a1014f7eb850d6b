/*
 * Checks that JarResLoader loads pictures from the class path. It picks a locale-specific copy of
 * the picture and sizes the drawable for the display density set by the xhdpi qualifier. The
 * JVM-wide default locale, which the test changes, is restored after each test.
 */
package com.games.gp.sdks.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import com.games.gp.sdks.AppHost;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class JarResLoaderTest {
    /**
     * Captured when the test instance is created, before the test changes the locale, so
     * restoreLocale can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void classPathPicturesFollowTheLocaleAndTheDisplay() throws Exception {
        Activity activity = AppHost.start();
        Locale.setDefault(Locale.ENGLISH);
        // The close picture is 6 px wide under English and 4 px under China, so a different file
        // is chosen for each locale; a path that does not exist gives null.
        assertEquals(6, JarResLoader.getBitmap(activity, "gpsdk/close.png").getWidth());
        assertNull(JarResLoader.getBitmap(activity, "gpsdk/missing.png"));
        Locale.setDefault(Locale.CHINA);
        assertEquals(4, JarResLoader.getBitmap(activity, "gpsdk/close.png").getWidth());

        BitmapDrawable drawable = JarResLoader.getBitmapDrawable(activity, "gpsdk/close.png");
        assertEquals(4, drawable.getBitmap().getWidth());
        // drawn at the display's density (xhdpi), not BitmapDrawable's default 160 dpi
        assertEquals(320, (int) ReflectionHelpers.getField(drawable, "mTargetDensity"));
    }
}
