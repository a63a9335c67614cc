/*
 * Fills diagonal stripes, indexed by the x offset minus the y offset, alternately with source and
 * destination.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridS1 extends Blender {
    public BlenderGridS1() {
        blurRadius= 0.45f;
        name="BlenderGridS1";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        double r= x-centerX-(y-centerY);
        // All points on a line where x-y is constant share a stripe; blur 0.45 gives 9.5 stripes
        // per unit of that difference, and an even index returns 0.
        double v= Math.floor( r*((0.5- blur)*90.0+5.0));
        return  (v%2.0)==0? 0: 1;
    }
    @Override
    public String getShaderSource(){
        return  "float r= (s-ptX)-(t-ptY);\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n"+
                "if(mod(step, 2.0)==0.0){"+
                "   texel=srcTexel;\n"+
                "}else{" +
                "   texel=desTexel;\n"+
                "}\n";
    }
}
