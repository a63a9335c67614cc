/*
 * Tests the full-screen photo viewer on two photos written into the shareable root folder and
 * listed in TestMediaStore. Deleting through the confirmation dialog must remove both the file and
 * its row, set the gallery's refresh flag and close the viewer. Share and set-as must go through
 * content URIs, and the companion button must send the file path with another app's action.
 */
package com.velsavex.corephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private File[] photos;

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        // install comes before addPhoto so rows are inserted, and the shareable root lets
        // FileProvider build content URIs for these files.
        File root = TestMediaStore.shareableRootFolder();
        photos = new File[]{TestMediaStore.addPhoto(root, "20240101_100000.jpg", 40, 30),
                TestMediaStore.addPhoto(root, "20240102_100000.jpg", 40, 30)};
    }

    private PhotoViewerActivity open(File file) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_POSITION", 0);
        intent.putExtra("INTENT_FILE", file);
        // The viewer is shown and the looper idled so its pager and menu are ready before tests
        // click them.
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void viewerDeletesThePhotoAndItsMediaStoreRow() {
        PhotoViewerActivity viewer = open(photos[0]);
        // INTENT_POSITION is 0 but the pager ends on index 1 for the first-written photo, so the
        // test expects the viewer to place the file by its own ordering.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.photos_pager)).getCurrentItem());

        shadowOf(viewer).clickMenuItem(R.id.btn_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(photos[0].exists());
        assertTrue(photos[1].exists());
        // Exactly one row remains and it is the second photo's, so the delete removed the right
        // row through the provider.
        assertEquals(1, TestMediaStore.count());
        assertEquals(1, TestMediaStore.db.query("images", null, "_data=?",
                new String[]{photos[1].getAbsolutePath()}, null, null, null).getCount());
        // The gallery's static shouldRefresh flag tells it to reload after a deletion.
        assertTrue(PhotoGalleryActivity.shouldRefresh);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerSharesAndSetsThePhotoThroughAContentUri() {
        PhotoViewerActivity viewer = open(photos[1]);

        shadowOf(viewer).clickMenuItem(R.id.btn_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The content URI must end with the file name.
        assertEquals(photos[1].getName(), stream.getLastPathSegment());

        shadowOf(viewer).clickMenuItem(R.id.btn_set_as);
        // Set-as also arrives wrapped in a chooser.
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content", setAs.getData().getScheme());
        // The read grant lets the receiving app open the content URI.
        assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void companionButtonSendsThePhotoToItsApp() {
        PhotoViewerActivity viewer = open(photos[1]);

        viewer.findViewById(R.id.btn_editor_mirror).performClick();
        Intent sent = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.velsavex.mirrorphoto.action.SEND", sent.getAction());
        // The path travels as INTENT_FILE inside the INTENT_BUNDLE bundle, not as a top-level
        // extra.
        assertEquals(photos[1].getAbsolutePath(), sent.getBundleExtra("INTENT_BUNDLE").getString("INTENT_FILE"));
    }
}
