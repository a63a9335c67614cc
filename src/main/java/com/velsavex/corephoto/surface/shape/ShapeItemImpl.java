/*
 * Shape mask source that loads its image lazily from a path built from its name and index, and
 * reports its texture unit as its kind. It also supplies a GLSL snippet that uses the mask's red
 * channel to choose between the image and either the current texel or a pattern.
 */
package com.velsavex.corephoto.surface.shape;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.AppUtils;

public class ShapeItemImpl implements ShapeItem{
    private String shapeName;
    private int shapeIndex;
    private Bitmap bitmap;
    private boolean invertChannel;
    private int textureUnit;
    public ShapeItemImpl(String name, int index, int textureUnit, boolean invertChannel){
        shapeIndex= index;
        shapeName= name;
        this.textureUnit= textureUnit;
        this.invertChannel= invertChannel;
    }

    @Override
    public Bitmap getBitmap() {
        // Loaded on first use and then cached. A null result is tried again on the next call.
        if(bitmap==null){
            bitmap= AppUtils.getInstance().loadBitmap("thumbs/shapes/"+ shapeName + shapeIndex+ ".jpg");
        }
        return bitmap;
    }

    @Override
    public int getKind() {
        return textureUnit;
    }

    @Override
    public String getShaderSource() {
        // Unit 2 gives the sampler name inputImageTexture2. The snippet uses channelR, texel,
        // patternTexel, splitV, coordX and coordY, which the shader it is placed into has to
        // declare.
        String textureName= "inputImageTexture"+textureUnit;
        // In the inverted case, a red value above 0.5 takes the image. Otherwise the pattern is
        // first mixed with texel by splitV, then red below 0.5 takes the image and the rest takes
        // that mix.
        return (invertChannel ?
                "channelR=texture2D(" + textureName+ ", textureCoordinate).r;if(channelR>0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}\n"
                :
                "channelR=texture2D(" + textureName+ ", textureCoordinate).r;\npatternTexel=splitV*patternTexel+texel*(1.0-splitV);\n" +
                        "if(channelR<0.5){texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;}else{texel=patternTexel;}\n");
    }

    @Override
    public String[] getPaths() {
        // Name star and index 1 give thumbs/shapes/star1.jpg, the same path that getBitmap loads.
        return new String[]{"thumbs/shapes/"+ shapeName + shapeIndex+ ".jpg"};
    }

    @Override
    public String getThumbnailPath() {
        return null;
    }

    @Override
    public String getPreviewPath() {
        return null;
    }

    @Override
    public String getSecondaryPath() {
        return null;
    }
}
