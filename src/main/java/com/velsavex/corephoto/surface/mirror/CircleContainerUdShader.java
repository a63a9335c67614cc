/*
 * Builds a GLSL snippet that draws the image once over the whole frame and then twice more, scaled
 * into two circles centred at (0.5,0.25) and (0.5,0.75) with radius 0.225. Unlike most sibling
 * shaders, it builds and returns the text itself rather than filling shaderCode and calling the
 * inherited getShaderSource. The inherited reversed flag changes how each coordinate reaches
 * getCoordX and getCoordY, and effectEnabled adds effect() calls inside the circles only.
 */
package com.velsavex.corephoto.surface.mirror;

public class CircleContainerUdShader extends MirrorEffect {

    public CircleContainerUdShader() {
        super(1,1);
        shape = "ContainerUDCircle";
    }

    @Override
    public String getShaderSource() {

        StringBuilder sb = new StringBuilder();

        // In reversed mode, t feeds getCoordX and s feeds getCoordY. The lower circle also flips
        // its Y term with 1.0 minus, so the two insets differ in orientation.
        if (reversed){
            sb.append("float radius1= length(textureCoordinate - vec2(0.5,0.25));\n")
                    .append("float radius2= length(textureCoordinate - vec2(0.5,0.75));\n")
                    .append("if(radius1<=0.225){\n")
                    .append("         texel = texture2D(inputImageTexture,")
                    .append("vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; ").append(effectEnabled?"texel=effect(texel);":"").append("}")
                    .append("else if(radius2<=0.225){\n")
                    .append("         texel = texture2D(inputImageTexture,")
                    .append("vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; ").append(effectEnabled?"texel=effect(texel);":"").append("}")
                    .append("else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(textureCoordinate.t), getCoordY(textureCoordinate.s))).rgb;\n")
                    .append("}\n");
        }else{
            // Each inset maps the circle's 0.45-wide bounding square onto 0..1 by subtracting its
            // lower edge and multiplying by 2.222. For example, s=0.275 gives 0 and s=0.725 gives
            // about 1.0, and t=0.025..0.475 maps the same way for the upper circle. Pixels outside
            // both circles fall through to the plain sample.
            sb.append("float s=textureCoordinate.s;\n")
                    .append("float t=textureCoordinate.t;\n")
                    .append("float radius1= length(textureCoordinate - vec2(0.5,0.25));\n")
                    .append("float radius2= length(textureCoordinate - vec2(0.5,0.75));\n")
                    .append("if(radius1<=0.225){\n")
                    .append("         texel = texture2D(inputImageTexture,")
                    .append("vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.025)*2.222))).rgb; ").append(effectEnabled?"texel=effect(texel);":"").append("}")
                    .append("else if(radius2<=0.225){\n")
                    .append("         texel = texture2D(inputImageTexture,")
                    .append("vec2(getCoordX((textureCoordinate.s-0.275)*2.222), getCoordY((textureCoordinate.t-0.525)*2.222))).rgb; ").append(effectEnabled?"texel=effect(texel);":"").append("}")
                    .append("else{\n     texel = texture2D(inputImageTexture, vec2(getCoordX(s), getCoordY(t))).rgb;\n")
                    .append("}\n");
        }



        return sb.toString();
    }


}
