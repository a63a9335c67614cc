/*
 * Tests the blend presets: how many presets each type lists, and two blenders' point
 * classification, which must agree with their shader source. `classifyPoint` takes a centre point,
 * a blur and a sample position, and returns 0 or 1 for the side of the boundary the sample is on,
 * or 2 for on the boundary.
 */
package com.velsavex.corephoto.support.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velsavex.corephoto.surface.blender.Blender;
import com.velsavex.corephoto.surface.blender.BlenderGridV;
import com.velsavex.corephoto.surface.blender.BlenderHypotenuseH1;
import com.velsavex.corephoto.surface.media.ImageSource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlenderPresetTest {

    @Test
    public void theBlendPickerListsItsSinglesPairsAndTriples() {
        // Types 2, 3 and 4 list 42, 26 and 22 presets, and any other type, such as 5, gives an
        // empty list.
        List<ImageSource> singles = PresetFactory.createPresets(2);
        assertEquals(42, singles.size());
        assertEquals(26, PresetFactory.createPresets(3).size());
        assertEquals(22, PresetFactory.createPresets(4).size());
        assertEquals(0, PresetFactory.createPresets(5).size());
        assertTrue(singles.get(32) instanceof BlenderHypotenuseH1);
        assertTrue(singles.get(40) instanceof BlenderGridV);
        // The name a blender reports is its class's simple name here, and it labels the failure
        // message below.
        assertEquals("BlenderGridV", ((Blender) singles.get(40)).getName());
        // Every preset of every type must have a bitmap, and the preset's name is reported for the
        // one that lacks it.
        for (int type = 2; type <= 4; type++) {
            for (ImageSource preset : PresetFactory.createPresets(type)) {
                assertNotNull(((Blender) preset).getName(), preset.getBitmap());
            }
        }
    }

    @Test
    public void theVerticalGridAlternatesAcrossNotDown() {
        Blender grid = new BlenderGridV();
        // blur 0.45 gives 9.5 bands a unit
        assertEquals(0, grid.classifyPoint(.5f, .5f, .45f, .55f, .1f));
        // Moving the sample from t .1 to .9 leaves the class unchanged, so the bands do not change
        // down the image.
        assertEquals(0, grid.classifyPoint(.5f, .5f, .45f, .55f, .9f));
        // Moving s from .55 to .65 changes the class, so the bands alternate across the image.
        assertEquals(1, grid.classifyPoint(.5f, .5f, .45f, .65f, .1f));
        assertTrue(grid.getShaderSource().contains("s-ptX"));
    }

    @Test
    public void theRisingHypotenuseSplitsAlongTwoXPlusFiveY() {
        Blender h1 = new BlenderHypotenuseH1();
        // 2*(.55-.5)+5*(.5-.5) = .1, above zero, gives side 1.
        assertEquals(1, h1.classifyPoint(.5f, .5f, 0, .55f, .5f));
        // 2*0+5*(.45-.5) = -.25, below zero, gives side 0.
        assertEquals(0, h1.classifyPoint(.5f, .5f, 0, .5f, .45f));
        // 2*(.05)+5*(-.02) comes to about zero, on the line, which gives 2.
        assertEquals(2, h1.classifyPoint(.5f, .5f, 0, .55f, .48f));
        assertTrue(h1.getShaderSource().contains("2.0*(s-ptX) + 5.0*(t-ptY)"));
    }
}
