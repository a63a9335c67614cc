/*
 * Checks the editor and camera settings screen through Robolectric. open starts it with the type
 * and mode extras a settings button sends, then returns the preference fragment in content_frame.
 * One test changes the editor's random operations and reads them back through
 * getRandomOpsValueSet, also checking that another mode is untouched. The other checks which
 * capture preferences each camera mode shows.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;

import com.velsavex.photolib.EditorAndCameraSettingsActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorSettingsTest {

    private static PreferenceFragment open(int type, int mode) {
        Intent intent = new Intent().putExtra("INTENT_SETTINGS_TYPE", type).putExtra("INTENT_SETTINGS_MODE", mode);
        EditorAndCameraSettingsActivity screen = Robolectric.buildActivity(EditorAndCameraSettingsActivity.class, intent).setup().get();
        // Running the queued main-thread work lets the fragment transaction finish before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void editorSettingsStoreTheRandomOperationsThatTheEditorReads() {
        PreferenceFragment settings = open(EditorCameraSettingsActivity.TYPE_EDITOR, EditorCameraSettingsActivity.MODE_DEFAULT_EDITOR);
        MultiSelectListPreference ops = (MultiSelectListPreference) settings.findPreference("PREF_RANDOM_OPERATIONS");
        assertArrayEquals(new CharSequence[] {"Effect", "Frame"}, ops.getEntries());
        // Both operations, stored as "0" and "1" to match the Effect and Frame entries, are
        // selected by default.
        assertEquals(new HashSet<>(Arrays.asList("0", "1")), ops.getValues());
        assertNull(settings.findPreference("PREF_SHOW_AFTER_CAPTURE"));
        assertNotNull(settings.findPreference("PREF_LARGE_OUTPUT"));

        Set<String> onlyFrames = new HashSet<>(Arrays.asList("1"));
        // The change listener is called directly, as a user unticking Effect would trigger it;
        // true means the change is accepted.
        assertTrue(ops.getOnPreferenceChangeListener().onPreferenceChange(ops, onlyFrames));

        // The stored set is read back per mode, so the new value must appear under
        // MODE_DEFAULT_EDITOR.
        assertEquals(onlyFrames, EditorCameraSettingsActivity.getRandomOpsValueSet(
                EditorCameraSettingsActivity.MODE_DEFAULT_EDITOR, RuntimeEnvironment.getApplication()));
        // The summary is refreshed to name the remaining operation.
        assertTrue(ops.getSummary().toString().contains("[FRAME]"));
        // another mode keeps its own defaults
        assertEquals(new HashSet<>(Arrays.asList("0", "1")), EditorCameraSettingsActivity.getRandomOpsValueSet(
                EditorCameraSettingsActivity.MODE_DEFAULT_CAMERA, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void cameraSettingsKeepTheCaptureEntriesOnlyForTheCollageCamera() {
        PreferenceFragment camera = open(EditorCameraSettingsActivity.TYPE_CAMERA, EditorCameraSettingsActivity.MODE_DEFAULT_CAMERA);
        assertNotNull(camera.findPreference("PREF_SHOW_AFTER_CAPTURE"));
        // The plain camera shows neither the capture-N option nor the large-output option that the
        // editor has.
        assertNull(camera.findPreference("PREF_CAPTURE_N"));
        assertNull(camera.findPreference("PREF_LARGE_OUTPUT"));

        PreferenceFragment collage = open(EditorCameraSettingsActivity.TYPE_CAMERA, EditorCameraSettingsActivity.MODE_COLLAGE_CAMERA);
        // capture-N is on by default, so its random effect can be chosen
        assertTrue(collage.findPreference("PREF_RANDOM_EFFECT").isEnabled());
    }
}
