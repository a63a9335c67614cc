/*
 * Alternates source and destination in columns along x, flipping across the centre row, by the
 * sign of a cosine in x times the offset in y.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridLR extends Blender {
    public BlenderGridLR() {
        blurRadius= 0.45f;
        name="BlenderGridLR";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        double v1= Math.cos((x-centerX)*150.0*(0.55-blur));
        double v2= (y-centerY);
        // Returns 0 above 0.05, 1 below -0.05 and 2 between, while the shader splits at 0 with no
        // band. Blur 0.45 gives frequency 15 and a period near 0.42.
        return (v1*v2>0.05)?0: ((v1*v2<-0.05)?1:2);
    }
    @Override
    public String getShaderSource(){
        return  " float v1 =  cos((s-ptX)*150.0*(0.55 - blurV)) ;\n" +
                "float v2=  t- ptY;\n"+
                " if(v1*v2 > 0.0){texel=srcTexel;}\n"+
                " else{texel = desTexel;}\n";
    }
}
