/*
 * Shows the destination in a vertical band around ptX and the source to the left and right of it,
 * with blended strips 0.06 wide at each edge. The usePng branch fixes the band at |s-0.5| up to
 * 0.3, blurs outside it, and applies effect() inside when reversed.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderRectV extends Blender {
    {
        name = "BlenderRectV";
    }

    public int classifyPoint(float ptX, float ptY, float blurV, float s, float t) {
        int ret = 1;
        // 0.05 is used in place of blurV. With ptX=0.5 the bounds are v1=0.345, v2=0.405, v3=0.595
        // and v4=0.655.
        double v1 = ptX - 0.1 - 0.05f / 2.0 - 0.03;
        double v2 = ptX - 0.1 - 0.05f / 2.0 + 0.03;
        double v3 = ptX + 0.1 + 0.05f / 2.0 - 0.03;
        double v4 = ptX + 0.1 + 0.05f / 2.0 + 0.03;
        if (s < v1) {
            ret = 0;
        } else if (s < v2) {
            ret = 2;
        } else if (s < v3) {
            // inside the band: destination
        } else if (s < v4) {
            ret = 2;
        } else {
            ret = 0;
        }
        return ret;
    }

    @Override
    public String getShaderSource() {
        if (usePng) {
            StringBuilder sb = new StringBuilder();
            // texel is sampled before the test so that the else branch has a value for effect();
            // outside the band it is replaced by blurPixel().
            sb.append("float absV= abs(textureCoordinate.s-0.5);\n")
                    .append("texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n")
                    .append("if(absV > 0.3){" +
                            "texel=blurPixel();" +
                            "}\n")
                    .append("else{");
            if (reversed) {
                sb.append("texel=effect(texel);");
            }
            sb.append(" }\n");
            return sb.toString();
        } else {

            StringBuilder sb = new StringBuilder();
            // Each edge strip is 0.06 wide. For example, with ptX=0.5 and blurV=0.05, s=0.625
            // gives param=(0.625-0.595)/0.06=0.5, which mixes with weight 1-0.5.
            sb.append("float v1= ptX-0.1-blurV/2.0-0.03;\n")
                    .append("float v2=ptX-0.1-blurV/2.0+0.03;\n")
                    .append("float v3=ptX+0.1+blurV/2.0-0.03;\n")
                    .append("float v4=ptX+0.1+blurV/2.0+0.03;\n")
                    .append("if(s<v1){texel=srcTexel;}\n")
                    .append("else if(s<v2){" +
                            "   float param= (s-v1)/0.06;\n" +
                            "   texel=mix(srcTexel, desTexel, param);\n" +
                            "}\n")
                    .append("else if(s<v3){texel=desTexel; }\n")
                    .append("else if(s<v4){" +
                            "   float param= (s-v3)/0.06;\n" +
                            "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                            "}\n")
                    .append("else{texel=srcTexel;}\n");

            return sb.toString();
        }
    }
}
