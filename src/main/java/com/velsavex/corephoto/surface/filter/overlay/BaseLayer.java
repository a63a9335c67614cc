/*
 * Keeps two texture slots so an android.media.effect Effect can be previewed, kept or dropped
 * without losing the image. resize adopts the loaded texture as slot 0 and as the original.
 * applyEffect renders slot 0 into slot 1 and shows it, finishEffect swaps the slots, cancelEffect
 * shows slot 0 again, and reset returns to the original. Nothing takes effect until resize has
 * loaded a texture, and while playing, drawIfReady reapplies the set effect on every frame.
 */
package com.velsavex.corephoto.surface.filter.overlay;

import android.media.effect.Effect;
import android.opengl.GLES20;

/**
 * A photo layer loaded from a file, with android.media.effect applied on a pair of textures:
 * textures[0] holds the image, textures[1] the effect's output while it is previewed.
 */
public class BaseLayer extends EditableOverlay {
    protected int[] textures = new int[2];
    protected int originalTexture;
    protected boolean textureLoaded;
    protected boolean pendingInit = true;
    protected boolean showingEffect;
    protected boolean playing;
    protected Effect effect;
    protected int index;
    protected int style;

    public BaseLayer(String path, int scaleType) {
        this(path, 0, scaleType, 1);
    }

    public BaseLayer(String path, int category, int textureUnit, int mode) {
        super(path, category, textureUnit, mode);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Skipped while no texture has been loaded.
        if (sourceTexture != -1) {
            textures[0] = sourceTexture;
            originalTexture = sourceTexture;
            // The output slot is made once and survives later resizes; release zeroes it, so the
            // next load makes a new one.
            if (textures[1] == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                textures[1] = ids[0];
            }
            textureLoaded = true;
            pendingInit = false;
        }
    }

    /** Runs the effect from the image into the second texture and shows that. */
    public void applyEffect(Effect effect) {
        if (effect == null || !textureLoaded) return;
        // The first-loaded texture is kept for reset, so it never takes an effect's output.
        if (textures[1] == originalTexture) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            textures[1] = ids[0];
        }
        // Effect.apply takes the input texture, width, height and output texture, and the sizes
        // are truncated to int. The input is always slot 0, so applying on every frame while
        // playing doesn't stack the effect on its own output.
        effect.apply(textures[0], (int) imageWidth, (int) imageHeight, textures[1]);
        showingEffect = true;
        sourceTexture = textures[1];
    }

    /** Keeps the shown effect: its output becomes the image. */
    public void finishEffect() {
        if (!showingEffect) return;
        int image = textures[0];
        textures[0] = textures[1];
        // With slots (A, B) and A the original, applyEffect shows B; finishing gives (B, A). The
        // next applyEffect then finds A in slot 1 and allocates a fresh output instead.
        textures[1] = image;
        sourceTexture = textures[0];
        showingEffect = false;
    }

    /** Drops the shown effect and shows the image again. */
    public void cancelEffect() {
        showingEffect = false;
        // The output texture stays in slot 1 for the next applyEffect.
        sourceTexture = textures[0];
    }

    /** An effect run on every draw while the layer plays. */
    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    @Override
    public void drawIfReady() {
        if (playing && effect != null) applyEffect(effect);
        super.drawIfReady();
    }

    /** Back to the texture first loaded, the transform reset. */
    @Override
    public void reset() {
        super.reset();
        if (originalTexture != 0) {
            // The kept result's texture becomes the output slot again, not the original.
            if (textures[1] == originalTexture) textures[1] = textures[0];
            // After that finishEffect example, slots (B, A) become (A, B) again.
            textures[0] = originalTexture;
            sourceTexture = originalTexture;
        }
        showingEffect = false;
    }

    /** Asks for the image to be loaded again on the next size pass. */
    public void invalidate() {
        loaded = false;
        pendingInit = true;
        dirty = true;
    }

    @Override
    public void release() {
        // Only slot 1 is deleted here. super.release deletes whatever sourceTexture names, and
        // then every id is zeroed so the next resize starts over.
        if (textures[1] > 0) GLES20.glDeleteTextures(1, new int[]{textures[1]}, 0);
        textures[1] = 0;
        super.release();
        textures[0] = 0;
        originalTexture = 0;
        textureLoaded = false;
        pendingInit = true;
    }

    public void setIndex(int index) { this.index = index; }
    public int getIndex() { return index; }
    public void setStyle(int style) { this.style = style; }
}
