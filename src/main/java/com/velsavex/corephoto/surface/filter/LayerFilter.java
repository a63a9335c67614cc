/*
 * Editable overlay that draws an existing GL texture on the given texture unit instead of loading
 * one from a path.
 */
package com.velsavex.corephoto.surface.filter;

import com.velsavex.corephoto.surface.filter.overlay.EditableOverlay;

public class LayerFilter extends EditableOverlay{
    public LayerFilter(int textureUnit, int textureId){
        super(null, 3, textureUnit, 1);
        sourceTexture= textureId;
    }
}
