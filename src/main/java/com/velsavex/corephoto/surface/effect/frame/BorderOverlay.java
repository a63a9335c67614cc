/*
 * Draws an image as an overlay with a solid-colour frame of fixed on-screen thickness, sized and
 * placed inside the viewport by a layout type and a slot index. computeOriginalRatio does the
 * layout only while positionCalculated is false: it shrinks the image to a fraction of the
 * viewport chosen by getGamma, then, unless keepPosition is set, gives it a random tilt and offset
 * that applyPreset may replace with a grid slot. Every call also refreshes borderWidth and
 * borderHeight, which bindUniforms passes to the fragment shader along with the colour from
 * setColor.
 */
package com.velsavex.corephoto.surface.effect.frame;

import android.content.Context;
import android.opengl.GLES20;
import com.velsavex.corephoto.logging.Logger;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

public class BorderOverlay extends AnimatedFrameEffect {
    /**
     * The flip uniforms mirror the coordinates used for sampling, but the frame test uses the
     * unflipped coordinates, so the frame stays on all four edges. A fragment farther than 0.5 - w
     * from the centre horizontally, or 0.5 - h vertically, is painted opaque in the frame colour.
     * All other fragments keep the texel with the alpha produced by the shared placer code.
     */
    private static String fragmentShader = "" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +
            " uniform vec3 color;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.headPlacer +
            "void main() { \n" +
            " float xx=mix(1.0 - textureCoordinate.s, textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            "  texel = texture2D(inputImageTexture, vec2(xx, yy)).rgb;\n" +
            ShaderConstants.bodyPlacer +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h)){gl_FragColor=vec4(color, 1.0); }else{gl_FragColor= vec4(texel, alpha);}\n" +
            "}\n";

    /**
     * Frame colour channels in the shader's 0 to 1 range, filled by setColor.
     */
    protected float red, green, blue;
    /**
     * Slot index within the layout picked by gammaType; an index the layout has no case for leaves
     * the random offset in place.
     */
    private int position;
    private int gammaType;
    /**
     * When true, computeOriginalRatio keeps the current angle and translation instead of choosing
     * new ones.
     */
    private boolean keepPosition;
    /**
     * Once true, computeOriginalRatio skips scaling and placement and only recomputes the frame
     * thickness; setPositionCalculated(false) forces a new layout.
     */
    private boolean positionCalculated;
    /**
     * Frame thickness as a fraction of the texture's width and height, read by the shader as w and
     * h.
     */
    private float borderWidth;
    private float borderHeight;

    public BorderOverlay(Context context, String name, int code) {
        super(context, 0, name, code, 2);
        // The default colour 0xfaac58 gives red 250/256, green 172/256 and blue 88/256.
        setColor(0xfaac58);
        setStyle(-1);
    }

    // Divisor limiting the overlay's size relative to the viewport.
    private float getGamma() {
        // Layouts with more slots get a larger divisor. In a 1080-wide viewport, type 0 allows
        // 1080 / 3 = 360 units and type 1 allows the full 1080. Any unknown type falls back to
        // 3.0.
        switch (gammaType) {
            case 0:
            default:
                return 3.0f;
            case 1:
                return 1.0f;
            case 2:
                return 1.8f;
            case 3:
            case 4:
                return 2.0f;
            case 5:
            case 6:
                return 2.2f;
            case 7:
            case 8:
                return 2.4f;
            case 9:
                return 2.8f;
        }
    }

    /**
     * Places the image in half-viewport units, where -1 and 1 are the viewport edges. Type n from
     * 2 to 9 offers n slots, and type 0, like any unknown type, offers ten. Type 1 always centres
     * the image and returns. computeOriginalRatio scales the result to viewport units afterwards.
     */
    private void applyPreset() {
        switch (gammaType) {
            default:
                placeFifths();
                break;
            case 1:
                translateX = 0;
                translateY = 0;
                return;
            case 2:
                placeDiagonal();
                break;
            case 3:
                placeEdge();
                break;
            case 4:
                placeSide();
                break;
            case 5:
                placeCentered();
                break;
            case 6:
                placeSixths();
                break;
            case 7:
                placeSixthsCentered();
                break;
            case 8:
                placeQuarters();
                break;
            case 9:
                placeThirds();
                break;
        }
    }

    /**
     * Two slots on the diagonal, at the centres of opposite quadrants.
     */
    private void placeDiagonal() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.5f;
                break;
            case 1:
                translateX = 0.5f;
                translateY = 0.5f;
                break;
        }
    }

    /**
     * Three slots: one centred horizontally at y -0.5, and two at y 0.5 on either side.
     */
    private void placeEdge() {
        switch (position) {
            case 0:
                translateX = 0;
                translateY = -0.5f;
                break;
            case 1:
                translateX = -0.5f;
                translateY = 0.5f;
                break;
            case 2:
                translateX = 0.5f;
                translateY = 0.5f;
                break;
        }
    }

    /**
     * Four slots at the centres of the viewport quadrants, left column first.
     */
    private void placeSide() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.5f;
                break;
            case 1:
                translateX = -0.5f;
                translateY = 0.5f;
                break;
            case 2:
                translateX = 0.5f;
                translateY = -0.5f;
                break;
            case 3:
                translateX = 0.5f;
                translateY = 0.5f;
                break;
        }
    }

    /**
     * Slot 4 is the viewport centre; slots 0 to 3 reuse the quadrant layout.
     */
    private void placeCentered() {
        if (position == 4) {
            translateX = 0;
            translateY = 0;
        } else {
            placeSide();
        }

    }

    /**
     * Two columns of three rows at -0.666, 0 and 0.666. On a 1080x1920 viewport, slot 0 lands at
     * (-270, -639.36) after scaling.
     */
    private void placeSixths() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.666f;
                break;
            case 1:
                translateX = -0.5f;
                translateY = 0;
                break;
            case 2:
                translateX = -0.5f;
                translateY = 0.666f;
                break;
            case 3:
                translateX = 0.5f;
                translateY = -0.666f;
                break;
            case 4:
                translateX = 0.5f;
                translateY = 0;
                break;
            case 5:
                translateX = 0.5f;
                translateY = 0.666f;
                break;
        }
    }

    /**
     * Slot 6 is the centre; slots 0 to 5 reuse the two-by-three grid.
     */
    private void placeSixthsCentered() {
        if (position == 6) {
            translateX = 0;
            translateY = 0;
        } else
            placeSixths();

    }

    /**
     * Two columns of four rows, at -0.75, -0.25, 0.25 and 0.75.
     */
    private void placeQuarters() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.75f;
                break;
            case 1:
                translateX = -0.5f;
                translateY = -0.25f;
                break;
            case 2:
                translateX = -0.5f;
                translateY = 0.25f;
                break;
            case 3:
                translateX = -0.5f;
                translateY = 0.75f;
                break;
            case 4:
                translateX = 0.5f;
                translateY = -0.75f;
                break;
            case 5:
                translateX = 0.5f;
                translateY = -0.25f;
                break;
            case 6:
                translateX = 0.5f;
                translateY = 0.25f;
                break;
            case 7:
                translateX = 0.5f;
                translateY = 0.75f;
                break;
        }
    }

    /**
     * A three-by-three grid with columns and rows at -0.666, 0 and 0.666. Slots run down each
     * column, and slot 4 is the centre.
     */
    private void placeThirds() {
        switch (position) {
            case 0:
                translateX = -0.666f;
                translateY = -0.666f;
                break;
            case 1:
                translateX = -0.666f;
                translateY = 0;
                break;
            case 2:
                translateX = -0.666f;
                translateY = 0.666f;
                break;
            case 3:
                translateX = 0;
                translateY = -0.666f;
                break;
            case 4:
                translateX = 0;
                translateY = 0;
                break;
            case 5:
                translateX = 0;
                translateY = 0.666f;
                break;
            case 6:
                translateX = 0.666f;
                translateY = -0.666f;
                break;
            case 7:
                translateX = 0.666f;
                translateY = 0;
                break;
            case 8:
                translateX = 0.666f;
                translateY = 0.666f;
                break;
        }
    }

    /**
     * Two columns of five rows spaced 0.4 apart, from -0.8 to 0.8. Used for type 0 and for any
     * type without its own layout.
     */
    private void placeFifths() {
        switch (position) {
            case 0:
                translateX = -0.5f;
                translateY = -0.8f;
                break;
            case 1:
                translateX = -0.5f;
                translateY = -0.4f;
                break;
            case 2:
                translateX = -0.5f;
                translateY = 0;
                break;
            case 3:
                translateX = -0.5f;
                translateY = 0.4f;
                break;
            case 4:
                translateX = -0.5f;
                translateY = 0.8f;
                break;
            case 5:
                translateX = 0.5f;
                translateY = -0.8f;
                break;
            case 6:
                translateX = 0.5f;
                translateY = -0.4f;
                break;
            case 7:
                translateX = 0.5f;
                translateY = 0f;
                break;
            case 8:
                translateX = 0.5f;
                translateY = 0.4f;
                break;
            case 9:
                translateX = 0.5f;
                translateY = 0.8f;
                break;
        }
    }


    public int getPosition() {
        return position;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // Uniforms are looked up by name on every bind. The values come from setColor and from the
        // last computeOriginalRatio call.
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programHandle, "color"), red, green, blue);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "w"), borderWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "h"), borderHeight);
    }

    /**
     * Splits a 0xRRGGBB int into channels, ignoring bits above the low 24. Each channel is divided
     * by 256, so 0xff gives 255/256, about 0.996.
     */
    public void setColor(int color) {
        blue = color & 0x0000ff;
        green = (color >> 8) & 0x0000ff;
        red = (color >> 16) & 0x0000ff;
        red = red / 256.0f;
        green = green / 256.0f;
        blue = blue / 256.0f;
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionCalculated(boolean positionCalculated) {
        this.positionCalculated = positionCalculated;
    }

    public void setKeepPosition(boolean keepPosition) {
        this.keepPosition = keepPosition;
    }

    /**
     * Selects both the size divisor in getGamma and the slot layout in applyPreset. It takes
     * effect on the next computeOriginalRatio call while positionCalculated is false.
     */
    public void setGammaType(int gammaType) {
        this.gammaType = gammaType;
    }

    @Override
    protected void computeOriginalRatio() {
        float w = getImageWidth();
        float h = getImageHeight();

        if (!positionCalculated) {

            // Clears dirty; scaling and placement happen only on this first pass.
            dirty = false;
            float outerWidth = getViewWidth();
            float outerHeight = getViewHeight();

            ratioX = w / outerWidth;
            ratioY = h / outerWidth;
            float gamma = getGamma();

            // Only the longer side is tested against the viewport size divided by gamma, and the
            // image is only shrunk, never enlarged. For example, a 1000x600 image in a 1080-wide
            // viewport with gamma 3 gets scale 360 / 1000 = 0.36. If the image already fits,
            // scaleX and scaleY keep their earlier values.
            if (w > h) {
                float maxW = outerWidth / gamma;
                if (w > maxW) {
                    scaleX = maxW / w;
                    scaleY = scaleX;
                }
            } else {
                float maxH = outerHeight / gamma;
                if (h > maxH) {
                    scaleX = maxH / h;
                    scaleY = scaleX;
                }
            }
            if (!keepPosition) {
                // Picks a random tilt between -0.125 and 0.125 and a random offset between -0.8
                // and 0.8 half-viewports. applyPreset overwrites the offset when the position
                // matches a slot of the current layout, but the tilt stays.
                angle = (float) (Math.random() * 0.25 - 0.125);
                translateX = (float) (Math.random() * 1.6 - 0.8);
                translateY = (float) (Math.random() * 1.6 - 0.8);
                applyPreset();
                // Converts half-viewport units into view units measured from the centre; for
                // example, 0.5 on a 1080-wide viewport becomes 270.
                translateX = translateX * (outerWidth / 2);
                translateY = translateY * (outerHeight / 2);

                keepPosition = false;
            }

            positionCalculated = true;

        }
        Logger.log("OpenGLOverlay", "computeOriginalRatio() isPosCalculated:" + positionCalculated + " isKeepPosition:" + keepPosition + " scaleX:" + scaleX + " scaleY:" + scaleY);
        // Runs on every call so the frame stays 5 units thick on screen at the current scale. A
        // 500-wide image at scale 0.5 is drawn 250 wide, giving borderWidth 5 / 250 = 0.02, or 2%
        // of the texture on each side.
        borderWidth = 5.0f / (w * scaleX);
        borderHeight = 5.0f / (h * scaleY);
    }


}
