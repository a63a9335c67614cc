/*
 * Tests the effect camera screens as a user drives them: buttons open preset grids and the
 * settings screen, the capture button saves a JPEG and then shows a preview, returns a result or
 * writes to a caller's output, and touch, switch, zoom, timer and flash reach the camera
 * parameters. Each test starts a screen with `start`, which grants permissions and idles the main
 * looper. It then calls `bringUp` to make the renderer calls that no GL thread makes under
 * Robolectric, and uses `capture` to press the button and draw the frame that writes the photo.
 * The preference store is reset in `cameras` because it is shared across tests.
 */
package com.velsavex.corephoto.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.EditorCameraSettingsActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;
import com.velsavex.photolib.BlenderCameraActivity;
import com.velsavex.photolib.BlurCameraActivity;
import com.velsavex.photolib.CollageGCameraActivity;
import com.velsavex.photolib.FiltersCameraActivity;
import com.velsavex.photolib.MirrorCameraActivity;
import com.velsavex.photolib.PipCameraActivity;
import com.velsavex.photolib.ShapeCameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * The effect cameras: started through their intents, on Robolectric's camera. GL never runs here,
 * so each test hands the surface the renderer calls the GL thread would make.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Granted before each screen is built, so the screen finds both permissions already held and
     * does not stop to ask for them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Registers a back camera as id 0 and a front camera as id 1 with the shadow camera, then
     * resets every preference that a test may change, so each test starts on the back camera with
     * no timer and preview-after-capture on.
     */
    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // The store is a process-wide singleton that outlives each test's application.
        PreferenceStore store = PreferenceStore.initInstance(RuntimeEnvironment.getApplication());
        // `switchOpensTheFrontCamera` leaves the front camera stored; without this reset, later
        // tests would open camera 1 and the check that camera 0 opened would fail.
        store.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        store.putInt("PREF_TIMER_ID", 0);
        store.putInt("PREF_FLASH_MODE_ID", 0);
        store.putBoolean("PREF_SHOW_AFTER_CAPTURE", true);
        // The shape test writes 1005 here, so the value is put back for the tests that run after
        // it.
        store.putInt("PREF_SHAPE_ID", 1001);
    }

    /**
     * Runs the tasks posted to the main looper, including delayed ones due within the next 150 ms
     * of looper time, so that posted UI updates and camera steps have happened before the test
     * checks them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /**
     * `setup()` takes the activity through create, start and resume with the given intent, and
     * `idle()` then runs the work it posted.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The surface the helper put under the preview, or null when there is no helper. */
    private static CameraSurfaceView surface(Activity activity) {
        // Only the first child of the preview layout is looked at, so a surface added at any other
        // position reads as no surface.
        ViewGroup preview = activity.findViewById(R.id.preview_rl);
        return preview.getChildAt(0) instanceof CameraSurfaceView ? (CameraSurfaceView) preview.getChildAt(0) : null;
    }

    /** What the GL thread does once the surface exists: open the camera, then size the preview. */
    private static CameraSurfaceView bringUp(Activity activity) {
        // The null GL and config arguments stand in for objects that do not exist here; 480 by 480
        // is the preview size the tests work with.
        CameraSurfaceView surface = surface(activity);
        surface.onSurfaceCreated(null, null);
        surface.onSurfaceChanged(null, 480, 480);
        idle();
        return surface;
    }

    /**
     * The click only arms the capture, and `onDrawFrame` is the step that takes the picture.
     * Exactly one `.jpg` must then be in the root folder, so any photo left from an earlier
     * capture in the same test fails this check.
     */
    private static File capture(Activity activity, CameraSurfaceView surface) {
        activity.findViewById(R.id.camera_capture_ib).performClick();
        surface.onDrawFrame(null);
        idle();
        assertEquals(1, photos().length);
        return photos()[0];
    }

    /**
     * Lists only files ending in `.jpg`, and does not descend into subfolders of the root folder.
     */
    private static File[] photos() {
        return AppUtils.getInstance().getRootFolder().listFiles((dir, name) -> name.endsWith(".jpg"));
    }

    /**
     * Checks only the first two bytes, the JPEG start-of-image marker FF D8, and not that the rest
     * of the file decodes.
     */
    private static void assertJpeg(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    /**
     * Opens the screen, shows its own presets (camera_r1_btn), then its settings: the camera
     * settings of the screen's mode.
     */
    private static void assertOpensWithPresets(Class<? extends CameraActivity> screen, int mode, int presets, int current)
            throws InterruptedException {
        // Each call builds a fresh screen with an empty intent, so the preset index checked below
        // is the one the screen chooses by default.
        CameraActivity activity = start(screen, new Intent());
        bringUp(activity);
        activity.findViewById(R.id.camera_r1_btn).performClick();
        idle();
        GridView grid = activity.findViewById(R.id.ops_gv);
        assertEquals(presets, grid.getAdapter().getCount());
        // The current preset's cell carries the selection border.
        for (int i = 0; i < presets; i++) {
            // `getView` is called with no recycled view, so every cell is built fresh and only the
            // cell at `current` may have a background.
            assertEquals(i == current, grid.getAdapter().getView(i, null, grid).getBackground() != null);
        }

        // `idle()` advances only the looper's clock, so a little real time is allowed to pass
        // between the preset click and the settings click.
        Thread.sleep(300);
        activity.findViewById(R.id.camera_settings_btn).performClick();
        idle();
        // Takes the first intent the activity started that has not yet been read, which must be
        // the settings screen.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.EditorAndCameraSettingsActivity", settings.getComponent().getClassName());
        assertEquals(EditorCameraSettingsActivity.TYPE_CAMERA, settings.getIntExtra("INTENT_SETTINGS_TYPE", 0));
        // Both extras default to 0 when they are absent.
        assertEquals(mode, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));
    }

    /**
     * All five screens run in one test one after another, and they share the preferences that
     * `cameras` set once at the start.
     */
    @Test
    public void eachCameraOpensWithItsModesPresets() throws InterruptedException {
        // 18 blenders, the sixth (BlenderRepeatV2) first.
        assertOpensWithPresets(BlenderCameraActivity.class, EditorCameraSettingsActivity.MODE_BLENDER_CAMERA, 18, 5);
        // 54 mirror layouts, the seventh (left-right) first.
        assertOpensWithPresets(MirrorCameraActivity.class, EditorCameraSettingsActivity.MODE_MIRROR_CAMERA, 54, 6);
        // 72 shape windows (basic, hearts, flowers), the first one first.
        assertOpensWithPresets(BlurCameraActivity.class, EditorCameraSettingsActivity.MODE_BLUR_CAMERA, 72, 0);
        // 17 picture-in-picture templates, the sixth first.
        assertOpensWithPresets(PipCameraActivity.class, EditorCameraSettingsActivity.MODE_PIP_CAMERA, 17, 5);
        // 128 collage layouts, grid 27 first.
        assertOpensWithPresets(CollageGCameraActivity.class, EditorCameraSettingsActivity.MODE_COLLAGE_CAMERA, 128, 27);
    }

    @Test
    public void shapeCameraPicksFromItsPacksAndTheBlurCameraStillOpens() throws InterruptedException {
        ShapeCameraActivity activity = start(ShapeCameraActivity.class, new Intent());
        bringUp(activity);
        activity.findViewById(R.id.camera_r1_btn).performClick();
        idle();
        // Packs basic, hearts, flowers, cool, animals: pack 1 holds 24 hearts.
        activity.findViewById(R.id.operations_ll).findViewById(1).performClick();
        idle();
        GridView hearts = activity.findViewById(R.id.ops_gv);
        assertEquals(24, hearts.getAdapter().getCount());
        // Position 5 in pack 1 is stored as 1005; the view is null because the click handler needs
        // only the position.
        hearts.performItemClick(null, 5, 5);
        assertEquals(1005, PreferenceStore.getInstance().getInt("PREF_SHAPE_ID", 0));

        // The blur camera keeps its own shape index, so the shape camera's 1005 is not one.
        assertOpensWithPresets(BlurCameraActivity.class, EditorCameraSettingsActivity.MODE_BLUR_CAMERA, 72, 0);
    }

    @Test
    public void cameraOpensWithPermissionsAndCaptureOpensThePreview() throws IOException {
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, new Intent());
        CameraSurfaceView surface = bringUp(activity);
        // The camera opened is 0 because `cameras` stored the back camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(surface.getCamera()).isPreviewing());

        // The preview is shown because `cameras` set `PREF_SHOW_AFTER_CAPTURE` to true.
        File photo = capture(activity, surface);

        assertJpeg(photo);
        // The preview is started for a result, so a plain `getNextStartedActivity` check would not
        // be the way to find it.
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", preview.intent.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), preview.intent.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(1, preview.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void captureWithoutThePreviewSettingStaysOnTheCamera() throws IOException {
        // Set before `start` so that the screen built next reads false.
        PreferenceStore.getInstance().putBoolean("PREF_SHOW_AFTER_CAPTURE", false);
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, new Intent());
        CameraSurfaceView surface = bringUp(activity);

        assertJpeg(capture(activity, surface));
        // No activity at all is started, neither the preview nor anything else.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callerThatAskedGetsThePathBack() throws IOException {
        // With this extra, capture ends the screen and hands the path back in place of showing the
        // preview.
        Intent intent = new Intent().putExtra("INTENT_DONE_TO_FINISH", true);
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, intent);
        File photo = capture(activity, bringUp(activity));

        assertJpeg(photo);
        assertTrue(activity.isFinishing());
        // The path comes back under the same `INTENT_OUT_PATH` key that the preview intent uses in
        // the other tests.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageCaptureWritesToTheCallersFile() throws IOException {
        // `Uri.fromFile` gives a `file:` Uri, which takes a different path through the code than
        // the `content:` Uri of the next test.
        File out = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "shot.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, intent);
        CameraSurfaceView surface = bringUp(activity);
        activity.findViewById(R.id.camera_capture_ib).performClick();
        surface.onDrawFrame(null);

        // No `idle()` is run after `onDrawFrame`, so the file, the result and the finish must all
        // be done by the time that call returns.
        assertJpeg(out);
        assertEquals(out.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageCaptureWritesToTheCallersContentUri() {
        // Another app asks for a photo into its content Uri: the JPEG must reach that Uri and the result be OK.
        Uri uri = Uri.parse("content://com.example.other.files/photos/shot.jpg");
        // The shadow resolver returns this in-memory stream when the activity opens an output
        // stream on `uri`, so the written bytes can be read back below.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(uri, out);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, intent);
        CameraSurfaceView surface = bringUp(activity);
        activity.findViewById(R.id.camera_capture_ib).performClick();
        surface.onDrawFrame(null);

        byte[] jpeg = out.toByteArray();
        // The length check keeps the two index reads inside the array when nothing or almost
        // nothing was written.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionsTheCameraAsksForCameraAndStorage() {
        // Built without `start`, so no permission is granted and the screen has to ask for them.
        FiltersCameraActivity activity = Robolectric.buildActivity(FiltersCameraActivity.class, new Intent()).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request lists storage before camera, the reverse of `PERMISSIONS`, and
        // `assertArrayEquals` checks that order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, request.requestedPermissions);
        // No surface is made until the permissions are granted.
        assertNull(surface(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The permissions are granted in the shadow first and the callback is called afterwards,
        // so the screen sees them as held when it rechecks them; each 0 is
        // `PackageManager.PERMISSION_GRANTED`.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        idle();
        assertTrue(surface(activity) != null);
    }

    @Test
    public void tapFocusesOnTheCameraAreaUnderTheFinger() {
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, new Intent());
        CameraSurfaceView surface = bringUp(activity);
        // Gives the surface a 400 by 400 size, because a touch is mapped against the view's width
        // and height.
        surface.layout(0, 0, 400, 400);

        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = 100;
        coords.y = 300;
        // With a touch size of 40, the area is the touch point plus or minus 20 pixels, which
        // gives (80,280)-(120,320).
        coords.touchMajor = 40;
        coords.touchMinor = 40;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, properties,
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, 0, 0));

        List<Camera.Area> areas = surface.getCamera().getParameters().getFocusAreas();
        // (80,280)-(120,320) of 400x400 pixels is (-600,400)-(-400,600) of -1000..1000.
        assertEquals(new Rect(-600, 400, -400, 600), areas.get(0).rect);
        // The same area is used for metering as for focus. For example, x 80 maps to
        // 80/400*2000-1000 = -600 and y 320 maps to 320/400*2000-1000 = 600.
        assertEquals(new Rect(-600, 400, -400, 600), surface.getCamera().getParameters().getMeteringAreas().get(0).rect);
        assertTrue(shadowOf(surface.getCamera()).hasRequestedAutoFocus());
    }

    @Test
    public void switchOpensTheFrontCamera() {
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, new Intent());
        CameraSurfaceView surface = bringUp(activity);
        Camera back = surface.getCamera();

        // The switch releases the back camera at once, but the front camera is opened only on the
        // next `onSurfaceCreated`, which the test then makes as the GL thread would.
        activity.findViewById(R.id.camera_switch_btn).performClick();
        assertTrue(shadowOf(back).isReleased());
        surface.onSurfaceCreated(null, null);

        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, PreferenceStore.getInstance().getCameraId());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // A new `Camera` object has replaced the released one.
        assertNotSame(back, surface.getCamera());
    }

    @Test
    public void zoomAfterASwitchZoomsTheFrontCamera() {
        // The user switches to the front camera and drags the zoom bar: the front camera zooms.
        // Both cameras of this device zoom in 10 steps.
        for (int id = 0; id < 2; id++) {
            // Each camera is opened, given a max zoom and released before the screen starts, so
            // that the screen can open them itself; the shadow keeps the changed parameters for
            // the later opens.
            Camera camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            params.set("max-zoom", 10);
            camera.setParameters(params);
            camera.release();
        }
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, new Intent());
        CameraSurfaceView surface = bringUp(activity);
        activity.findViewById(R.id.camera_switch_btn).performClick();
        surface.onSurfaceCreated(null, null);

        SeekBar zoom = activity.findViewById(R.id.camera_zoom_vsb);
        // `setProgress` fires the bar's change listener, which must set the zoom on the camera in
        // use now, the front one, and not on the released back camera.
        zoom.setProgress(4);
        assertEquals(4, surface.getCamera().getParameters().getZoom());
    }

    @Test
    public void selfTimerCountsDownBeforeTheCapture() throws Exception {
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, new Intent());
        CameraSurfaceView surface = bringUp(activity);
        activity.findViewById(R.id.self_timer_btn).performClick();
        idle();
        // Timer steps 0, 3, 6, 10 s: item 1 is 3 s.
        activity.findViewById(R.id.up_operations_ll).findViewById(1).performClick();
        // Lets real time pass between the timer pick and the capture click.
        Thread.sleep(300);
        activity.findViewById(R.id.camera_capture_ib).performClick();
        idle();

        TextView count = activity.findViewById(R.id.camera_timer);
        // The countdown ticks on a timer thread, which posts each count to the UI thread.
        for (int i = 0; i < 50 && count.getText().length() == 0; i++) {
            // Waits for at most 50 rounds of 20 ms of real time, because the count comes from
            // another thread and `idle()` alone does not make it tick.
            Thread.sleep(20);
            idle();
        }
        assertEquals("3", count.getText().toString());
        // A frame drawn during the countdown must not take the picture.
        surface.onDrawFrame(null);
        assertEquals(0, photos().length);

        // Waits up to 6 s of real time for the 3 s countdown to finish, which is when the count
        // view stops being visible.
        long end = System.currentTimeMillis() + 6000;
        while (count.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        // The frame drawn after the countdown takes the picture, and the preview follows because
        // preview-after-capture is on.
        surface.onDrawFrame(null);
        idle();
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashListSetsTheCamerasFlashMode() {
        FiltersCameraActivity activity = start(FiltersCameraActivity.class, new Intent());
        CameraSurfaceView surface = bringUp(activity);

        activity.findViewById(R.id.flash_mode_btn).performClick();
        idle();
        // The camera lists auto, on, off: item 2 is off.
        activity.findViewById(R.id.up_operations_ll).findViewById(2).performClick();

        // The index picked from the list ends up as the camera's flash mode.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, surface.getCamera().getParameters().getFlashMode());
        // The preference keeps the list position 2, not the mode string.
        assertEquals(2, PreferenceStore.getInstance().getInt("PREF_FLASH_MODE_ID", 0));
    }
}
