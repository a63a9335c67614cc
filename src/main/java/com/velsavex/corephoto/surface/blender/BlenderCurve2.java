/*
 * Applies the same cosine split as the other curve blender with x and y swapped, so the wave runs
 * vertically; classifyPoint and the GLSL snippet share the test.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderCurve2 extends Blender {
    public BlenderCurve2() {
        name="BlenderCurve2";
    }

    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        // At y=centerY the boundary lies at x=centerX-0.1. Values below -0.1 give 0, values within
        // ±0.1 give 2 and the rest give 1, matching srcTexel, the mixed band and desTexel in the
        // shader.
        double val=Math.cos((y-centerY)*10.0)+(x-centerX)*10.0;
        double delta=0.05f*2.0;
        if(val<-delta) return 0;
        else if(val<delta)return 2;
        else return 1;
    }
        @Override
        public  String getShaderSource() {
            // The shader's band is ±blurV*2.0 rather than the fixed ±0.1 in classifyPoint, and its
            // pixels are faded toward white by alpha.
            return  " float absV = cos((t-ptY)*10.0) + (s-ptX)*10.0 ;\n" +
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
