/*
 * Exercises the photo-picking home screens in Robolectric against a TestMediaStore holding two
 * albums, Camera with three photos and Trips with one. The helpers find the album and photo
 * selector inside bottom_fl and the operation strip collage_grid_rv. They also tap a list position
 * once its holder is bound, open an album by position and check its header, and wait until the
 * renderer holds a given number of overlays. Tests cover album browsing, picking and unpicking
 * photos into the renderer, opening an effect or a collage layout in its editor page, the order of
 * back presses, and a D-pad key.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.corephoto.activity.HomeEditorActivity;
import com.velsavex.corephoto.render.EditorRenderer;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.editor.CurveEditorFragment;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.curve2.MaskCellBase;
import com.velsavex.corephoto.view.photoselector.model.ImageModel;
import com.velsavex.photolib.HomeBlenderActivity;
import com.velsavex.photolib.HomeCollageActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeEditorTest {

    /** The mirror home, counting what its renderer is told when the editor page closes. */
    public static class MirrorHome extends MirrorEditorActivity {
        /**
         * Counts onEditorClosed calls so a test can wait for the renderer to hear that the page
         * closed.
         */
        int editorClosed;

        @Override
        protected void initRenderer() {
            // Wraps the stock renderer and keeps its own close handling by calling super first.
            renderer = new EditorRenderer(this) {
                @Override
                public void onEditorClosed() {
                    super.onEditorClosed();
                    editorClosed++;
                }
            };
        }
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.install();
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        // Camera gets three photos of different shapes and Trips gets one, giving two albums in
        // total.
        TestMediaStore.addPhoto(new File(root, "Camera"), "c0.jpg", 800, 600);
        TestMediaStore.addPhoto(new File(root, "Camera"), "c1.jpg", 600, 800);
        TestMediaStore.addPhoto(new File(root, "Camera"), "c2.jpg", 640, 640);
        TestMediaStore.addPhoto(new File(root, "Trips"), "t0.jpg", 640, 480);
    }

    private static RecyclerView selector(HomeEditorActivity home) {
        // The selector is taken as the first child of bottom_fl rather than by its own id.
        return (RecyclerView) ((ViewGroup) home.findViewById(R.id.bottom_fl)).getChildAt(0);
    }

    private static RecyclerView thumbnails(HomeEditorActivity home) {
        return home.findViewById(R.id.collage_grid_rv);
    }

    private static void tap(RecyclerView list, int position) {
        // Tapping waits for the holder to be bound, since the list fills asynchronously, then
        // idles the looper so the click's posted work completes.
        PickerTest.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Albums are listed by name: Camera, then Trips. */
    private static void openAlbum(HomeEditorActivity home, int position, String name) {
        RecyclerView list = selector(home);
        // Two items means the album list, not a photo list, is showing.
        PickerTest.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        tap(list, position);
        assertEquals(name, ((TextView) home.findViewById(R.id.header_album_tv)).getText().toString());
    }

    private static int layers(HomeEditorActivity home, int count) {
        List<Overlay> overlays = home.getRendererContext().overlays;
        // Waits for the renderer's overlay list to reach count, since adding and removing photos
        // completes asynchronously.
        PickerTest.waitUntil(() -> overlays.size() == count);
        return overlays.size();
    }

    @Test
    public void theHomeListsTheDevicesAlbumsAndEachAlbumsPhotos() {
        ActivityController<HomeBlenderActivity> controller = Robolectric.buildActivity(HomeBlenderActivity.class).setup();
        HomeBlenderActivity home = controller.get();
        RecyclerView list = selector(home);
        PickerTest.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        openAlbum(home, 0, "Camera");
        // Inside Camera the same list shows its three photos.
        assertEquals(3, list.getAdapter().getItemCount());
        home.onBackPressed();
        // Back leaves the album: the header clears and the album list returns.
        assertEquals("", ((TextView) home.findViewById(R.id.header_album_tv)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        controller.destroy();
    }

    @Test
    public void selectingPhotosAddsThemToTheRendererAndUnselectingRemovesThem() {
        ActivityController<HomeBlenderActivity> controller = Robolectric.buildActivity(HomeBlenderActivity.class).setup();
        HomeBlenderActivity home = controller.get();
        openAlbum(home, 0, "Camera");
        RecyclerView list = selector(home);

        tap(list, 0);
        tap(list, 1);
        layers(home, 2);
        // Overlays keep the order of picking, so index 1 is the second photo.
        String second = home.getRendererContext().overlays.get(1).getPath();

        tap(list, 0);
        layers(home, 1);
        // Unpicking the first photo removes its overlay, and the second moves to index 0.
        assertEquals(second, home.getRendererContext().overlays.get(0).getPath());
        // The overlay path points at a file that exists on disk.
        assertTrue(new File(second).exists());

        // The clear button removes every overlay.
        home.onBtnClick(home.findViewById(R.id.btn_clear));
        layers(home, 0);
        controller.destroy();
    }

    @Test
    public void anEffectTapOpensTheEditorPageWithThatOperationAndBackClosesIt() {
        ActivityController<MirrorHome> controller = Robolectric.buildActivity(MirrorHome.class).setup();
        MirrorHome home = controller.get();
        openAlbum(home, 1, "Trips");
        tap(selector(home), 0);
        layers(home, 1);
        RecyclerView strip = thumbnails(home);
        // With one photo picked, the strip is expected to list as many items as getOperations(1).
        PickerTest.waitUntil(() -> strip.getAdapter().getItemCount() == home.getOperations(1).size());

        tap(strip, 1);
        // Tapping strip item 1 makes that same operation object current, in single-editor mode.
        assertSame(home.getOperations(1).get(1), home.getRendererContext().curOp);
        assertTrue(home.getRendererContext().oneEditorMode);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.full_fl);
        // The menu editor page appears in full_fl and is visible.
        assertTrue(page instanceof com.velsavex.corephoto.editor.MenuEditorFragment);
        assertTrue(page.isVisible());

        // Back removes the page; the renderer's close callback arrives later, hence the wait.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.full_fl));
        PickerTest.waitUntil(() -> home.editorClosed == 1);
        controller.destroy();
    }

    @Test
    public void theMirrorHomeKeepsOnlyTheLastPickedPhoto() {
        ActivityController<MirrorHome> controller = Robolectric.buildActivity(MirrorHome.class).setup();
        MirrorHome home = controller.get();
        openAlbum(home, 0, "Camera");
        RecyclerView list = selector(home);
        tap(list, 0);
        layers(home, 1);
        tap(list, 1);

        // The mirror home holds one overlay at a time: picking the second photo replaces the first
        // rather than adding to it, so the wait checks both the count and that the path belongs to
        // the photo at position 1.
        PickerTest.waitUntil(() -> home.getRendererContext().overlays.size() == 1
                && ((ImageModel) list.findViewHolderForAdapterPosition(1).itemView.getTag()).path
                .equals(home.getRendererContext().overlays.get(0).getPath()));
        controller.destroy();
    }

    @Test
    public void theCollageHomeOffersTheLayoutsForThePickedCountAndOpensOneInTheCurveEditor() {
        ActivityController<HomeCollageActivity> controller = Robolectric.buildActivity(HomeCollageActivity.class).setup();
        HomeCollageActivity home = controller.get();
        openAlbum(home, 0, "Camera");
        tap(selector(home), 0);
        // Photos 0 and 2 are picked, so layouts for two photos are offered.
        tap(selector(home), 2);
        layers(home, 2);
        RecyclerView strip = thumbnails(home);
        // The strip offers both the regular and the alternate layouts for two photos.
        int layouts = EffectCatalog.loadLevel(2).size() + EffectCatalog.loadAltLevel(2).size();
        PickerTest.waitUntil(() -> strip.getAdapter().getItemCount() == layouts);

        tap(strip, 0);
        // Each strip tile carries its layout object as its tag, and that object must become the
        // current operation.
        Object layout = strip.findViewHolderForAdapterPosition(0).itemView.getTag();
        // The curve editor page opens asynchronously, so the test waits for it in full_fl.
        PickerTest.waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.full_fl) instanceof CurveEditorFragment);
        assertSame(layout, home.getRendererContext().curOp);
        assertTrue(layout instanceof MaskCellBase);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.full_fl) instanceof CurveEditorFragment);
        controller.destroy();
    }

    @Test
    public void backFirstCollapsesTheExpandedStripThenLeavesTheAlbumThenTheHome() {
        ActivityController<HomeBlenderActivity> controller = Robolectric.buildActivity(HomeBlenderActivity.class).setup();
        HomeBlenderActivity home = controller.get();
        openAlbum(home, 0, "Camera");
        tap(selector(home), 0);
        View expand = home.findViewById(R.id.btn_expand);
        PickerTest.waitUntil(() -> expand.getVisibility() == View.VISIBLE);
        // Expanding the strip hides the selector area bottom_fl.
        home.onBtnClick(expand);
        assertEquals(View.GONE, home.findViewById(R.id.bottom_fl).getVisibility());

        // The first back only collapses the strip and keeps the album open.
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_fl).getVisibility());
        assertEquals("Camera", ((TextView) home.findViewById(R.id.header_album_tv)).getText().toString());
        // The second back leaves the album; the activity is still running.
        home.onBackPressed();
        assertEquals("", ((TextView) home.findViewById(R.id.header_album_tv)).getText().toString());
        assertTrue(!home.isFinishing());
        // The third back, at the album list, finishes the home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        controller.destroy();
    }

    @Test
    public void theDpadCentreKeyOnTheHomeDoesNotCrash() {
        // The user presses the D-pad centre on the blender home: the key is taken and nothing crashes.
        ActivityController<HomeBlenderActivity> controller = Robolectric.buildActivity(HomeBlenderActivity.class).setup();
        HomeBlenderActivity home = controller.get();
        // True means the home consumed the key.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertTrue(!home.isFinishing());
        controller.destroy();
    }
}
