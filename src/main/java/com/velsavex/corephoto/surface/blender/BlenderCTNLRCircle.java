/*
 * Builds a GLSL snippet that, when usePng is set, draws the input image into two circles of radius
 * 0.225 at (0.25,0.5) and (0.75,0.5) and blurs every other pixel; otherwise it returns an empty
 * string.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderCTNLRCircle extends Blender {
    public BlenderCTNLRCircle() {
        name="BlenderCTNLRCircle";
    }
    @Override
    public String getShaderSource(){
        // Scaling by 2.222 maps each 0.45-wide circle onto 0..1 with s and t swapped, so the left
        // centre gives getCoordX(0.5), getCoordY(0.5); the right circle mirrors Y through
        // 1.0-(...), also 0.5 at its centre.
        return usePng ? "float radius1= length(textureCoordinate - vec2(0.25,0.5));\n" +
                "float radius2= length(textureCoordinate - vec2(0.75,0.5));\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY((textureCoordinate.s-0.025)*2.222))).rgb; "+(reversed ?"texel=effect(texel);":"")+"" +
                "}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.275)*2.222), getCoordY(1.0-(textureCoordinate.s-0.525)*2.222))).rgb; "+(reversed ?"texel=effect(texel);":"")+"" +
                "}else{" +
                "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; " +
                "texel=blurPixel();"+
                "}":
        "";
    }
}
