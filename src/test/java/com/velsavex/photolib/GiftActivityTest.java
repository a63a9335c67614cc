/*
 * Robolectric test that marks one promoted package as installed, lays out the gift list so its
 * rows exist, and checks three things: rows are ordered uninstalled first, they are labelled
 * Install or Open, and tapping Install starts a store intent and shows the busy bar.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    @Test
    public void listsOurOtherAppsUninstalledFirstAndOpensTheStoreForOne() {
        // Registering this PackageInfo with the shadow package manager makes the package count as
        // installed, so at least one row reads Open, which the last-row assertion relies on.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.velsavex.blendercamera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, new Intent()).setup().get();
        RecyclerView list = gift.findViewById(R.id.gift_rv);
        // Without an explicit measure and layout the RecyclerView creates no child views, and
        // getChildAt(0) would return null; the exact 480 by 8000 size gives it room to lay out
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        shadowOf(Looper.getMainLooper()).idle();

        int count = list.getAdapter().getItemCount();
        assertEquals(gift.getResources().getStringArray(R.array.promoPackageNames).length, count);
        View first = list.getChildAt(0);
        // The last item may lie past the laid-out children, so it is bound into a newly created
        // holder of view type 0 instead of being read with getChildAt.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, count - 1);
        View last = holder.itemView;
        // Install on the first row and Open on the last is what shows that uninstalled packages
        // sort ahead of installed ones.
        assertEquals("Install", ((TextView) first.findViewById(R.id.promo_item_tv2)).getText().toString());
        assertEquals("Open", ((TextView) last.findViewById(R.id.promo_item_tv2)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.promo_iv_rl).getVisibility());

        first.findViewById(R.id.promo_item_tv2).performClick();
        Intent store = shadowOf(gift).getNextStartedActivity();
        // Only the prefix is checked, so this passes whichever promoted package sits first.
        assertTrue(store.getDataString().startsWith("market://details?id=com.velsavex."));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.busy_pb).getVisibility());
    }
}
