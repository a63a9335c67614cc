/*
 * Splits the image along a horizontal cosine wave through the centre: classifyPoint tests one
 * point in Java, and the GLSL snippet blends source into destination across the wave.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderCurve1 extends Blender {
    public BlenderCurve1() {
        name="BlenderCurve1";
    }

    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        // At x=centerX, cos(0)=1, so val reaches 0 at y=centerY-0.1. The band half-width is fixed
        // at 0.1 here, whatever blur is. Returns 0 where the shader uses srcTexel, 2 in the band
        // and 1 where it uses desTexel.
        double val=Math.cos( (x-centerX)*10.0)+(y-centerY)*10.0;
        double delta=0.05f*2.0;
        if(val<-delta) return 0;
        else if(val<delta)return 2;
        else return 1;
    }

    @Override
    public String getShaderSource(){
        // param runs from 0 to 1 across the band: with blurV 0.05, delta is 0.1 and absV 0 gives
        // 0.5. The band is then mixed toward white, and alpha 1.0 leaves it unchanged.
        return  " float absV = cos((s-ptX)*10.0) + (t-ptY)*10.0 ;\n" +
                "float delta=blurV*2.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n"+
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}"
                ;
    }
}
