/*
 * Alternating vertical stripes by distance along s from the centre point, with t unused;
 * classifyPoint and the shader share one step formula.
 */
package com.velsavex.corephoto.surface.blender;

/**
 * Vertical bands in s, the column counterpart of BlenderGridH.
 */
public class BlenderGridV extends Blender {
    public BlenderGridV() {
        blurRadius= 0.45f;
        name="BlenderGridV";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        double r= x-centerX;
        // Stripes per unit grow as blur shrinks: blur 0.45 gives 0.05·90+5 = 9.5, so r = 0.2 falls
        // in stripe floor(1.9) = 1, an odd one.
        double v= Math.floor( r*((0.5- blur)*90.0+5.0));
        return  (v%2.0)==0? 0: 1;
    }
    @Override
    public String getShaderSource(){
        return  "float r= s-ptX;\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n"+
                "if(mod(step, 2.0)==0.0){"+
                "   texel=srcTexel;\n"+
                "}else{" +
                "   texel=desTexel;\n"+
                "}\n";
    }
}
