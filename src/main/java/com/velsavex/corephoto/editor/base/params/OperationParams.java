package com.velsavex.corephoto.editor.base.params;

import android.view.View;

/**
 * Lets a part helper supply its own panel for the shared helper's slider slot.
 */
public interface OperationParams {

    View createOperationView(int textId, float value);
}
