/*
 * Checks how layers compose fragment shaders from their inputs. composeShader must fill every
 * head, body and camera placeholder, keep inputs in the order given to setInputs, and declare each
 * sampler and helper function only once. BaseLayer's effect chain must leave the first texture
 * untouched so reset can show it. BaseOverlay chooses its coordinate functions from the camera id
 * held in PreferenceStore, which is global state shared across tests.
 */
package com.velsavex.corephoto.surface.filter.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.media.effect.Effect;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.effect.BrannanEffect;
import com.velsavex.corephoto.surface.effect.blur.ShiftBlurEffect;
import com.velsavex.corephoto.surface.frame.FrameOverlay;
import com.velsavex.corephoto.surface.mirror.LrMirrorShader;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayShaderTest {

    private static int count(String text, String part) {
        int n = 0;
        // The search restarts one character after each hit, so overlapping matches count: "aa" in
        // "aaa" gives 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    private static void assertNoPlaceholders(String shader) {
        for (String placer : new String[]{ShaderConstants.headPlacer, ShaderConstants.bodyPlacer, ShaderConstants.cameraPartPlacer}) {
            // Placeholders are matched trimmed, so a marker still counts as left over even if the
            // surrounding whitespace changed.
            assertFalse(shader.contains(placer.trim()));
        }
    }

    @Test
    public void anEffectAndAFrameGoIntoTheLayerShaderInInputOrder() {
        BrannanEffect effect = new BrannanEffect();
        FrameOverlay frame = new FrameOverlay("f1");
        BaseLayer layer = new BaseLayer("/no/photo.jpg", 0, 0, 1);

        layer.setInputs(effect, frame);

        String shader = layer.composeShader();
        assertNoPlaceholders(shader);
        // The effect's function comes before main, its call before the frame's mix inside main.
        assertTrue(shader.indexOf(effect.getSecondaryPath()) < shader.indexOf("void main()"));
        int main = shader.indexOf("void main()");
        // Searching from main finds the effect's call rather than its earlier definition, and the
        // frame's mix must follow it, as in setInputs(effect, frame).
        int effectCall = shader.indexOf(effect.getShaderSource(), main);
        int frameMix = shader.indexOf(frame.getShaderSource(), main);
        assertTrue(effectCall > main);
        assertTrue(frameMix > effectCall);
        // The samplers they read are declared once: the frame's unit 1, the effect's 2 to 6.
        for (int unit = 1; unit <= 7; unit++) {
            assertEquals(1, count(shader, "uniform sampler2D inputImageTexture" + unit + ";"));
        }
        // GLSL rejects a function defined twice, so effect must appear exactly once.
        assertEquals(1, count(shader, "vec3 effect("));
        assertNotEquals(0, layer.programHandle);
    }

    @Test
    public void aMirrorOnAnEditorLayerGetsTheCoordinateFunctionsItCalls() {
        BaseLayer layer = new BaseLayer("/no/photo.jpg", 0, 0, 1);

        layer.setInputs(new LrMirrorShader());

        String shader = layer.composeShader();
        assertNoPlaceholders(shader);
        // The mirror's code calls getCoordX and getCoordY, so each must be defined exactly once.
        assertEquals(1, count(shader, "float getCoordX("));
        assertEquals(1, count(shader, "float getCoordY("));
    }

    @Test
    public void aTemplateThatCallsEffectWithoutAnEffectInputGetsThePassThrough() {
        ShiftBlurEffect blur = new ShiftBlurEffect("/no/photo.jpg");

        // With no arguments there is no effect input, yet the template calls effect, so a
        // pass-through definition must be added, once.
        blur.setInputs();

        String shader = blur.composeShader();
        assertNoPlaceholders(shader);
        assertEquals(1, count(shader, "vec3 effect("));
    }

    @Test
    public void resetShowsTheFirstImageAfterAKeptAndAPreviewedEffect() {
        BaseLayer layer = new BaseLayer("/no/photo.jpg", 0, 0, 1);
        layer.resize(400, 300);
        int photo = layer.getSourceTexture();
        final List<Integer> outputs = new ArrayList<>();
        // The stub records every output texture it is asked to write, so the test can prove the
        // photo's texture was never a target.
        Effect effect = new Effect() {
            @Override public String getName() { return "recording"; }
            @Override public void apply(int in, int width, int height, int out) { outputs.add(out); }
            @Override public void setParameter(String name, Object value) { }
            @Override public void release() { }
        };

        // The user keeps one effect, previews a second, then resets: the photo must be untouched and shown.
        layer.applyEffect(effect);
        layer.finishEffect();
        layer.applyEffect(effect);
        layer.reset();

        // -1 would mean no texture was made, which would let the checks below pass trivially.
        assertNotEquals(-1, photo);
        assertFalse(outputs.contains(photo));
        assertEquals(photo, layer.getSourceTexture());
    }

    @Test
    public void theCameraShaderFollowsTheCameraInUse() {
        BaseOverlay camera = new BaseOverlay();

        // The front camera must bring flipped coordinate functions, and the back camera rotated
        // ones plus the external-image extension line.
        PreferenceStore.getInstance().setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        String front = camera.composeShader();
        PreferenceStore.getInstance().setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
        String back = camera.composeShader();

        assertTrue(front.contains(ShaderConstants.flippedCoordFunctions));
        assertFalse(front.contains(ShaderConstants.rotatedCoordFunctions));
        assertTrue(back.contains(ShaderConstants.rotatedCoordFunctions));
        // GLSL ES needs #extension before any other code, so the back shader must begin with it.
        assertTrue(back.startsWith("#extension GL_OES_EGL_image_external"));
        assertNoPlaceholders(back);
    }
}
