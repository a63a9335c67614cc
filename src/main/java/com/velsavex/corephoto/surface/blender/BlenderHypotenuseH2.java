/*
 * Splits the image along a slanted line through (ptX, ptY). The signed value 2(s-ptX)-5(t-ptY) is
 * negative on the source side and positive on the destination side, with a blended strip where it
 * is near zero.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderHypotenuseH2 extends Blender {
    {
        name = "BlenderHypotenuseH2";
    }

    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 1;
        // Example with center (0.5,0.5), s=0.5, t=0.52: absV = 0 - 0.1 = -0.1, which is below
        // -0.05, so the result is 0 (source). The bounds here are fixed at ±0.05, whatever blurV
        // is.
        double absV = 2.0 * (s - ptX) - 5.0 * (t - ptY);
        if (absV < -0.05f) {
            ret = 0;
        } else if (absV < 0.05f) {
            ret = 2;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        // param goes from 0 at absV=-blurV to 1 at +blurV, so it is 0.5 on the line. The result is
        // then pulled toward white unless alpha is 1.
        String sb =
                " float absV = 2.0*(s-ptX) - 5.0*(t-ptY);\nif(absV< -blurV){\n" +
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
