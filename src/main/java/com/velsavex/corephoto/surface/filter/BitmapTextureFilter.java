/*
 * Overlay filter that shows a caller-supplied bitmap as a GL texture, sampling a sub-rectangle of
 * it. setBitmap only stores the bitmap. resize uploads it, sizes the overlay to the bitmap and
 * marks it loaded, and drawIfReady draws only after that has happened.
 */
package com.velsavex.corephoto.surface.filter;

import android.graphics.Bitmap;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;
import com.velsavex.corephoto.surface.shader.GlTextureUtils;

public class BitmapTextureFilter extends EditableOverlay{
    /**
     * Samples the window that starts at (sX, sY) and has size (fW, fH) in texture space: with sX
     * 0.25 and fW 0.5, s going from 0 to 1 reads x from 0.25 to 0.75.
     */
    private static String fragmentShaderSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float fW;  //sample proportionally \n" +
            " uniform float fH; \n" +
            " uniform float sX; // start of x and y. \n" +
            " uniform float sY; \n" +
            "void main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " vec4 texel=texture2D(inputImageTexture, vec2(coordX, coordY));\n" +
            " gl_FragColor= texel; \n" +
            "}\n";
    private Bitmap bitmap;
    private boolean loaded;
    public BitmapTextureFilter() {
        super("", 0, 0,0);
        fixedSize= true;
        loaded=false;
    }

    @Override
    public void resize(int screenWidth, int screenHeight) {
        // With no bitmap set, resize does nothing. Otherwise the old texture is deleted before the
        // upload, so repeated resizes keep one texture for the filter.
        if(bitmap!=null){
            setWidth(bitmap.getWidth());
            setHeight(bitmap.getHeight());
            GlTextureUtils.deleteTexture(sourceTexture);
            sourceTexture= GlTextureUtils.loadTexture(bitmap);
            dirty= true;
            loaded= true;
        }
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap= bitmap;
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShaderSource;
    }

    public void release() {
        super.release();
        // Drawing stops until the next resize uploads the bitmap again.
        loaded= false;
    }

    @Override
    public void drawIfReady(){
        if(loaded) {
            super.drawIfReady();
        }
    }
}
