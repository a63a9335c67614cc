/*
 * Masks by the blue channel of the input texture: fragments whose blue value is within 0.00195 of
 * iValue are drawn white with that value as alpha, and all others are discarded.
 */
package com.velsavex.corephoto.surface.overlay2;

import com.velsavex.corephoto.surface.effect.frame.StencilOverlay;

public class StencilFilter extends StencilOverlay {

    public static String STENCIL_SHADER = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform float iValue;\n" +
            "void main() { \n float stencilAlpha =  texture2D(inputImageTexture,textureCoordinate).b;" +
            "\n if(abs(iValue-stencilAlpha)<0.00195){gl_FragColor= vec4(1.0, 1.0, 1.0, stencilAlpha);}else{discard;} \n}\n";


    @Override
    protected String getFragmentShader() {
        return STENCIL_SHADER;
    }
}
