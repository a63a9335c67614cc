/*
 * Draws a wavy ring around the centre whose radius varies with angle and whose wave count rises
 * with blur; classifyPoint splits inside from outside, and the shader blends across a fixed 0.03
 * band.
 */
package com.velsavex.corephoto.surface.blender;

/**
 * Flower effect in shader language.
 * formula is convert to
 * r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));
 * angle= atan((t-ptY), (s-ptX))
 *  distanceToCurve=sin(n*2*angle)/24+0.3;
 *  return (distanceToCurve<r)? 1 : 0;
 */
public class BlenderFlower2 extends Blender {
    public  BlenderFlower2(){
        blurRadius= 0.25f;
        name="BlenderFlower2";
    }
    @Override
    public int classifyPoint(float centerX, float centerY, float blur, float x, float y){
        float s= x-centerX;
        float t= y-centerY;
        double r= Math.sqrt(s*s+t*t);
        // atan(t/s) gives only -π/2..π/2, unlike the two-argument atan in the shader, and s=0
        // makes t/s infinite or, at the centre, NaN.
        double angle= Math.atan(t/s);
        double delta= 0.05;
        double n= Math.floor(blur/delta)+1.0;
        // The curve radius stays within 0.3±1/24, about 0.258 to 0.342, so every point closer than
        // 0.258 returns 0 and every point beyond 0.342 returns 1; with blur 0.12, n is 3.
        double distanceToCurve=Math.sin(n*2*angle)/24+0.3;
        return (distanceToCurve<r)? 1 : 0;
    }
    @Override
    public String getShaderSource(){
        // Pixels inside the ring, absV below -0.03, take srcTexel; outside, above 0.03, desTexel;
        // in between, a linear mix faded toward white by alpha.
        return  "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle = atan((t-ptY), (s-ptX));\n" +
                "float num=floor(blurV/0.05)+1.0;\n" +
                "float absV= r - (sin(num*2.0*angle)/24.0+0.3);\n"+
                "float delta=0.03;\n"+
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n"+
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n"+
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
