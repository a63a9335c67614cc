/*
 * Builds the settings screen for one editor or camera mode and stores which random operations that
 * mode may use. The mode and type arrive as intent extras. The fragment uses the type to drop
 * preferences that do not apply, then fills a multi-select list from mode-specific string arrays.
 * Each mode's chosen set is saved in PreferenceStore under PREF_SETTINGS_RANDOM_OPS followed by
 * the mode number. The static getRandomOpsValueSet reads that same key with the same defaults, so
 * other screens can read the choice without opening this activity.
 */
package com.velsavex.corephoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.velsavex.corephoto.support.PreferenceStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Editor and camera mode numbers share one switch and one key prefix, so every value below must
 * stay distinct. With the values as they are, all seventeen differ, and
 * "PREF_SETTINGS_RANDOM_OPS1" and "PREF_SETTINGS_RANDOM_OPS11" are separate keys.
 */
public class EditorCameraSettingsActivity extends AppCompatActivity {
    public static final int TYPE_EDITOR = 1;
    public static final int TYPE_CAMERA = 2;

    public static final int MODE_DEFAULT_EDITOR = 11;
    public static final int MODE_BLENDER_EDITOR = 21;
    public static final int MODE_SHAPE_EDITOR = 41;
    public static final int MODE_MIRROR_EDITOR = 51;
    public static final int MODE_BLUR_EDITOR = 61;
    public static final int MODE_PIP_EDITOR = 7;
    public static final int MODE_COLLAGE_EDITOR_G = 31;
    public static final int MODE_COLLAGE_EDITOR_S = 32;
    public static final int MODE_COLLAGE_EDITOR_F = 33;
    public static final int MODE_SQUARE_EDITOR = 101;

    public static final int MODE_DEFAULT_CAMERA = 1;
    public static final int MODE_BLENDER_CAMERA = 2;
    public static final int MODE_SHAPE_CAMERA = 4;
    public static final int MODE_MIRROR_CAMERA = 5;
    public static final int MODE_BLUR_CAMERA = 6;
    public static final int MODE_PIP_CAMERA = 71;
    public static final int MODE_COLLAGE_CAMERA = 3;

    public static final String PREF_SETTINGS_RANDOM_OPS = "PREF_SETTINGS_RANDOM_OPS";
    /**
     * Returns the saved random-operation values for a mode, or that mode's resource defaults when
     * nothing is saved. The mode-to-defaults mapping must match the one in the fragment's
     * initRandomOpsPreference, or the two will disagree about the default set. For example, mode
     * 21 reads key "PREF_SETTINGS_RANDOM_OPS21" and falls back to
     * blenderEditorRandomOpsDefaultValues.
     */
    public static Set<String> getRandomOpsValueSet(int mode, Context context) {
        int defaultValuesRes = 0;
        switch (mode) {
            case MODE_DEFAULT_EDITOR:
                defaultValuesRes = R.array.defaultEditorRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_EDITOR:
                defaultValuesRes = R.array.blenderEditorRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_EDITOR:
                defaultValuesRes = R.array.shapeEditorRandomOpsDefaultValues;
                break;
            // Mirror editor takes the mirror editor defaults here, matching the fragment's choice.
            case MODE_MIRROR_EDITOR:
                defaultValuesRes = R.array.mirrorEditorRandomOpsDefaultValues;
                break;
            case MODE_MIRROR_CAMERA:
                defaultValuesRes = R.array.mirrorCameraRandomOpsDefaultValues;
                break;
            // Blur camera has no arrays of its own and reuses the blur editor defaults, as the
            // fragment does.
            case MODE_BLUR_EDITOR:
            case MODE_BLUR_CAMERA:
                defaultValuesRes = R.array.blurEditorRandomOpsDefaultValues;
                break;
            case MODE_PIP_EDITOR:
                defaultValuesRes = R.array.pipEditorRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_G:
                defaultValuesRes = R.array.collageEditorGRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_S:
                defaultValuesRes = R.array.collageEditorSRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_EDITOR_F:
                defaultValuesRes = R.array.collageEditorFRandomOpsDefaultValues;
                break;
            case MODE_SQUARE_EDITOR:
                defaultValuesRes = R.array.squareEditorRandomOpsDefaultValues;
                break;

            case MODE_DEFAULT_CAMERA:
            // MODE_DEFAULT_CAMERA and any unlisted mode number fall back to the default camera
            // arrays, so the resource id is never left at 0.
            default:
                defaultValuesRes = R.array.defaultCameraRandomOpsDefaultValues;
                break;
            case MODE_BLENDER_CAMERA:
                defaultValuesRes = R.array.blenderCameraRandomOpsDefaultValues;
                break;
            case MODE_SHAPE_CAMERA:
                defaultValuesRes = R.array.shapeCameraRandomOpsDefaultValues;
                break;
            case MODE_PIP_CAMERA:
                defaultValuesRes = R.array.pipCameraRandomOpsDefaultValues;
                break;
            case MODE_COLLAGE_CAMERA:
                defaultValuesRes = R.array.collageCameraRandomOpsDefaultValues;
                break;
        }
        // The array is copied into a HashSet, so duplicate entries collapse and the order is not
        // kept.
        Set<String> defaultValueSet = new HashSet<>(Arrays.asList(context.getResources().getStringArray(defaultValuesRes)));
        return PreferenceStore.getInstance().getStringSet(PREF_SETTINGS_RANDOM_OPS + mode, defaultValueSet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_and_camera_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new SettingsFragment())
                .commit();

        // Empty hook, called after the fragment transaction is queued. Subclasses can override it.
        initAdv();
    }

    protected void initAdv() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow behaves like the back key. Every item, handled or not, returns
        // true, so each one is reported as consumed.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return true;
    }

    /**
     * Keeps the mode and type for the whole screen, plus three parallel arrays for the list.
     * entries holds labels and entryValues holds stored values, matched by index, and
     * defaultValues seeds the list when nothing is saved.
     */
    public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
        private int mode;
        private int type;
        private String[] entries;
        private String[] entryValues;
        private String[] defaultValues;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // With no extras, the screen acts as default camera mode with the editor type. That
            // combination removes the capture preferences and shows the default camera operation
            // list.
            mode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", MODE_DEFAULT_CAMERA);
            type = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", TYPE_EDITOR);

            PreferenceCategory cat = (PreferenceCategory) findPreference("PREF_SETTINGS");
            // Editor screens drop all three capture-related preferences. Camera screens drop the
            // large-output option. Only collage camera keeps the random-effect and capture-count
            // preferences.
            if (type == TYPE_EDITOR) {
                cat.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                cat.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                cat.removePreference(findPreference("PREF_CAPTURE_N"));
            } else {
                cat.removePreference(findPreference("PREF_LARGE_OUTPUT"));
                if (mode == MODE_COLLAGE_CAMERA) {
                    // The random-effect preference starts enabled only when PREF_CAPTURE_N is
                    // true, and true is assumed when it is unset. onSharedPreferenceChanged keeps
                    // this in step afterwards.
                    boolean captureEnabled = PreferenceStore.getInstance().getBoolean("PREF_CAPTURE_N",true);
                    findPreference("PREF_RANDOM_EFFECT").setEnabled(captureEnabled);

                } else {
                    cat.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    cat.removePreference(findPreference("PREF_CAPTURE_N"));
                }
            }
            // Must run after mode is read, because it picks the arrays by mode.
            initRandomOpsPreference();
        }

        /**
         * Chooses the label, value and default arrays for the current mode and loads them into the
         * PREF_RANDOM_OPERATIONS list. It sets the current selection and summary, then attaches
         * the click and change handlers. Each case must name three arrays of matching length and
         * order, because getEntryForValue pairs entries and entryValues by index.
         */
        private void initRandomOpsPreference() {
            int entriesRes = 0;
            int entryValuesRes = 0;
            int defaultValuesRes = 0;
            switch (mode) {
                case MODE_DEFAULT_EDITOR:
                    entriesRes = R.array.defaultEditorRandomOpsEntries;
                    entryValuesRes = R.array.defaultEditorRandomOpsValues;
                    defaultValuesRes = R.array.defaultEditorRandomOpsDefaultValues;
                    break;
                case MODE_BLENDER_EDITOR:
                    entriesRes = R.array.blenderEditorRandomOpsEntries;
                    entryValuesRes = R.array.blenderEditorRandomOpsValues;
                    defaultValuesRes = R.array.blenderEditorRandomOpsDefaultValues;
                    break;
                case MODE_SHAPE_EDITOR:
                    entriesRes = R.array.shapeEditorRandomOpsEntries;
                    entryValuesRes = R.array.shapeEditorRandomOpsValues;
                    defaultValuesRes = R.array.shapeEditorRandomOpsDefaultValues;
                    break;
                case MODE_MIRROR_EDITOR:
                    entriesRes = R.array.mirrorEditorRandomOpsEntries;
                    entryValuesRes = R.array.mirrorEditorRandomOpsValues;
                    defaultValuesRes = R.array.mirrorEditorRandomOpsDefaultValues;
                    break;
                case MODE_BLUR_EDITOR:
                    entriesRes = R.array.blurEditorRandomOpsEntries;
                    entryValuesRes = R.array.blurEditorRandomOpsValues;
                    defaultValuesRes = R.array.blurEditorRandomOpsDefaultValues;
                    break;
                case MODE_PIP_EDITOR:
                    entriesRes = R.array.pipEditorRandomOpsEntries;
                    entryValuesRes = R.array.pipEditorRandomOpsValues;
                    defaultValuesRes = R.array.pipEditorRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_G:
                    entriesRes = R.array.collageEditorGRandomOpsEntries;
                    entryValuesRes = R.array.collageEditorGRandomOpsValues;
                    defaultValuesRes = R.array.collageEditorGRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_S:
                    entriesRes = R.array.collageEditorSRandomOpsEntries;
                    entryValuesRes = R.array.collageEditorSRandomOpsValues;
                    defaultValuesRes = R.array.collageEditorSRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_EDITOR_F:
                    entriesRes = R.array.collageEditorFRandomOpsEntries;
                    entryValuesRes = R.array.collageEditorFRandomOpsValues;
                    defaultValuesRes = R.array.collageEditorFRandomOpsDefaultValues;
                    break;
                case MODE_SQUARE_EDITOR:
                    entriesRes = R.array.squareEditorRandomOpsEntries;
                    entryValuesRes = R.array.squareEditorRandomOpsValues;
                    defaultValuesRes = R.array.squareEditorRandomOpsDefaultValues;
                    break;

                case MODE_DEFAULT_CAMERA:
                default:
                    entriesRes = R.array.defaultCameraRandomOpsEntries;
                    entryValuesRes = R.array.defaultCameraRandomOpsValues;
                    defaultValuesRes = R.array.defaultCameraRandomOpsDefaultValues;
                    break;
                case MODE_BLENDER_CAMERA:
                    entriesRes = R.array.blenderCameraRandomOpsEntries;
                    entryValuesRes = R.array.blenderCameraRandomOpsValues;
                    defaultValuesRes = R.array.blenderCameraRandomOpsDefaultValues;
                    break;
                case MODE_SHAPE_CAMERA:
                    entriesRes = R.array.shapeCameraRandomOpsEntries;
                    entryValuesRes = R.array.shapeCameraRandomOpsValues;
                    defaultValuesRes = R.array.shapeCameraRandomOpsDefaultValues;
                    break;
                case MODE_MIRROR_CAMERA:
                    entriesRes = R.array.mirrorCameraRandomOpsEntries;
                    entryValuesRes = R.array.mirrorCameraRandomOpsValues;
                    defaultValuesRes = R.array.mirrorCameraRandomOpsDefaultValues;
                    break;
                case MODE_BLUR_CAMERA:
                    entriesRes = R.array.blurEditorRandomOpsEntries;
                    entryValuesRes = R.array.blurEditorRandomOpsValues;
                    defaultValuesRes = R.array.blurEditorRandomOpsDefaultValues;
                    break;
                case MODE_PIP_CAMERA:
                    entriesRes = R.array.pipCameraRandomOpsEntries;
                    entryValuesRes = R.array.pipCameraRandomOpsValues;
                    defaultValuesRes = R.array.pipCameraRandomOpsDefaultValues;
                    break;
                case MODE_COLLAGE_CAMERA:
                    entriesRes = R.array.collageCameraRandomOpsEntries;
                    entryValuesRes = R.array.collageCameraRandomOpsValues;
                    defaultValuesRes = R.array.collageCameraRandomOpsDefaultValues;
                    break;
            }

            // defaultValues has to be filled before getSelectedValues and buildSummaryText are
            // called below, since both read it.
            entries = getResources().getStringArray(entriesRes);
            entryValues = getResources().getStringArray(entryValuesRes);
            defaultValues = getResources().getStringArray(defaultValuesRes);
            final MultiSelectListPreference multiSelectListPreference = (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");

            multiSelectListPreference.setEntries(entries);
            multiSelectListPreference.setEntryValues(entryValues);
            multiSelectListPreference.setValues(getSelectedValues());

            multiSelectListPreference.setSummary(buildSummaryText());

            // Each tap reloads the stored set before the dialog opens, so the checks match what is
            // saved under the mode key.
            multiSelectListPreference.setOnPreferenceClickListener(
                    preference -> refreshSelectedValues(multiSelectListPreference, preference)
            );

            // The change handler writes the new set to PreferenceStore under the mode key.
            // Returning true there also lets the preference accept the value.
            multiSelectListPreference.setOnPreferenceChangeListener(
                    (preference, newValue) -> onRandomOpsChanged(multiSelectListPreference, preference, newValue)
            );
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }

        private boolean refreshSelectedValues(MultiSelectListPreference p, Preference preference) {
            p.setValues(getSelectedValues());
            return true;
        }

        private boolean onRandomOpsChanged(MultiSelectListPreference p, Preference preference, Object newValue) {
            // A null value writes nothing, but true is still returned.
            if (newValue != null) {
                PreferenceStore.getInstance().putStringSet(PREF_SETTINGS_RANDOM_OPS + mode, (Set<String>) newValue);
                p.setSummary(buildSummaryText());
            }
            return true;
        }

        private Set<String> getSelectedValues() {
            // When PreferenceStore has no instance, the mode's resource defaults are shown instead
            // of a stored set.
            Set<String> defaultValueSet = new HashSet<>(Arrays.asList(defaultValues));
            return PreferenceStore.getInstance() != null ? PreferenceStore.getInstance().getStringSet(PREF_SETTINGS_RANDOM_OPS + mode, defaultValueSet) : defaultValueSet;
        }

        /**
         * Finds the label whose value matches str by stepping through entryValues and entries
         * together, and returns it in upper case. If no value matches, it returns an empty string,
         * so a stale stored value shows as "[]" in the summary.
         */
        private String getEntryForValue(String str) {
            String result = "";
            for (int i = 0; i < entries.length; i++) {
                if (str.equals(entryValues[i])) {
                    result = entries[i];
                    break;
                }
            }
            return result.toUpperCase();
        }

        /**
         * Each label is added in front of the text built so far, so the summary lists values in
         * reverse of the set's iteration order. If v1 maps to "One" and v2 to "Two", the text
         * becomes "[TWO]  [ONE]  ". An empty set passes "" to the format string.
         */
        private String buildSummaryText() {
            String textToShow = "";
            for (String str : getSelectedValues()) {
                textToShow = "[" + getEntryForValue(str) + "]  " + textToShow;
            }
            return getString(R.string.pref_random_operations_summary, textToShow);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered in onResume and removed in onPause, so changes are only
            // observed while the screen is visible.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the capture-count switch matters here: turning it off disables the
            // random-effect preference, and turning it on enables it again.
            if (key.equals("PREF_CAPTURE_N")) {
                boolean captureEnabled = sharedPreferences.getBoolean(key, true);
                findPreference("PREF_RANDOM_EFFECT").setEnabled(captureEnabled);

            }
        }

    }
}
