/*
 * Splits on the limaçon r = (2 + b·cosθ)/8 around (ptX, ptY), with b = 20·blur: inside shows
 * source, outside destination, and a ±0.03 band is blended and faded toward white by alpha. The
 * CPU test and the shader compute the same curve.
 */
package com.velsavex.corephoto.surface.blender;

public class PolarCurve extends Blender {
    public PolarCurve() {
        // Default 0.25 gives b = 5: the curve reaches r = 0.875 at θ = 0, while at θ = π the
        // radius (2-5)/8 is negative, so v is at least 0.375 there and every such point returns 1.
        blurRadius = 0.25f;
        name = "Polar1";
    }

    @Override
    public int classifyPoint(float ptX, float ptY, float adjustedRadius, float x, float y) {
        float b = 0.0f + 20.0f * adjustedRadius;

        // Fixed base term of the curve; the shader hard-codes the same 2.0.
        float b1 = 2.0f;

        double r = Math.sqrt((x - ptX) * (x - ptX) + (y - ptY) * (y - ptY));
        // The two-argument arctangent keeps the quadrant, as the shader does.
        // At x equal to ptX the angle is forced to 0.
        double angle = x - ptX != 0 ? Math.atan2(y - ptY, x - ptX) : 0;
        // Points straight above or below the centre use cos 0 = 1, the θ = 0 radius.
        double v = r - (b1 + b * Math.cos(angle)) / 8.0;

        if (v < -0.03) {
            return 0;
        } else if (v < 0.03) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String getShaderSource() {
        return " float b= 0.0+ 20.0*blurV;\n" +
                "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle=0.0;\n" +
                "if(s-ptX != 0.0){ angle = atan((t-ptY), (s-ptX));}\n" +
                "float absV= r - (2.0 + b*cos(angle))/8.0;\n" +
                "float delta=0.03;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n " +
                "\tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
