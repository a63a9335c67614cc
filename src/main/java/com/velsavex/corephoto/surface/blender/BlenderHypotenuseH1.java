/*
 * Splits the image along a slanted line through the centre point, with a mixed band between the
 * two sides; classifyPoint names a point's side and the shader paints it.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderHypotenuseH1 extends Blender {
    {
        name = "BlenderHypotenuseH1";
    }

    /**
     * The boundary is the line 2(s-ptX) = -5(t-ptY), with a fixed ±0.05 band.
     */
    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 1;
        // Signed and zero on the line: s-ptX = 0.01 with t-ptY = 0 gives 0.02, which is inside the
        // band, so the result is 2.
        double absV = 2.0 * (s - ptX) + 5.0 * (t - ptY);
        if (absV < -0.05f) {
            ret = 0;
        } else if (absV < 0.05f) {
            ret = 2;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        String sb =
                " float absV = 2.0*(s-ptX) + 5.0*(t-ptY);\nif(absV< -blurV){\n" +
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
