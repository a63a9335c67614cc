/*
 * Drives the collage screens under Robolectric and checks their state through reflection. pickTwo
 * fills a test media store with a landscape and a portrait photo, starts the collage home and taps
 * both in its bottom picker. openLayout then taps a layout of the strip, waits for its page in
 * full_fl and calls that page surface's renderer callbacks at 600 x 600, as a GPU would. The
 * template and grid tests instead build editors straight from intents, and the field, gl, idle,
 * photos and sleep helpers come from EditorScreensTest.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velsavex.photolib.EditorScreensTest.field;
import static com.velsavex.photolib.EditorScreensTest.gl;
import static com.velsavex.photolib.EditorScreensTest.idle;
import static com.velsavex.photolib.EditorScreensTest.photos;
import static com.velsavex.photolib.EditorScreensTest.sleep;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.velsavex.corephoto.TestMediaStore;
import com.velsavex.corephoto.fragment2.PhotoPreviewFragment;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.curve.shape.AbstractCurve;
import com.velsavex.corephoto.surface.effect.frame.ClampedOverlay;
import com.velsavex.corephoto.surface.effect.frame.CropFrameEffect;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurSource;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The collage jobs of a new user: a layout of the collage home edited and saved, the free tile of
 * the template screen filled by ADD, and the grid's rounded cells over the blurred-photo background.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageHomeTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Polls the condition for at most 300 rounds. Each round advances the main looper by 500 ms of
     * looper time and then sleeps 20 ms of real time, so background threads can finish too. The
     * worst case is about 6 s of real sleeping (300 x 20 ms) and 150 s of looper time. A condition
     * that still fails is then reported by the final assertion instead of returning quietly.
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            sleep();
        }
        assertTrue(done.getAsBoolean());
    }

    static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null until the item has been laid out, so the
        // click waits for a bound holder.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The collage home with two photos picked at the bottom. */
    private static HomeCollageActivity pickTwo() throws Exception {
        // The store is installed and filled before the activity is built, so it is in place for
        // the home's first read of photos.
        TestMediaStore.install();
        File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera");
        TestMediaStore.addPhoto(album, "h0.jpg", 120, 90);
        TestMediaStore.addPhoto(album, "h1.jpg", 90, 120);
        HomeCollageActivity home = Robolectric.buildActivity(HomeCollageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeCollageActivity.class)).setup().get();
        RecyclerView picker = (RecyclerView) ((ViewGroup) home.findViewById(R.id.bottom_fl)).getChildAt(0);
        // Waits until the picker lists exactly one entry, even though two photos were added; the
        // taps start only once the list has reached that state.
        waitUntil(() -> picker.getAdapter().getItemCount() == 1);
        tap(picker, 0);
        tap(picker, 0);
        tap(picker, 1);
        return home;
    }

    /** Taps a layout of the strip; once its page opened, the page's surface is created and sized. */
    private static GLSurfaceView openLayout(HomeCollageActivity home, int position) {
        RecyclerView strip = home.findViewById(R.id.collage_grid_rv);
        // The strip is ready once it holds 34 entries, and waiting for that count keeps
        // scrollToPosition from running on a list that is still filling.
        waitUntil(() -> strip.getAdapter().getItemCount() == 34);
        strip.scrollToPosition(position);
        tap(strip, position);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.full_fl) != null);
        // The surface is reached through the fragment's helper field and that helper's
        // mSurfaceView, the same path Editor uses for single-photo editors.
        GLSurfaceView surface = (GLSurfaceView) field(field(home.getSupportFragmentManager().findFragmentById(R.id.full_fl), "helper"), "mSurfaceView");
        ((GLSurfaceView.Renderer) surface).onSurfaceCreated(null, null);
        ((GLSurfaceView.Renderer) surface).onSurfaceChanged(null, 600, 600);
        gl(surface);
        return surface;
    }

    @Test
    public void aTappedLayoutOfTheCollageHomeOpensAPageThatSizesAndSaves() throws Exception {
        HomeCollageActivity home = pickTwo();
        GLSurfaceView surface = openLayout(home, 0);
        // Waits 310 ms so Done comes more than 300 ms after the layout tap, the same spacing that
        // Editor.press keeps.
        Thread.sleep(310);
        home.onBtnClick(home.findViewById(R.id.action_done));
        idle();
        ((GLSurfaceView.Renderer) surface).onDrawFrame(null);
        // The capture frame is drawn by calling onDrawFrame by hand after Done, as Editor.save
        // does. The save must then leave a PhotoPreviewFragment in full_fl.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.full_fl) instanceof PhotoPreviewFragment);
        Fragment preview = home.getSupportFragmentManager().findFragmentById(R.id.full_fl);
        assertTrue(new File(preview.getArguments().getString("BUNDLE_OUTPUT_PATH")).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCurveShapeLayoutOfTheStripSizesItsPageOverItsShapeCells() throws Exception {
        HomeCollageActivity home = pickTwo();
        // Position loadLevel(2).size() is the first strip entry past as many entries as catalog
        // level 2 holds; the test expects a curve-shape layout there.
        openLayout(home, EffectCatalog.loadLevel(2).size());
        assertTrue(home.getRendererContext().curOp instanceof AbstractCurve);
        List<Overlay> layers = home.getRendererContext().overlays;
        assertEquals(2, layers.size());
        for (Overlay layer : layers) {
            // Each cell must be a ClampedOverlay whose private positionCalculated flag is set,
            // showing that the 600 x 600 sizing placed it.
            assertTrue(layer instanceof ClampedOverlay && (Boolean) field(layer, "positionCalculated"));
        }
        // The same activity goes back home and opens layout 0. Its second layer must then be a
        // CropFrameEffect and not one left over from the curve layout.
        home.backToHome();
        openLayout(home, 0);
        assertTrue(home.getRendererContext().overlays.get(1) instanceof CropFrameEffect);
    }

    @Test
    public void theFreeTileOpensTheFreeEditorEmptyAndAddFillsItUpToFifteen() throws Exception {
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        templates.goCollageEditor(templates.get3DLayouts().get(0));
        CollageEditorsTest.Editor editor = new CollageEditorsTest.Editor(shadowOf(templates).getNextStartedActivity());
        assertEquals(0, editor.cells().size());

        editor.activity.findViewById(R.id.action_add).performClick();
        idle();
        // ADD starts a picker whose INTENT_MULTIPLE_PICK_MAX_NUM extra is 15; getIntExtra's
        // default of 0 makes a missing extra fail the check.
        Intent pick = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(15, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        String[] photos = photos(3);
        // Three paths are fed back as the picker's result, and each must fill one cell in the
        // given order.
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", photos));
        assertEquals(3, editor.cells().size());
        for (int i = 0; i < 3; i++) {
            assertEquals(photos[i], editor.cells().get(i).getPath());
        }
    }

    @Test
    public void theGridsRoundedCellsGetTheBlurredPhotoBackgroundAsTexture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageDEditorActivity.class);
        CollageEditorsTest.Editor editor = new CollageEditorsTest.Editor(intent.putExtra("INTENT_PATHS", photos(3)));
        Object corners = field(editor.surface, "frameRenderer");
        // Runs the GL thread until frameRenderer has at least one texture in its textureMap.
        gl(editor.surface, () -> ((SparseIntArray) field(corners, "textureMap")).size() > 0);
        ImageSource background = ((ImageSource[]) field(corners, "inputs"))[0];
        // The cells' first input must be a customized BlurSource whose first path is an existing
        // file.
        assertTrue(background instanceof BlurSource && ((BlurSource) background).isCustomized());
        assertTrue(new File(background.getPaths()[0]).isFile());
        assertEquals(1, ((SparseIntArray) field(corners, "textureMap")).size());
    }
}
