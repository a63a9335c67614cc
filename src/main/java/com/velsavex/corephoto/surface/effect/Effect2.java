/*
 * Contract for a shader effect that is also an ImageSource, adding index, per-pass parameters,
 * pass count, selection and alpha settings.
 */
package com.velsavex.corephoto.surface.effect;

import com.velsavex.corephoto.surface.media.ImageSource;

public interface Effect2 extends ImageSource {
    void setIndex(int index);

    void setParams(int passType, float param1, float param2);

    void setCustomMain(boolean customMain);

    int getPassCount(int programType);

    void setSelected(boolean selected);

    boolean isAlphaEnabled();
}
