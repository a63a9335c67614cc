/*
 * Alternates source and destination in rows along y, flipping across the centre column, by the
 * sign of a cosine in y times the offset in x.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridUD extends Blender {
    public BlenderGridUD() {
        blurRadius= 0.45f;
        name="BlenderGridUD";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        double v1= Math.cos((y-centerY)*150.0*(0.55-blur));
        double v2= (x-centerX);
        // Returns 0 above 0.05, 1 below -0.05 and 2 between; the shader splits at 0 with no band.
        return (v1*v2>0.05)?0: ((v1*v2<-0.05)?1:2);
    }
    @Override
    public String getShaderSource(){
        return  " float v1 = cos((t-ptY)*150.0*(0.55 - blurV)) ;\n" +
                "float v2=  s- ptX;\n"+
                " if(v1*v2 > 0.0){texel=srcTexel;}\n"+
                " else{texel = desTexel;}\n";
    }
}
