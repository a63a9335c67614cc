/*
 * Splits the image along a line where t-s is constant, placed from the centre, blending across it;
 * classifyPoint returns 0, 2 and 1 for the shader's source, band and destination regions.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderDiagonal2 extends Blender {
    public BlenderDiagonal2() {
        name="BlenderDiagonal2";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float s, float t){
        double val=t-s;
        double delta=0.05f;
        // splitVal reduces to (centerY-centerX)/2: centre (0.5,0.5) gives 0, the main diagonal,
        // and (0.7,0.3) gives -0.2. The band is ±0.05 here and ±blurV in the shader.
        double splitVal=(1.0+centerY- centerX)/2.0-0.5;
        if(val<splitVal-delta) return 0;
        else if(val<splitVal+delta) return 2;
        else return 1;
    }
    @Override
    public  String getShaderSource() {
        return  " float splitV = (1.0+ptY-ptX)/2.0-0.5;\n" +
                "if(t-s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t-s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(t, s, 1.0, -1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n"+
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}"    ;
    }
}
