/*
 * Tests the ad containers when no ad arrives. A rectangle slot keeps a promo card whose button
 * opens the store page for the promoted package, a banner that gets no ad removes everything from
 * its container, and a premium user's banner container is hidden. The preference store outlives
 * each test, so the premium flag is always reset in a `finally`.
 */
package com.velsavex.corephoto.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.config.PromoHelper;
import com.velsavex.corephoto.support.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    /**
     * JUnit makes a new test object for each test, so each test gets its own activity and empty
     * slot.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout slot = new FrameLayout(activity);

    @Test
    public void anAdSlotWithNoAdKeepsThePromoCardWhoseButtonOpensTheStore() {
        // Only the constructor's effect on `slot` is checked, so the manager object itself is not
        // kept.
        new RectAdManager(activity, slot, false);
        // Runs the posted work, including the no-ad outcome, before the slot is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The one child is the promo card.
        assertEquals(1, slot.getChildCount());
        TextView title = slot.findViewById(R.id.promo_item_tv1);
        // Finds the package whose promo title matches the card's title; when no title matches, the
        // name stays null and the URL check fails.
        String packageName = null;
        for (String candidate : activity.getResources().getStringArray(R.array.promoPackageNames)) {
            if (PromoHelper.getPromoTitle(activity.getResources(), candidate).equals(title.getText().toString())) {
                packageName = candidate;
            }
        }
        slot.findViewById(R.id.promo_item_tv2).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent must point at that package.
        assertEquals("market://details?id=" + packageName, store.getDataString());
    }

    @Test
    public void aBannerThatGetsNoAdEmptiesItsContainerAndPremiumHidesIt() {
        // A child placed in the container beforehand, so the test can see the banner remove it.
        slot.addView(new View(activity));
        new BannerAd(activity, slot);
        // The container is not cleared while the banner is being built; it is cleared only after
        // the looper runs.
        assertEquals(1, slot.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, slot.getChildCount());

        // Set before building the banner so that the banner reads the flag as premium.
        PreferenceStore.getInstance().putBoolean("IS_PREMIUM_USER", true);
        try {
            FrameLayout premium = new FrameLayout(activity);
            new BannerAd(activity, premium);
            assertEquals(View.GONE, premium.getVisibility());
            // Premium also leaves the interstitial ad not loaded.
            assertFalse(InterstitialAdManager.getInstance(activity).isLoaded());
        } finally {
            // The preference store outlives a test's application.
            PreferenceStore.getInstance().putBoolean("IS_PREMIUM_USER", false);
        }
    }
}
