/*
 * Paints only the corner areas outside a rounded rectangle and discards every other fragment, so
 * whatever lies beneath shows with rounded corners. paramMode chooses the corner fill: a solid
 * colour, the input texture cropped by a rect, the input further cropped by sX, sY, fW and fH, or
 * the input tiled four times each way. setColor switches to the colour and setInputs switches to a
 * texture mode by input type, so whichever runs last decides.
 */
package com.velsavex.corephoto.surface.effect.frame;

import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.plain.TextureSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurSource;
import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;

public class RoundedRectEffect extends EditableOverlay {
    private float ratioW;
    private float ratioH;
    private float paramMode;
    /**
     * Shader selector: 0 is colour, 0.5 a plain texture, 0.25 a cropped texture and 1 a tiled
     * texture. The shader compares these exact values, and any other value paints the colour.
     */
    private float radius;
    private float colorR;
    private float colorG;
    private float colorB;
    private RectF clipRect;

    public RoundedRectEffect() {
        movable = false;
        rotatable = false;
        scalable = false;
        setColor(Color.GRAY);
        paramMode = 0f;
        ratioW = ratioH = 1f;
    }

    @Override
    protected void bindUniforms() {
        // Textures are bound only in a texture mode. Each textureMap entry goes to its own unit,
        // and the sampler reads unit 0.
        if (textureMap.size() > 0) {
            if (paramMode != 0) {
                for (int i = 0; i < textureMap.size(); i++) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
                }
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "inputImageTexture"), 0);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "sX"), sX);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "sY"), sY);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "fW"), fW);
                GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "fH"), fH);
            }
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "ratioW"), ratioW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "ratioH"), ratioH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "radius"), radius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "param"), paramMode);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programHandle, "color"), colorR, colorG, colorB);
        // The RectF is read as left, top, width and height in the 0 to 1 range, since the shader
        // multiplies by z and w. y is flipped, so top 0.1 with height 0.3 gives 0.6.
        if (clipRect != null)
            GLES20.glUniform4f(GLES20.glGetUniformLocation(programHandle, "rectf"), clipRect.left, (1 - clipRect.top - clipRect.bottom), clipRect.right, clipRect.bottom);
    }

    /**
     * A pixel is painted only when it lies in a corner band, within radius of both edges, and
     * farther than radius from that corner's centre after dividing by the ratios. With radius 0.1
     * and ratios of 1, the band is s and t below 0.1 or above 0.9, and the corner at s=t=0 has its
     * centre at 0.1,0.1.
     */
    private static final String SHADER = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform vec3 color;\n" +
            " uniform float param;\n" +
            " uniform float ratioW;\n" +
            " uniform float ratioH;\n" +
            " uniform float radius;\n" +
            " uniform vec4 rectf;\n" +
            " uniform float sX; // start of x and y. \n" +
            " uniform float sY; \n" +
            " uniform float fW;  //sample proportionally \n" +
            " uniform float fH; \n" +
            "" +
            " void main() { \n" +
            " float s=textureCoordinate.s; \n" +
            " float t=textureCoordinate.t; \n" +
            " float alpha=0.0; " +
            "if(abs(s-0.5)>(0.5-radius*ratioW) && abs(t-0.5)>(0.5-radius*ratioH)){\n" +
            "   float cx, cy;\n" +
            "   if(s<0.5){cx=radius*ratioW;}else{cx=1.0-radius*ratioW;}\n" +
            "   if(t<0.5){cy=radius*ratioH;}else{cy=1.0-radius*ratioH;}\n" +
            "   if(length(vec2((s-cx)/ratioW, (t-cy)/ratioH))>radius){alpha=1.0;}\n" +
            " }\n" +
            " if(alpha==1.0){     vec3 texel=color;\n" +
            "     vec2 coord=vec2(rectf.x+rectf.z*textureCoordinate.s, rectf.y+rectf.w*textureCoordinate.t);\n" +
            "     if(param==0.5){texel=texture2D(inputImageTexture, coord).rgb;}\n" +
            "     else if(param==0.25){texel=texture2D(inputImageTexture, vec2(sX+coord.x*fW, sY+coord.y*fH)).rgb;}\n" +
            "     else if(param==1.0){texel=texture2D(inputImageTexture, fract(coord*4.0)).rgb;}\n" +
            "     gl_FragColor = vec4(texel, alpha);   }else{discard;}\n" +
            "}\n";

    /**
     * Per-axis factors on the radius, which let the corner extent differ between s and t.
     */
    public void setRatio(float ratW, float ratH) {
        this.ratioW = ratW;
        this.ratioH = ratH;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setColor(int clr) {
        // Channels are divided by 256, so 255 gives 0.996 and Color.GRAY's 0x88 gives 0.53125;
        // alpha is dropped. Calling this also switches the effect to colour mode.
        colorB = clr & 0x000000FF;
        colorG = (clr >> 8) & 0x000000FF;
        colorR = (clr >> 16) & 0x000000FF;
        colorR = colorR / 256f;
        colorG = colorG / 256f;
        colorB = colorB / 256f;
        paramMode = 0f;
    }

    public void setClipRect(RectF clipRect) {
        this.clipRect = clipRect;
    }

    @Override
    protected String getFragmentShader() {
        return SHADER;
    }

    @Override
    public void setInputs(boolean setSize, ImageSource... inputs) {
        super.setInputs(setSize, inputs);
        if (inputs != null && inputs.length > 0) {
            // A customised BlurSource gives 0.25, any TextureSource gives 1, and anything else
            // gives 0.5. An empty or null array keeps the current mode.
            paramMode = (inputs[0] instanceof BlurSource && ((BlurSource) inputs[0]).isCustomized()) ? .25f : ((inputs[0] instanceof TextureSource) ? 1f : .5f);
        }
    }
}
