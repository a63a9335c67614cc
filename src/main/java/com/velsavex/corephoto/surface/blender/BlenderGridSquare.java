/*
 * Makes a checker-like pattern from a cosine in x plus a sine in y; the constructor leaves
 * blurRadius unchanged.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderGridSquare extends Blender {
    public BlenderGridSquare(){
        name="BlenderGridSquare";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        // Frequency is (0.65-blur)*100, which is 20 at blur 0.45. classifyPoint returns 0 only
        // when the sum is below -0.05 and 1 otherwise, while the shader switches at 0.
        double v1= Math.cos((x-centerX)*(0.65-blur)*100);
        double v2= Math.sin((y-centerY)*(0.65-blur)*100);
        return (v1+v2<-0.05)?0: 1;
    }
    @Override
    public  String getShaderSource() {
        return " float absV=cos((s-ptX)*(0.65-blurV)*100.0)+sin((t-ptY)*(0.65-blurV)*100.0);\n" +
                "if(absV<0.0){"+
                "     texel=srcTexel;\n" +
                "}else{" +
                "     texel=desTexel;\n" +
                "}\n"
                ;
    }

}
