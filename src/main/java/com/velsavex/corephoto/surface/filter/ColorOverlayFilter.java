/*
 * Overlay that fills with a solid color or draws its input as a flipped image or a 4x4 tile,
 * chosen by the overlayMode float sent to the shader as param. setColor switches to solid color,
 * and setInputs picks image or tile mode from the type of the first input, so whichever of the two
 * runs last decides the mode. bindUniforms sends the mode, color and flip values on each draw.
 */
package com.velsavex.corephoto.surface.filter;

import android.graphics.Color;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.plain.TextureSource;

public class ColorOverlayFilter extends EditableOverlay{
    /**
     * Selects the shader branch: 0.0 solid, 0.5 flipped image, 1.0 tiled. These values are exact
     * binary fractions, so the shader's == tests match them.
     */
    protected float overlayMode;
    private float red, green, blue;
    private int color;
    public ColorOverlayFilter(){
        super("", -1, 0, 1);
        smoothEnabled= false;
        clipEnabled=false;
        blendEnabled= false;
        setColor(Color.GRAY);
        overlayMode= 0.0f;
    }

    @Override
    protected void bindUniforms() {
        // -1 marks that there is no source texture, so nothing is bound for it.
        if(sourceTexture!=-1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureUnit);
        }
        // In solid mode the mapped textures are skipped. Each entry rebinds the same sampler, so
        // when there are several entries the last one in key order is the one sampled.
        if(textureMap.size()>0 && overlayMode!=0.0f) {
            for(int i=0; i<textureMap.size(); i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), textureMap.keyAt(i));
            }
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "param"), overlayMode);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programHandle, "color"), red, green, blue);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipH"), flipH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipV"), flipV);
    }
    public void setColor(int color) {
        //alpha is ignored
        this.color= color;
        // The channels become floats by dividing by 256: 0x80 gives 0.5, and 0xFF gives about
        // 0.996.
        blue= color&0xff;
        green= color>>8&0xff;
        red= color>>16&0xff;
        red/=256f;
        green/=256f;
        blue/=256f;
        // Choosing a color always returns to solid mode, even after an image input was set.
        overlayMode= 0.0f;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setInputs(ImageSource ... inputs){
        super.setInputs(inputs);
        chooseOverlayMode(inputs);
    }
    protected void chooseOverlayMode(ImageSource... inputs){
        if(inputs !=null && inputs.length>0){
            // A TextureSource input is tiled, and any other input is drawn as a flipped image.
            overlayMode= (inputs[0] instanceof TextureSource)? 1.0f : 0.5f;
        }
    }

    // param: 0.0 solid color, 0.5 flipped image, 1.0 tiled texture
    @Override
    protected String getFragmentShader() {
        // The tile branch repeats the texture four times per axis by taking the fractional part of
        // the coordinate times 4. The flip branch mixes s with 1-s, so flipH at 1.0 mirrors the
        // image horizontally.
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform float param;\n" +
                " uniform vec3 color;\n" +
                " uniform float flipH;\n" +
                " uniform float flipV;\n" +
                " void main() { \n" +
                "     if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n" +
                "     else if(param==0.5){          float coordX=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
                "         float coordY=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                "           gl_FragColor = texture2D(inputImageTexture,vec2(coordX, coordY));        }\n" +
                "     else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n" +
                "}\n";
    }
}
