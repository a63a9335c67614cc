/*
 * Draws the live camera texture through a ShiftBlurEffect whose sample offsets come from the blur
 * level, which is read from preferences at construction with 0.3 as the default.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.effect.blur.ShiftBlurEffect;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.effect.PassThroughEffect;
import com.velsavex.corephoto.surface.renderer.CameraSurfaceView;

public class BlurCameraSurface extends CameraSurfaceView {

    public BlurCameraSurface(Context context, SurfaceListener callback, StringBuilder log) {
	super(context, callback, log);
	splitV = PreferenceStore.getInstance().getFloat("PREF_BLUR_LEVEL", 0.3F);
    }


    @Override
    protected void drawFrame() {
	final float[] transform = new float[16];
	GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	
	// The newest camera frame is latched into the texture before drawing.
	surfaceTexture.updateTexImage();
	surfaceTexture.getTransformMatrix(transform);
	
	((ShiftBlurEffect)currentOverlay).setDeltaH(splitV * 30.0f / surfaceWidth);
	((ShiftBlurEffect)currentOverlay).setDeltaV(splitV * 30.0f / surfaceHeight);
	
	currentOverlay.draw();
    }

    
    @Override
    public void initRendering() {
	// The blur effect is created, fed and initialised before the base initialisation runs.
	currentOverlay = new ShiftBlurEffect();
	currentOverlay.setInputs(new ImageSource[] { new PassThroughEffect() });
	currentOverlay.init();
	
	super.initRendering();
    }
}
