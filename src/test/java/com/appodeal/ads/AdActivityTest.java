/*
 * Checks AdActivity against the Appodeal classes under Robolectric. The tests cover three things:
 * which loaded ad AdActivity shows for the "bannerClass" extra, which ad it hands to by when it is
 * destroyed, and how it reports an ad it cannot show.
 */
package com.appodeal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    /**
     * first and second share a network name, so the test can check that only the earlier match in
     * the list is shown.
     */
    private final y other = new y("com.ads.Other");
    private final y first = new y("com.ads.Network");
    private final y second = new y("com.ads.Network");

    @Before
    public void loadAds() {
        // These lists and fields are static and outlive each test, so every test refills them.
        Appodeal.b.clear();
        Appodeal.b.addAll(List.of(other, first, second));
        Appodeal.error = null;
    }

    private static ActivityController<AdActivity> show(Intent intent) {
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    @Test
    public void showsTheFirstLoadedAdOfTheNamedNetworkAndHandsItOnWhenClosed() {
        ActivityController<AdActivity> screen = show(new Intent().putExtra("bannerClass", "com.ads.Network"));
        assertSame(screen.get(), first.shownIn);
        assertNull(second.shownIn);
        screen.destroy();
        assertSame(first, by.closed);

        // "debug" selects the SDK's debug ad from ac rather than one from the loaded list.
        screen = show(new Intent().putExtra("bannerClass", "debug"));
        assertSame(screen.get(), ac.a().shownIn);
        screen.destroy();
        assertSame(ac.a(), by.closed);
    }

    @Test
    public void anAdThatCannotBeShownTellsTheListener() {
        int notShown = Appodeal.a().l.notShown;
        // With no loaded ad of that network, only the listener count rises and no exception is
        // recorded.
        show(new Intent().putExtra("bannerClass", "com.ads.Unloaded"));
        assertEquals(notShown + 1, Appodeal.a().l.notShown);
        assertNull(Appodeal.error);

        // Without the extra, the ad is still counted as not shown, and a NullPointerException
        // reaches Appodeal.error.
        show(new Intent());
        assertEquals(notShown + 2, Appodeal.a().l.notShown);
        assertTrue(Appodeal.error instanceof NullPointerException);
    }
}
