/*
 * Splits the image along a steep line through (ptX, ptY) that slopes the other way from
 * BlenderHypotenuseV1, using 5(s-ptX)+2(t-ptY). Negative values show the source, positive values
 * show the destination, and a strip around zero is blended.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderHypotenuseV2 extends Blender {
    {
        name = "BlenderHypotenuseV2";
    }

    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 1;
        // Example with center (0.5,0.5), s=0.5, t=0.51: absV = 0.02, which lies between -0.05 and
        // 0.05, so the result is 2 (edge).
        double absV = 5.0 * (s - ptX) + 2.0 * (t - ptY);
        if (absV < -0.05f) {
            ret = 0;
        } else if (absV < 0.05f) {
            ret = 2;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        // The blend has the same form as the other hypotenuse modes: a linear param across ±blurV,
        // followed by the alpha mix toward white.
        String sb =
                " float absV = 5.0*(s-ptX) + 2.0*(t-ptY);\nif(absV< -blurV){\n" +
                        "\t\ttexel=srcTexel;\n" +
                        "}else if(absV < blurV){\n" +
                        " \tfloat param= (absV+blurV)/(2.0*blurV);\n" +
                        " \ttexel= mix(srcTexel, desTexel, param);\n" +
                        "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                        "}else{\n" +
                        "\t\ttexel=desTexel;\n" +
                        "}";
        return sb;
    }
}
