/*
 * Drives the photo picker activities end to end against a TestMediaStore holding four photos in
 * one album. Each test starts a picker with an action and extras, waits for the album list, and
 * opens the only album so the grid switches to its four photos. It then taps grid cells, footer
 * delete icons and the count button, and checks toasts, counter text and the returned or forwarded
 * intent. All waiting goes through waitUntil, which repeatedly idles the main looper and sleeps,
 * so work that reaches the looper later is still seen.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import com.velsavex.corephoto.view.photoselector.model.ImageModel;
import com.velsavex.photolib.CollageSEditorActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** Where a forwarding caller asks the picker to go. */
    public static class Editor extends Activity {
    }

    /**
     * Polls at most 300 times, about three seconds of sleeping plus idle time. Each round runs
     * pending main-looper tasks and then sleeps 10 ms. The final assert fails the test if the
     * condition never became true, so a timeout shows up as an assertion error instead of a hang.
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers and lambdas need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private File album;

    @Before
    public void setUp() throws Exception {
        // Must run before addPhoto, which inserts a MediaStore row only once the table exists;
        // without it the files would be written but the picker would list nothing.
        TestMediaStore.install();
        album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera");
        for (int i = 0; i < 4; i++) {
            // Four photos p0 to p3 in the "Camera" bucket, with DATE_MODIFIED values 0 to 3 from
            // the row count.
            TestMediaStore.addPhoto(album, "p" + i + ".jpg", 1200, 900);
        }
    }

    /**
     * The first wait expects exactly one item, the single album. Tapping it should replace the
     * list with the album's four photos. Both waits also require the last view holder to be laid
     * out, because findViewHolderForAdapterPosition returns null before layout and tap would then
     * throw.
     */
    private MultiPhotoSelectorActivity2 start(Intent intent) {
        MultiPhotoSelectorActivity2 picker = Robolectric.buildActivity(MultiPhotoSelectorActivity2.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        tap(grid, 0);
        waitUntil(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(3) != null);
        return picker;
    }

    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idles after the click so handlers posted by it run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void multiplePickRefusesFewerThanTheMinimumAndReturnsThePreparedPaths() {
        Intent intent = new Intent("ACTION_MULTIPLE_PICK");
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 2);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 3);
        MultiPhotoSelectorActivity2 picker = start(intent);
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        Button ok = picker.findViewById(R.id.footer_count_btn);

        tap(grid, 0);
        ok.performClick();
        // With one photo selected and a minimum of 2, OK only shows a toast and the activity stays
        // open.
        assertEquals("Please select at least 2 photo", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        tap(grid, 1);
        tap(grid, 2);
        // The fourth tap goes past the maximum of 3: a toast is shown and the counter stays at "3
        // / 3".
        tap(grid, 3);
        assertEquals("You can select up to 3 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("3 / 3", ok.getText().toString());

        ok.performClick();
        // Finishing is awaited because the result is only set once the paths are ready. Each
        // returned path must be an existing file under the cache directory, not the album file
        // itself.
        waitUntil(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String[] paths = shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS");
        assertEquals(3, paths.length);
        for (String path : paths) {
            assertTrue(path, path.startsWith(picker.getCacheDir().getPath()) && new File(path).exists());
        }
    }

    @Test
    public void twoQuickFooterDeletesRemoveTheTappedPhotos() {
        // The user picks three photos and deletes the first two footer thumbnails quickly: only the third is returned.
        Intent intent = new Intent("ACTION_MULTIPLE_PICK");
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 3);
        MultiPhotoSelectorActivity2 picker = start(intent);
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        ViewGroup footer = picker.findViewById(R.id.footer_selected_ll);

        // No looper idle runs between the two clicks, so both address the footer while it still
        // has three children; the test expects them to remove the first and second picks.
        footer.getChildAt(0).findViewById(R.id.item_selector_delete_iv).performClick();
        footer.getChildAt(1).findViewById(R.id.item_selector_delete_iv).performClick();
        picker.findViewById(R.id.footer_count_btn).performClick();
        waitUntil(picker::isFinishing);
        // Grid cells carry their ImageModel as the view tag, so its path is the expected single
        // result.
        ImageModel third = (ImageModel) grid.findViewHolderForAdapterPosition(2).itemView.getTag();
        assertArrayEquals(new String[]{third.path}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void singlePickForwardsThePathToTheForwardActivity() {
        Intent intent = new Intent("ACTION_PICK");
        // The forward target goes in as a Class extra. With ACTION_PICK, one grid tap completes
        // the pick without the OK button.
        intent.putExtra("ACTION_FORWARD_ACTIVITY", Editor.class);
        MultiPhotoSelectorActivity2 picker = start(intent);

        tap(picker.findViewById(R.id.photo_grid_rv), 2);
        waitUntil(picker::isFinishing);
        // The path goes to the started activity rather than to a result intent.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(Editor.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getStringArrayExtra("INTENT_PATHS").length);
    }

    @Test
    public void collagePickOpensTheSpecificFolderAndTheChosenCollageEditor() throws Exception {
        // The extra folder gets its own bucket. ACTION_SPECIFIC_FOLDER makes the grid show that
        // folder's photos directly, so the single item awaited here is the photo itself and no
        // album tap comes first.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PhotoEditor");
        TestMediaStore.addPhoto(saved, "saved.jpg", 1200, 900);
        Intent intent = new Intent("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        intent.putExtra("ACTION_SPECIFIC_FOLDER", saved.getAbsolutePath());
        MultiPhotoSelectorActivity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        tap(grid, 0);
        // The header counter shows the selection against the MAX_NUM extra, 1 of 15.
        assertEquals("1 / 15", ((TextView) picker.findViewById(R.id.header_count_tv)).getText().toString());
        // The shape collage button starts the shape collage editor with the selected path.
        picker.findViewById(R.id.btn_collage_shape).performClick();
        waitUntil(picker::isFinishing);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageSEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getStringArrayExtra("INTENT_PATHS").length);
    }
}
