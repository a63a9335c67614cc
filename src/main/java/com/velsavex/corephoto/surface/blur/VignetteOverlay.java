/*
 * Draws a photo layer whose alpha fades to zero toward all four sides over blurDistance, using
 * BorderOverlay with its own fragment shader instead of a border. setBlurDistance stores the
 * width, and bindUniforms passes it on each bind.
 */
package com.velsavex.corephoto.surface.blur;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.surface.effect.frame.BorderOverlay;
import com.velsavex.corephoto.surface.shader.ShaderConstants;

/**
 * A free-collage photo whose edges fade out over its blur distance instead of a coloured border.
 */
public class VignetteOverlay extends BorderOverlay {
    /**
     * With flipH 0 the s coordinate is mirrored, and flipH 1 leaves it as is; the fade reads the
     * unflipped coordinate, which gives the same edge distance either way. blurDistance 0.1 at
     * edge 0.05 gives smoothstep 0.5, which is half opacity. The zero test avoids smoothstep with
     * equal edges, which GLSL leaves undefined.
     */
    public static final String SHADER = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float blurDistance;\n" +
            ShaderConstants.samplerUniforms +
            ShaderConstants.headPlacer +
            "void main() { \n" +
            " float xx=mix(1.0 - textureCoordinate.s, textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " texel = texture2D(inputImageTexture, vec2(xx, yy)).rgb;\n" +
            ShaderConstants.bodyPlacer +
            " float edge = min(min(textureCoordinate.s, 1.0-textureCoordinate.s), min(textureCoordinate.t, 1.0-textureCoordinate.t));\n" +
            " float fade = blurDistance > 0.0 ? smoothstep(0.0, blurDistance, edge) : 1.0;\n" +
            " gl_FragColor = vec4(texel, alpha*fade);\n" +
            "}\n";

    /**
     * Zero by default, so there is no fade until it is set.
     */
    private float blurDistance;

    public VignetteOverlay(Context context, String name, int code) {
        super(context, name, code);
    }

    @Override
    protected String getFragmentShader() {
        return SHADER;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "blurDistance"), blurDistance);
    }

    /** Width of the fade, as a fraction of the photo's side. */
    public void setBlurDistance(float blurDistance) {
        this.blurDistance = blurDistance;
    }
}
