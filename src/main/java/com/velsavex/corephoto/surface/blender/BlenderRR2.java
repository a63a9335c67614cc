/*
 * Shows the destination inside an axis-aligned square around the center point, because it uses the
 * maximum of the axis distances, and shows the source outside it, with a blended border. The
 * usePng branch fixes the center at 0.5, zooms the inner content by 2.0 and blurs the outside, all
 * from inputImageTexture.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRR2 extends Blender {
    {
        name = "BlenderRR2";
    }

    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 2;
        // For example, with blurV=0.05 and offsets (0.28, 0.1), the max is 0.28, which is below
        // 0.3, so the result is 1 (destination). An offset of 0.36 returns 0.
        double absV = Math.max(Math.abs(s - ptX), Math.abs(t - ptY));
        if (absV > 0.3 + blurV) {
            ret = 0;
        } else if (absV < 0.25 + blurV) {
            ret = 1;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        if (usePng) {
            StringBuilder sb = new StringBuilder();
            // The zoom (c-0.5)*2.0+0.5 maps the square's range 0.25–0.75 onto the full 0–1
            // texture.
            sb.append("float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n")
                    .append(" if(absV>0.35){" +
                            "texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;" +
                            " texel=blurPixel();" +
                            "}\n").append(" else if(absV<0.25){" +
                    "texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; ");
            if (reversed) {
                sb.append("texel=effect(texel);");
            }
            sb.append(" }\n").
                    append(" else{").
                    append("       float param= 1.0 - (absV-0.25)/0.1;").
                    append("        vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;").
                    append("       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;");
            if (reversed) {
                sb.append("desTexel=effect(desTexel);");
            }
            sb.append("       texel= mix(srcTexel,desTexel,param); ")
                    .append(" }\n");
            return sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            // As in BlenderRP2, the alpha whitening applies only inside the square. The border
            // param falls from 1 at 0.25+blurV to 0 at 0.3+blurV.
            sb.append("float absV= max(abs(textureCoordinate.s-ptX),abs(textureCoordinate.t-ptY));\n")
                    .append("if(absV>0.3+blurV){texel=srcTexel;}\n")
                    .append("else if(absV<0.25+blurV){")
                    .append("       texel=desTexel;     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n }\n")
                    .append("else{").append("    float param= 1.0 - (absV-0.25-blurV)/0.05;")
                    .append("     texel= mix(srcTexel,desTexel,param); }\n");
            return sb.toString();
        }
    }
}
