/*
 * Builds a three-band vertical composite from a single texture, inputImageTexture. The top band
 * samples the image shifted by +0.2 in t. The bottom band samples it mirrored in s and shifted by
 * -0.2. The middle band fades linearly between those two samples. classifyPoint is inherited, so
 * every point classifies as 0.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderLuRd extends Blender {
    {
        name = "BlenderLuRd";
    }

    @Override
    public String getShaderSource() {
        StringBuilder sb = new StringBuilder();
        // s and t are declared from coordX/coordY here, so this snippet does not rely on the outer
        // s/t.
        sb.append("float s=coordX;\n").
                append("float t=coordY;\n").
                append("if(t<0.4){" +
                        "texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;" +
                        "}\n" +
                        "else if(t>0.6){" +
                        "texel = texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;");
        // The effect call is appended before the closing brace appended below, so it lands inside
        // the bottom-band branch.
        if (reversed) {
            sb.append(" texel=effect(texel);");
        }
        sb.append(" }\n").append("else{")
                .append("vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;")
                .append(" vec3 t2=texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;");
        if (reversed) {
            sb.append("t2=effect(t2);");
        }
        // For example, t=0.5 gives param=(0.5-0.4)/0.2=0.5, an even mix of the two samples.
        sb.append("float param= (t-0.4)/0.2;").append(" texel= mix(t1,t2,param); }\n");
        return sb.toString();
    }
}
