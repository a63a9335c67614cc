/*
 * Fills wavy vertical stripes, a cosine of y added to the x offset, alternately with source and
 * destination, as the horizontal curve grid does with axes swapped.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridCurve2 extends Blender
{
    public BlenderGridCurve2() {
        blurRadius = 0.45f;
        name="BlenderGridCurve2";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y) {
        double r = Math.cos(100.0 * (y-centerY) ) + 100.0 * (x-centerX);
        // With the default blur 0.45 the factor is 0.1, so x-centerX=0.25 (ignoring the cosine
        // term) gives r near 25, floor(2.5)=2, even, which returns 0.
        double v= Math.floor( r*((0.5- blur)+0.05));
        return (v%2.0)==0? 0: 1;
    }

    @Override
    public String getShaderSource() {
        return " float r = cos((t-ptY)*100.0) + (s-ptX)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n"+
                "if(mod(step, 2.0)==0.0){"+
                "   texel=srcTexel;\n"+
                "}else{" +
                "   texel=desTexel;\n"+
                "}\n";
    }
}
