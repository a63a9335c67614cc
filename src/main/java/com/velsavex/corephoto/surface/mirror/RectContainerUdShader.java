/*
 * Builds a GLSL snippet that samples the whole image as the background and then draws it again
 * inside two rectangles. The rectangles span s 0.3..0.7 and t 0.05..0.45 or 0.55..0.95. Like the
 * circle variant, it returns its own text rather than going through the inherited getShaderSource.
 * The reversed flag swaps which coordinate feeds getCoordX and getCoordY, and effectEnabled adds
 * effect() inside the rectangles.
 */
package com.velsavex.corephoto.surface.mirror;

public class RectContainerUdShader extends MirrorEffect {

    public RectContainerUdShader() {
        super(1,1);
        shape = "ContainerUDRect";
    }

    @Override
    public String getShaderSource() {

        StringBuilder sb = new StringBuilder();

        // In reversed mode, t feeds X and s feeds Y, and the second rectangle flips its X term
        // with 1.0 minus. Multiplying by 2.5 equals dividing by the 0.4 rectangle width.
        if (reversed){
            sb.append("float absT1= abs(textureCoordinate.t-0.25);\n")
                    .append("float absT2= abs(textureCoordinate.t-0.75);\n")
                    .append("float absS= abs(textureCoordinate.s-0.5);\n")
                    .append("texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n")
                    .append("if(absS <= 0.2){\n")
                    .append("     if(absT1<=0.2){\n")
                    .append("         texel = texture2D(inputImageTexture,")
                    .append("vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; ").append(effectEnabled?"texel=effect(texel);":"").append("     }")
                    .append("else if(absT2<=0.2){\n")
                    .append("         texel = texture2D(inputImageTexture,")
                    .append("vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; ").append(effectEnabled?"texel=effect(texel);":"");
        }else{
            // Dividing by 0.4 stretches each rectangle to 0..1. For example, s=0.5 gives 0.5 and
            // t=0.45 gives 1.0. Both branches leave the else-if block and the absS block open.
            sb.append("float s=textureCoordinate.s;\n")
                    .append("float t=textureCoordinate.t;\n")
                    .append("float absT1= abs(textureCoordinate.t-0.25);\n")
                    .append("float absT2= abs(textureCoordinate.t-0.75);\n")
                    .append("float absS= abs(textureCoordinate.s-0.5);\n")
                    .append("texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n")
                    .append("if(absS <= 0.2){\n")
                    .append("     if(absT1<=0.2){\n")
                    .append("         texel = texture2D(inputImageTexture, vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.05)/0.4) ) ).rgb; ").append(effectEnabled?"texel=effect(texel);":"").append("     }")
                    .append("else if(absT2<=0.2){\n")
                    .append("         texel = texture2D(inputImageTexture,")
                    .append("vec2(getCoordX((s-0.3)/0.4), getCoordY((t-0.55)/0.4)  ) ).rgb; ").append(effectEnabled?"texel=effect(texel);":"");
        }

        // Closes the still-open else-if block and then the absS block. Both branches depend on
        // this suffix being appended last.
        sb.append("     }\n}");

        return sb.toString();
    }


}
