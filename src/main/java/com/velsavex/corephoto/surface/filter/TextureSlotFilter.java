/*
 * Editable overlay that binds one extra texture to a chosen unit after the parent's bindings. The
 * slot and id start at 0 until the setters change them.
 */
package com.velsavex.corephoto.surface.filter;

import android.opengl.GLES20;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;

public class TextureSlotFilter extends EditableOverlay {
    private int textureSlot;
    private int textureId;
    public TextureSlotFilter(String textPath, int scale) {
        super(textPath, scale);
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // Runs after the parent's bindings, so the active texture unit is left at this slot after
        // binding.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureSlot);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }
    public void setTextureId(int textureId){
        this.textureId= textureId;
    }
    public void setTextureSlot(int textureSlot){
        this.textureSlot= textureSlot;
    }
}
