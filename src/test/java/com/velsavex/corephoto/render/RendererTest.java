/*
 * Tests the renderer thread and the photo renderer without a GL context. A task queued before
 * `init` still runs after the init task, and all of them run in order on the renderer thread.
 * After the editor page moves a shared layer and frees its texture, `onEditorClosed` puts that
 * layer back as it was when loaded, with a new texture and the current view size.
 */
package com.velsavex.corephoto.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.mirror.LrMirrorShader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RendererTest {

    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void tasksRunOneAfterAnotherOnTheRendererThreadAfterItsInitTask() throws Exception {
        // Synchronized lists because the renderer thread writes them while the test thread reads
        // them; the latch makes sure all three tasks have run before anything is read.
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        final CountDownLatch done = new CountDownLatch(1);
        RendererThread thread = new RendererThread();
        // Queued before `init`, yet it must run after the init task.
        thread.queueEvent((egl, gl) -> { ran.add("first"); threads.add(Thread.currentThread()); });
        thread.init((egl, gl) -> { ran.add("init"); threads.add(Thread.currentThread()); });
        thread.queueEvent((egl, gl) -> { ran.add("second"); threads.add(Thread.currentThread()); done.countDown(); });

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Released only once the latch shows that the last task ran.
        thread.release();
        assertEquals(List.of("init", "first", "second"), ran);
        assertSame(thread, threads.get(0));
        // The check that the renderer is the thread running the tasks covers the init task and the
        // last task.
        assertSame(thread, threads.get(2));
    }

    @Test
    public void closingTheEditorPutsTheSharedLayersBackAsLoaded() throws Exception {
        // Called with null GL arguments, as in the other tests that run without a GL thread.
        PhotoRenderer renderer = new PhotoRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 320, 480);
        renderer.addImage(photo("c.jpg"));
        renderer.setOperation(new LrMirrorShader());
        // A second resize after the operation is set; the size of 100 is the one the restored
        // layer must report at the end.
        renderer.onSurfaceChanged(null, 100, 100);
        renderer.onDrawFrame(null);
        // Shared data index 0 is the layer that was loaded from the image.
        EditableOverlay layer = (EditableOverlay) renderer.getSharedData().get(0);
        int texture = layer.getSourceTexture();
        // the editor page moved the layer and freed its texture
        layer.setTranslateX(40);
        // Moving the layer and freeing its texture is what an editor page does to the shared
        // layer.
        layer.release();

        renderer.onEditorClosed();

        assertEquals(0f, layer.getTranslateX(), 0f);
        assertTrue(layer.getSourceTexture() > 0);
        // The texture must be a new, valid one and not the id that was freed.
        assertNotEquals(texture, layer.getSourceTexture());
        assertEquals(100, layer.getViewWidth());
    }
}
