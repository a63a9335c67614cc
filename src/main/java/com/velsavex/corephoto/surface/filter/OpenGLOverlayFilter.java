/*
 * Extends the color overlay with a fourth mode, 0.25, for a customized BlurSource. Its image is
 * loaded from file at a reduced size, adjusted by the strength setting and uploaded as a texture.
 * Other inputs reset the sampling window to the full image and fall back to the parent's loading
 * and mode choice. The shader flips the coordinates, maps them into the window (sX, sY, fW, fH)
 * and then follows the parent's branches, treating 0.25 like 0.5.
 */
package com.velsavex.corephoto.surface.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.support.AppUtils;
import com.velsavex.corephoto.support.BitmapUtils;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.media.texture.blur.BlurSource;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

public class OpenGLOverlayFilter extends ColorOverlayFilter{

    private float strength;
    public OpenGLOverlayFilter(){
        // Runs after the parent constructor's setColor, so the filter starts in the
        // customized-image mode until setColor or setInputs changes it.
        overlayMode= 0.25f;
        // The default strength of 0.2 becomes an adjustment amount of 10 when a bitmap is loaded.
        strength= 0.2f;
    }

    @Override
    protected void bindUniforms() {
        // The parent binds the textures, mode and color, and this adds the window, flip and angle
        // values that this shader declares.
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "sX"), sX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "sY"), sY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "fW"), fW);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "fH"), fH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipH"), flipH);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "flipV"), flipV);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "angle"), angle);
    }
    public void setStrength(float strength){
        // Affects only the next customized image load; a texture already uploaded is not adjusted
        // again.
        this.strength= strength;
    }

    @Override
    protected void loadOverlayTexture(ImageSource source) {
        if(source instanceof BlurSource && ((BlurSource)source).isCustomized()) {
            final Bitmap bitmap = AppUtils.loadScaledBitmap(source.getPaths()[0], 256, 256);
            if(bitmap!=null){
                // The overlay and image sizes come from the loaded bitmap, then setSourceSize
                // runs, and the sX, sY, fW and fH values are logged after that call.
                setWidth(bitmap.getWidth());
                setHeight(bitmap.getHeight());
                setImageWidth(bitmap.getWidth());
                setImageHeight(bitmap.getHeight());
                fixedSize= true;
                setSourceSize((int) getImageWidth(), (int) getImageHeight());
                Logger.log("OpenGLOverlay", "loadOpTextures() sX:" + sX + " sY:" + sY + " fW:" + fW + " fH:" + fH);
                BitmapUtils.adjustBitmap(bitmap, (int) (strength * 50), true);
                int id = GlTextureUtils.loadTexture(bitmap);
                // The bitmap is recycled whether or not the upload succeeded.
                bitmap.recycle();
                // On a failed upload the error is appended to errorLog and the texture map is left
                // unchanged.
                if (id == -1) {
                    errorLog.append(" loadOpTextures() textureId == -1");
                    return;
                }
                // The entry is keyed by the source's kind, which the parent's bindUniforms uses as
                // the texture unit.
                textureMap.put(source.getKind(), id);
            }
        }
        else{
            // Resets the window to the whole texture: with sX 0 and fW 1, s maps straight through.
            sX=sY=0;
            fH=fW=1f;
            super.loadOverlayTexture(source);
        }
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform vec3 color;\n" +
                " uniform float param;\n" +
                " uniform float sX; // start of x and y. \n" +
                " uniform float sY; \n" +
                " uniform float fW;  //sample proportionally \n" +
                " uniform float fH; \n" +
                " uniform float flipH;\n" +
                " uniform float flipV;\n" +
                " uniform float angle;\n" +
                " void main() { \n" +
                " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
                " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
                "\tfloat coordX= sX+ xx*fW;\n" +
                "\tfloat coordY= sY+ yy*fH;\n" +
                " if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n" +
                " else if(param==0.5 || param==0.25){ gl_FragColor = texture2D(inputImageTexture, vec2(coordX, coordY)); }\n" +
                " else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n" +
                "}\n";
    }

    @Override
    protected void chooseOverlayMode(ImageSource... inputs){
        if(inputs !=null && inputs.length>0){
            if(inputs[0] instanceof BlurSource && ((BlurSource)inputs[0]).isCustomized()) {
                // Matches the test in loadOverlayTexture, so a customized blur image is sampled
                // through the window.
                overlayMode= 0.25f;
            }
            else{
                super.chooseOverlayMode(inputs);
            }
        }
    }

    public float getStrength(){
        return strength;
    }

    public void enableVerticalFlip() {
        // flipV at 1.0 makes the shader read 1-t, mirroring the image vertically. Nothing in this
        // class sets it back to 0.
        flipV= 1.0f;
    }
}
