/*
 * Builds a GLSL snippet that, when usePng is set, draws the input image into two stacked circles
 * of radius 0.225 at (0.5,0.25) and (0.5,0.75) and blurs every other pixel; otherwise it returns
 * an empty string.
 */
package com.velsavex.corephoto.surface.blender;

public class BlenderCTNUDCircle extends Blender {
    public BlenderCTNUDCircle() {
        name="BlenderCTNUDCircle";
    }
    @Override
    public String getShaderSource(){
        // At the lower centre (s=0.5,t=0.25), (0.25-0.025)*2.222 and (0.5-0.275)*2.222 both give
        // 0.5; the upper circle shifts t by 0.525 and mirrors Y through 1.0-(...).
        return usePng ? "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                "if(radius1<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; "+(reversed ?"texel=effect(texel);":"")+"" +
                "}else if(radius2<=0.225){\n" +
                "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; "+(reversed ?"texel=effect(texel);":"")+"" +
                "}else{" +
                "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; " +
                "texel=blurPixel();"+
                "}":
        "";
    }
}
