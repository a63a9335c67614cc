/*
 * Splits the image along a line where s+t is constant, placed from the centre, with a blended band
 * across it; classifyPoint mirrors the shader's three regions.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderDiagonal1 extends Blender {
    public BlenderDiagonal1() {
        name="BlenderDiagonal1";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float s, float t){
        double val=s+t;
        double delta=0.05f;
        // For centre (0.5,0.5), splitVal is 1.0, the anti-diagonal through the centre; abs makes
        // negative centre coordinates move the line as positive ones do. The band here is ±0.05.
        double splitVal=(Math.abs(centerX)+Math. abs(centerY) )/2.0+0.5;
        if(val<splitVal-delta) return 0;
        else if(val<splitVal+delta) return 2;
        else return 1;
    }
    @Override
    public  String getShaderSource() {
        // The blend weight divides by blurV*1.4142, about blurV times the square root of 2, which
        // is the perpendicular width of the strip where s+t lies within ±blurV of splitV.
        return  " float splitV = (abs(ptX)+abs(ptY))/2.0+0.5;\n" +
                "if(t+s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t+s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(s, t, 1.0, 1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n"+
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
