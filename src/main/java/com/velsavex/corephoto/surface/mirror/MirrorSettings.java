/*
 * Contract for a mirror-layout image source: setters for container mode and effect flags, and
 * getters for its column, row and layer counts.
 */
package com.velsavex.corephoto.surface.mirror;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface MirrorSettings extends ImageSource {
    void setContainerMode(int reversedMode);
    void setEffectEnabled(boolean enabled);
    void setEffectAtStart(boolean start);
    int getColumns();
    int getRows();
    int getLayers();
}
