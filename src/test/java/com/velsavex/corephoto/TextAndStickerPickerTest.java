/*
 * Tests the sticker picker and the text editor fragments, each added over a bare AppCompatActivity
 * the way the editor adds them. Each must report its result through its listener and pop itself
 * from the back stack when done is pressed. Native graphics mode makes bitmaps real, so the text
 * editor's output file decodes to a bitmap with a real width. firstGrid finds the sticker
 * RecyclerView without relying on its id.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsavex.corephoto.fragment.EditorTextFragment;
import com.velsavex.corephoto.fragment.StickerEditorFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndStickerPickerTest {

    /** Adds the fragment over a host the way the editor does: into full_fl, on the back stack. */
    private static AppCompatActivity host(Fragment fragment, String tag) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout full = new FrameLayout(host);
        full.setId(R.id.full_fl);
        // The fragment container needs a view with id full_fl, so the host's content is replaced
        // by a FrameLayout with that id.
        host.setContentView(full);
        host.getSupportFragmentManager().beginTransaction().add(R.id.full_fl, fragment, tag).addToBackStack(tag).commit();
        // Idling 200 ms lets the commit and any delayed posts run before the test looks at the
        // fragment's views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return host;
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null if there is
     * none.
     */
    private static RecyclerView firstGrid(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstGrid(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void stickersArePickedUpToTheLimitAndHandedOnAsAssetPaths() {
        StickerEditorFragment picker = new StickerEditorFragment();
        Bundle args = new Bundle();
        args.putInt("MAX_STICKER_COUNT", 2);
        picker.setArguments(args);
        List<String[]> added = new ArrayList<>();
        // The listener receives one array holding all picked asset paths.
        picker.setOnStickerAddedListener(added::add);
        AppCompatActivity host = host(picker, "stickerFrag");

        RecyclerView grid = firstGrid(picker.getView());
        // The grid must show three stickers.
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // getChildAt uses laid-out children, so all three cells must already be on screen.
            grid.getChildAt(i).performClick();
        }
        // The third tap is refused with a toast and the counter stays at the limit of 2.
        assertEquals("You can add up to 2 stickers", ShadowToast.getTextOfLatestToast());
        assertEquals("2 / 2", ((TextView) picker.getView().findViewById(R.id.sticker_count_tv)).getText().toString());

        picker.getView().findViewById(R.id.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, added.size());
        // Exactly one callback carries the two picks, as asset-relative paths in tap order.
        assertArrayEquals(new String[] {"thumbs/stickers/a/1.png", "thumbs/stickers/a/2.png"}, added.get(0));
        // Done must also pop the fragment's back stack entry.
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void typedTextIsWrittenAsAnImageAndHandedOnWithItsText() {
        EditorTextFragment editor = new EditorTextFragment();
        List<String> added = new ArrayList<>();
        editor.setOnTextAddedListener((path, text) -> {
            added.add(path);
            added.add(text);
        });
        AppCompatActivity host = host(editor, "textFrag");

        ((EditText) editor.getView().findViewById(R.id.fg_editor_text_text_et)).setText("Hello");
        // Lets handlers posted by the text change run before done is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        editor.getView().findViewById(R.id.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, added.size());
        assertEquals("Hello", added.get(1));
        // decodeFile returns null for a file that is not an image, which would fail this line with
        // a NullPointerException.
        assertTrue(BitmapFactory.decodeFile(added.get(0)).getWidth() > 0);
        assertTrue(new File(added.get(0)).getName().endsWith(".png"));
        // As with the stickers, done must pop the fragment from the back stack.
        assertEquals(0, host.getSupportFragmentManager().getBackStackEntryCount());
    }
}
