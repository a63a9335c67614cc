/*
 * Draws a petal-shaped boundary around the centre whose petal count rises with blur; classifyPoint
 * gives a two-way answer, and the shader blends across a fixed 0.03 band.
 */
package com.velsavex.corephoto.surface.blender;

/**
 * Flower effect in shader language.
 * formula is convert to
 * r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));
 * angle= atan((t-ptY), (s-ptX))
 *  distanceToCurve=sin(n*2*angle)/2;
 *  return (distanceToCurve<r)? 1 : 2;
 */
public class BlenderFlower1 extends Blender {
    public BlenderFlower1() {
        blurRadius= 0.25f;
        name="BlenderFlower1";
    }

     @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        float s= x-centerX;
        float t= y-centerY;
        double r= Math.sqrt(s*s+t*t);
        // atan(t/s) covers only -π/2..π/2, so points on opposite sides of the centre share an
        // angle; s=0 turns t/s into an infinity (±π/2) or, at the centre itself, NaN.
        double angle= Math.atan(t/s);
        double delta= 0.05;
        // Petal multiplier: blur 0.12 gives floor(2.4)+1 = 3.
        double n= Math.floor(blur/delta)+1.0;
        double distanceToCurve=Math.sin(n*2*angle)/2;
        // A NaN curve value makes the comparison false, so the centre point returns 2.
        return (distanceToCurve<r)? 1 : 2;
    }
    @Override
    public String getShaderSource() {
        // Two-argument atan covers the full circle, so with num 3, sin(6*angle) has six positive
        // lobes, each a petal reaching 0.5 from the centre. absV below -0.03 gives srcTexel and
        // above 0.03 desTexel.
        return   "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle = atan((t-ptY), (s-ptX));\n" +
                "float num=floor(blurV/0.05)+1.0;\n" +
                "float absV= r - sin(num*2.0*angle)/2.0;\n"+
                "float delta=0.03;\n"+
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
