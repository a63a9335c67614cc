/*
 * Builds a GLSL snippet that, when usePng is set, draws the input image into two circles of radius
 * 0.225 at (0.75,0.25) and (0.25,0.75) and blurs every other pixel; otherwise it returns an empty
 * string.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderCTNLuRdCircle extends Blender {
    public BlenderCTNLuRdCircle() {
        name="BlenderCTNLuRdCircle";
    }
    @Override
    public String getShaderSource(){
        // Offsets of 0.025 and 0.525 place each circle's 0.45 span at 0..1 after scaling by 2.222:
        // at (0.75,0.25) this gives getCoordX(0.5), getCoordY(0.5). The second circle mirrors Y,
        // and reversed adds effect(texel) only inside the circles.
        return usePng ? "float radius1= length(textureCoordinate - vec2(0.75,0.25));\n" +
                "float radius2= length(textureCoordinate - vec2(0.25,0.75));\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.525)*2.222))).rgb; "+(reversed ?"texel=effect(texel);":"")+"" +
                "}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.025)*2.222))).rgb; "+(reversed ?"texel=effect(texel);":"")+"" +
                "}else{" +
                "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; " +
                "texel=blurPixel();"+
                "}":"";
    }
}
