/*
 * Shows the destination inside a circle around the center point and the source outside it, with a
 * blended ring between. In the usePng branch, the center is fixed at 0.5. That branch takes both
 * layers from inputImageTexture, with the inner layer zoomed by 1.43, and blurs the outside.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRC2 extends Blender {
    {
        name = "BlenderRC2";
    }

    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 2;
        // Euclidean distance. Points with radius between 0.25+blurV and 0.3+blurV return 2. For
        // example, with blurV=0.05 and radius 0.32, the result is 2. Radius 0.4 returns 0.
        double radius = Math.sqrt((s - ptX) * (s - ptX) + (t - ptY) * (t - ptY));
        if (radius > 0.3 + blurV) {
            ret = 0;
        } else if (radius < 0.25 + blurV) {
            ret = 1;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        if (usePng) {
            StringBuilder sb = new StringBuilder();
            // The zoom maps coordinates as (c-0.5)*1.43+0.5. For example, coordX=0.6 samples at
            // 0.643, which enlarges the inner circle's content.
            sb.append(" float radius=length(textureCoordinate-0.5);\n")
                    .append(" if(radius>0.35){" +
                            "texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;" +
                            " texel=blurPixel();" +
                            "}\n").append("else if(radius<0.25){" +
                    "texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; ");
            // When reversed is set, effect() runs on the inner region here and on desTexel in the
            // ring below, so both destination-side pixels get the same treatment.
            if (reversed) {
                sb.append("texel=effect(texel);");
            }
            sb.append(" }\n").append("else {").append("       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; ")
                    .append("       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;");
            if (reversed) {
                sb.append("desTexel=effect(desTexel);");
            }
            // The ring spans 0.25 to 0.35. For example, radius 0.3 gives param = 1-0.05/0.1 = 0.5.
            sb.append("       float param= 1.0 - (radius-0.25)/0.1;").append("        texel= mix(srcTexel,desTexel,param); }\n");
            return sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            // The ring here is 0.05 wide, from 0.25+blurV to 0.3+blurV. With blurV=0.05 and radius
            // 0.325, param = 1-0.025/0.05 = 0.5.
            sb.append(" float radius=length(textureCoordinate-vec2(ptX,ptY));\n")
                    .append(" if(radius>0.3+blurV){texel = srcTexel; }\n")
                    .append("else if(radius<0.25+blurV){" +
                            "       texel = desTexel;" +
                            "  }\n")
                    .append("else {").append("       float param= 1.0 - (radius-0.25-blurV)/0.05;")
                    .append("        texel= mix(srcTexel,desTexel,param);")
                    .append("      texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n")
                    .append("}\n");

            return sb.toString();
        }
    }
}
