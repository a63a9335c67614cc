/*
 * Fills diagonal stripes, indexed by the sum of the x and y offsets, alternately with source and
 * destination.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridS2 extends Blender {
    public BlenderGridS2() {
        blurRadius= 0.45f;
        name="BlenderGridS2";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        double r= x-centerX+(y-centerY);
        // Points on a line where x+y is constant share a stripe; blur 0.45 makes r=0.2 give
        // floor(1.9)=1, odd, which returns 1.
        double v= Math.floor( r*((0.5- blur)*90.0+5.0));
        return  (v%2.0)==0? 0: 1;
    }
    @Override
    public String getShaderSource(){
        return  "float r= (s-ptX)+(t-ptY);\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n"+
                "if(mod(step, 2.0)==0.0){"+
                "   texel=srcTexel;\n"+
                "}else{" +
                "   texel=desTexel;\n"+
                "}\n";
    }
}
