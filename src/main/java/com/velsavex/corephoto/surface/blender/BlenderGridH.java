/*
 * Fills horizontal stripes above and below the centre row alternately with source and destination.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridH extends Blender {
    public BlenderGridH() {
        blurRadius= 0.45f;
        name="BlenderGridH";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        double r= y-centerY;
        // With blur 0.45 the factor is 9.5, so t-ptY=0.2 gives floor(1.9)=1, odd, class 1. At
        // r=-0.1, floor(-0.95)=-1 and -1%2 is -1.0, also class 1, like GLSL mod returning 1.0.
        double v= Math.floor( r*((0.5- blur)*90.0+5.0));
        return  (v%2.0)==0? 0: 1;
    }
    @Override
    public String getShaderSource(){
        return  "float r= t-ptY;\n" +
                "float step= floor(r*(90.0*(0.5-blurV)+5.0));\n"+
                "if(mod(step, 2.0)==0.0){"+
                "   texel=srcTexel;\n"+
                "}else{" +
                "   texel=desTexel;\n"+
                "}\n";
    }
}
