/*
 * Checks how SampleBlurOverlay divides the picture around a blender's point. blendAt gives 0 for
 * source, 1 for destination, 2 for the band edge, and -1 before any blender is set. setInputs
 * installs a blender: passing the same instance again keeps a moved point and blur, while a new
 * instance brings its own values. composeShader must inline the blender's code with both layer
 * samplers.
 */
package com.velsavex.corephoto.surface.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velsavex.corephoto.surface.blender.BlenderRectH;
import com.velsavex.corephoto.surface.blender.PolarCurve;
import com.velsavex.corephoto.surface.effect.PassThroughEffect;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleBlurOverlayTest {

    @Test
    public void aDividerTellsSourceBandAndDestinationAroundItsPoint() {
        // An empty path and -1 arguments are enough here, because before setInputs there is no
        // blender and blendAt returns -1.
        SampleBlurOverlay divider = new SampleBlurOverlay("", -1, -1, -1);
        assertEquals(-1, divider.blendAt(0.5f, 0.5f));

        divider.setInputs(new BlenderRectH());

        // The horizontal band of BlenderRectH around ptY 0.5: destination inside, band at its
        // edges, source beyond.
        assertEquals(1, divider.blendAt(0.5f, 0.5f));
        // 0.37 is 0.13 above the point and lands on the band edge, while 0.1 is 0.4 away and falls
        // in the source.
        assertEquals(2, divider.blendAt(0.5f, 0.37f));
        assertEquals(0, divider.blendAt(0.5f, 0.1f));

        // Moving the point moves the band with it.
        divider.setPtY(0.2f);
        assertEquals(1, divider.blendAt(0.5f, 0.2f));
        // Once the point moves to 0.2, the old centre 0.5 is 0.3 away, beyond the band, so it
        // reads as source.
        assertEquals(0, divider.blendAt(0.5f, 0.5f));
    }

    @Test
    public void thePolarDividerTellsPointsLeftAndRightOfItsPointAsTheShaderDoes() {
        SampleBlurOverlay divider = new SampleBlurOverlay("", -1, -1, -1);

        divider.setInputs(new PolarCurve());

        // The user picks the polar blend (point 0.5, 0.5; blur 0.25): as the shader draws it, 0.2 right
        // of the point lies inside the curve (source) and 0.2 left of it outside (destination).
        assertEquals(0, divider.blendAt(0.7f, 0.5f));
        assertEquals(1, divider.blendAt(0.3f, 0.5f));
    }

    @Test
    public void aNewBlenderBringsItsOwnPointAndTheSameOneKeepsTheMovedPoint() {
        SampleBlurOverlay divider = new SampleBlurOverlay("", -1, -1, -1);
        BlenderRectH blender = new BlenderRectH();
        divider.setInputs(blender);
        divider.setPtX(0.9f);
        divider.setBlurV(0.3f);

        // The same blender instance is passed again, this time with an extra effect, and the point
        // moved to 0.9 by setPtX survives.
        divider.setInputs(blender, new PassThroughEffect());
        assertEquals(0.9f, divider.getPtX(), 0f);

        // A fresh BlenderRectH replaces the 0.9 point and 0.3 blur with that blender's own values.
        divider.setInputs(new BlenderRectH());
        assertEquals(blender.getPtX(), divider.getPtX(), 0f);
        assertEquals(blender.getBlurRadius(), divider.getBlurV(), 0f);
    }

    @Test
    public void theEditorDividerShaderHoldsTheBlendersCodeAndReadsBothLayers() {
        SampleBlurOverlay divider = new SampleBlurOverlay("", -1, -1, -1);
        BlenderRectH blender = new BlenderRectH();

        divider.setInputs(blender);

        // The composed text must inline the blender source and declare desTexture. blurPixel must
        // come before main. No body or camera placeholder may remain, and no external camera
        // sampler may appear.
        String shader = divider.composeShader();
        assertTrue(shader.contains(blender.getShaderSource()));
        assertTrue(shader.contains("uniform sampler2D desTexture;"));
        assertTrue(shader.indexOf("vec3 blurPixel()") < shader.indexOf("void main()"));
        assertFalse(shader.contains(ShaderConstants.bodyPlacer.trim()));
        assertFalse(shader.contains(ShaderConstants.cameraPartPlacer.trim()));
        assertFalse(shader.contains("samplerExternalOES"));
    }
}
