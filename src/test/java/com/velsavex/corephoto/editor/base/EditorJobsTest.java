/*
 * Drives the photo editor through its helper without GL. An editor subclass installs a plain
 * overlay helper, `open` writes a small JPEG and starts the editor on it, and then makes the
 * surface calls a GL thread would make. The tests pick a menu and an effect and save, check that
 * back with nothing open asks before quitting, and check that the drawing menu opens its own row
 * and that back returns to the main menu. Native graphics mode makes the JPEG compress and decode
 * for real.
 */
package com.velsavex.corephoto.editor.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.PlainOverlayEditorHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {
    /**
     * Puts the same helper in both fields, so the base activity and the tests act on one object,
     * and `helper()` lets the tests reach it from this package.
     */
    public static class Editor extends EditorActivity {
        @Override
        protected void initHelper() {
            baseHelper = helper = new PlainOverlayEditorHelper(this);
        }
        BaseEditorHelper helper() { return helper; }
    }

    /**
     * Advances the main looper by 500 ms of looper time, running the editor's posted and delayed
     * work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The editor as the app opens it, with the surface callbacks that the GL thread would make. */
    private static Editor open() throws Exception {
        // Storage permission is granted before the editor is built, so it does not stop to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        // A 40 by 30 blank image written as JPEG is the one photo the editor opens.
        try (FileOutputStream o = new FileOutputStream(f)) { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o); }
        Intent in = new Intent().putExtra("INTENT_PATHS", new String[]{f.getAbsolutePath()});
        Editor e = Robolectric.buildActivity(Editor.class, in).setup().get();
        // Lets the editor finish loading the path before the surface callbacks arrive, because the
        // helper is given its surface only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        e.helper().onSurfaceCreated();
        e.helper().onSurfaceChanged();
        idle();
        return e;
    }

    @Test
    public void effectFromTheMenuIsAppliedAndSaveWritesTheFileAndAsksForThePreview() throws Exception {
        Editor e = open();
        BaseEditorHelper h = e.helper();
        ViewGroup menus = e.findViewById(R.id.menus_ll);
        assertTrue(menus.getChildCount() > 0);
        // Menu 0 sets the current operation type to 1 and shows its effects.
        h.onMenuClick(0);
        idle();
        assertEquals(1, h.curOpType);
        // The effect shown at position 2 becomes the current effect.
        h.onOperationClick(2);
        assertSame(h.effects.get(2), h.curEffect);
        h.onBtnClick(R.id.action_done);
        idle();
        // Hands over the bitmap that a GL readback would produce; the save writes it to a file and
        // then starts the preview.
        h.onImageReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        idle();
        Intent preview = shadowOf(e).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", preview.getComponent().getClassName());
        // The path in the preview intent must name a file that is not empty.
        assertTrue(new File(preview.getStringExtra("INTENT_OUT_PATH")).length() > 0);
    }

    @Test
    public void backWithNothingOpenAsksBeforeQuitting() throws Exception {
        Editor e = open();
        // Back with no menu part open shows a dialog and does not finish the activity.
        e.onBackPressed();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!e.isFinishing());
    }

    @Test
    public void drawingMenuOpensItsOwnRowAndBackReturnsToTheEditorMenu() throws Exception {
        Editor e = open();
        BaseEditorHelper h = e.helper();
        h.onMenuClick(3); // draw
        idle();
        assertSame(h.partDrawingHelper, h.curPartHelper);
        // The drawing row shows 5 items, and the value 0 for the drawing view's visibility is
        // `View.VISIBLE`.
        assertEquals(5, h.curOps.size());
        assertEquals(0, e.findViewById(R.id.drawingView).getVisibility());

        // Back closes the open part and puts the main menu back as the current row.
        e.onBackPressed();
        idle();
        assertNull(h.curPartHelper);
        assertSame(h.menus, h.curOps);
    }
}
