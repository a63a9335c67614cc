/*
 * Shows the destination inside a diamond around the center point, because it uses Manhattan
 * distance, and shows the source outside it, with a blended border. Its default edge width is 0.10
 * instead of the base 0.05.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRP2 extends Blender {
    {
        name = "BlenderRP2";
        blurRadius = 0.10f;
    }

    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 2;
        // |s-ptX|+|t-ptY|. For example, with blurV=0.10, offsets (0.2, 0.15) sum to 0.35, which
        // lies between 0.35 and 0.4, so the result is 2.
        double absV = Math.abs(s - ptX) + Math.abs(t - ptY);
        if (absV > 0.3 + blurV) {
            ret = 0;
        } else if (absV < 0.25 + blurV) {
            ret = 1;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        StringBuilder sb = new StringBuilder();
        // Only the inner region is mixed toward white by alpha. The border blend is not. For
        // example, with blurV=0.1 and absV=0.375, param = 1-0.025/0.05 = 0.5.
        sb.append("float absV= abs(textureCoordinate.s-ptX) + abs(textureCoordinate.t-ptY);\n")
                .append("if(absV>0.3+blurV){texel=srcTexel;}\n")
                .append("else if(absV<0.25+blurV){")
                .append("      texel=desTexel;     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n }\n")
                .append("else{").append("    float param= 1.0 - (absV-0.25-blurV)/0.05;")
                .append("     texel= mix(srcTexel,desTexel,param); }\n");
        return sb.toString();
    }
}
