/*
 * Opens AboutActivity and checks its version text. It then checks that the rate and share buttons
 * start intents whose store link ends with "id=" plus the app's package name.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndRatesAndSharesTheApp() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());

        about.findViewById(R.id.btn_home_rate).performClick();
        // The rate link is matched only by its ending, so any store host that ends with the
        // package id passes.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("id=" + about.getPackageName()));

        about.findViewById(R.id.about_share_btn).performClick();
        // Sharing starts a chooser, so the real share intent is nested in its EXTRA_INTENT, and
        // the link sits in that intent's text.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + about.getPackageName()));
    }
}
