/*
 * Previewable overlay with no texture unit or source, whose skipDraw does nothing.
 */
package com.velsavex.corephoto.surface.filter;

import com.velsavex.corephoto.surface.filter.overlay.Overlay;

public class PassThroughFilter extends Overlay implements Previewable{
    public PassThroughFilter(){
        super("", -1, -1);
    }

    @Override
    public void skipDraw() {
        // draws nothing
    }
}
