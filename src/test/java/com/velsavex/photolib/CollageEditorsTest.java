package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.support.presets.EffectCatalog;
import com.velsavex.corephoto.surface.CollageGLSurfaceView;
import com.velsavex.corephoto.surface.curve.ZigzagCurve;
import com.velsavex.corephoto.surface.curve.shape.PathShapeListener;
import com.velsavex.corephoto.surface.curve2.MaskCellBase;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three collage editors: opened from the template screen and from the picker, cells filled
 * through the picker, swapped, bordered and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageEditorsTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs what the surface queued for its GL thread, as that thread would. */
    @SuppressWarnings("unchecked")
    private static void runGlEvents(GLSurfaceView view) {
        Object thread = field(view, "mGLThread");
        List<Runnable> queue = (List<Runnable>) field(thread, "mEventQueue");
        while (!queue.isEmpty()) {
            queue.remove(0).run();
        }
    }

    private static String[] photos(int count) throws Exception {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF224466 + i * 0x102030);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    /** An editor started by its intent, with its GL surface created and sized as the GPU would. */
    static class Editor {
        final EditorActivity activity;
        final Object helper;
        final GLSurfaceView surface;

        Editor(Intent intent) {
            activity = (EditorActivity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            idle();
            helper = field(activity, "helper");
            surface = (GLSurfaceView) field(helper, "mSurfaceView");
            ((GLSurfaceView.Renderer) surface).onSurfaceCreated(null, null);
            ((GLSurfaceView.Renderer) surface).onSurfaceChanged(null, 600, 600);
            gl();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        void gl() {
            idle();
            runGlEvents(surface);
            idle();
        }

        List<Overlay> cells() {
            return (List<Overlay>) field(surface, "overlays");
        }
    }

    @Test
    public void templateScreenOpensTheGridEditorWithTheTappedLayoutAndThePickerFillsItsCells() throws Exception {
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ImageSource tapped = null;
        int index = -1;
        for (ImageSource layout : templates.get2DLayouts()) {
            if (((MaskCellBase) layout).getLevel() == 3 && ++index == 2) {
                tapped = layout;
                break;
            }
        }
        templates.goCollageEditor(tapped);
        Intent intent = shadowOf(templates).getNextStartedActivity();
        assertEquals(CollageDEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));

        Editor editor = new Editor(intent);
        MaskCellBase layout = (MaskCellBase) field(editor.surface, "layout");
        assertSame(tapped.getClass(), layout.getClass());
        assertEquals(3, editor.cells().size());
        assertEquals(3, ((CollageGLSurfaceView) editor.surface).getNumOfEmptyOverlays());

        editor.activity.findViewById(R.id.action_add).performClick();
        idle();
        Intent pick = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK", pick.getAction());
        assertEquals(3, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));

        String[] photos = photos(3);
        shadowOf(editor.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", photos));
        assertEquals(0, ((CollageGLSurfaceView) editor.surface).getNumOfEmptyOverlays());
        for (int i = 0; i < 3; i++) {
            assertEquals(photos[i], editor.cells().get(i).getPath());
        }
    }
}
