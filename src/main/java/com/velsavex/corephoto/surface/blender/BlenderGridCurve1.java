/*
 * Fills wavy horizontal stripes, a cosine of x added to the y offset, alternately with source and
 * destination.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridCurve1 extends Blender
{
    public BlenderGridCurve1() {
        blurRadius = 0.45f;
        name="BlenderGridCurve1";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y) {
        double r = Math.cos(100.0 * (x-centerX) ) + 100.0 * (y-centerY);
        // The stripe factor is 0.55-blur, so the default 0.45 gives 0.1 and each stripe spans 10
        // in r, 0.1 in y. For negative odd v, Java % gives -1.0, not 0, so it returns 1, as GLSL
        // mod does.
        double v= Math.floor( r*((0.5- blur)+0.05));
        return (v%2.0)==0? 0: 1;
    }

    @Override
    public String getShaderSource() {
        return " float r = cos((s-ptX)*100.0) + (t-ptY)*100.0 ;\n" +
                "float step= floor(r*(0.5-blurV+0.05));\n"+
                "if(mod(step, 2.0)==0.0){"+
                "   texel=srcTexel;\n"+
                "}else{" +
                "   texel=desTexel;\n"+
                "}\n";
    }
}
