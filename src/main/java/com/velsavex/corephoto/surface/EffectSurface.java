/*
 * Shows an image with a playable media effect over a background, plus a blur split controlled by a
 * strength overlay. addOverlays fills the list in a fixed order: effect at 0, blur at 1 as
 * currentOverlay, strength at 2. Other methods reach these through fields or index 0. Effect,
 * operation and strength changes that touch GL state are queued onto the GL thread, and the effect
 * methods do nothing before addOverlays has run.
 */
package com.velsavex.corephoto.surface;

import android.content.Context;
import android.media.effect.Effect;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.corephoto.surface.effect.blur.DefaultEffect;
import com.velsavex.corephoto.surface.effect.blur.ShiftBlurEffect;
import com.velsavex.corephoto.surface.effect.blur.StrengthEffect;
import com.velsavex.corephoto.surface.filter.overlay.Overlay;
import com.velsavex.corephoto.surface.gesture.GestureDispatcher.TouchEvent;
import com.velsavex.corephoto.surface.listener.SurfaceListener;
import com.velsavex.corephoto.surface.media.ImageSource;
import com.velsavex.corephoto.surface.effect.PassThroughEffect;
import com.velsavex.corephoto.surface.renderer.EffectSurfaceBase;

public class EffectSurface extends EffectSurfaceBase {

	private DefaultEffect effectRenderer;
	private StrengthEffect splitRenderer;

	public EffectSurface(Context context, SurfaceListener callback, StringBuilder log) {
		super(context, callback, log);
		splitV = PreferenceStore.getInstance().getFloat("PREF_BLUR_LEVEL", 0.3F);
	}

	@Override
	protected Overlay resolveHit(Overlay selected, TouchEvent event) {
		// With nothing selected, touches go to the effect overlay at index 0.
		return (selected == null) ? overlays.get(0) : selected;
	}

	@Override
	public void playEffect() {
		if (effectRenderer != null) {
			effectRenderer.play();
			requestRender();
		}
	}

	@Override
	public void applyEffect(Effect effect) {
		if (effectRenderer != null) {
			effectRenderer.setEffect(effect);
			effectRenderer.play();
		}
	}

	@Override
	public void addOverlays(String... paths) {
		// Only the first path is used; all three overlays are built from it, and a null or empty
		// array throws.
		effectRenderer = new DefaultEffect(paths[0], 0);
		effectRenderer.load();
		overlays.add(effectRenderer);

		currentOverlay = new ShiftBlurEffect(paths[0]);
		currentOverlay.setInputs(new ImageSource[] { new PassThroughEffect() });
		overlays.add(currentOverlay);

		splitRenderer = new StrengthEffect(paths[0]);
		overlays.add(splitRenderer);
	}

	@Override
	public void queueEffect(final Effect effect) {
		if (effectRenderer != null) {
			queueEvent(new Runnable() {

				@Override
				public void run() {
					// A failure in setEffect is printed, and the render request is then skipped.
					try{
						effectRenderer.setEffect(effect);
						requestRender();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	public void pauseEffect() {
		if (effectRenderer != null) {
			effectRenderer.pause();
			requestRender();
		}
	}

	@Override
	public void resetEffect() {
		if(effectRenderer != null){
			queueEvent(new Runnable(){
				
				@Override
				public void run(){
					// Releasing and resizing to the current surface size run together on the GL
					// thread.
					effectRenderer.release();
					effectRenderer.resize((int)surfaceWidth, (int)surfaceHeight);
					requestRender();
				}				
			});
		}
	}

	@Override
	protected void drawOverlay() {
		// Only the background and the effect overlay are drawn here; the blur and strength
		// overlays come through drawSplit.
		background.draw();
		overlays.get(0).draw();
	}
	

	@Override
	protected void drawSplit() {
		// The strength overlay draws first, then the blur with the base class's deltaH and deltaV.
		splitRenderer.draw();
		((ShiftBlurEffect)currentOverlay).setDeltaH(deltaH);
		((ShiftBlurEffect)currentOverlay).setDeltaV(deltaV);
		currentOverlay.draw();
	}

	@Override
	public float getSplitV() {
		// The value comes from the strength overlay, not from the splitV field read from
		// preferences.
		return splitRenderer.getStrength();
	}

	

	@Override
	public void setOperation(final ImageSource... operations) {
		listener.showBusyLayer();
		queueEvent(new Runnable(){
			
			@Override
			public void run(){
				if(currentOverlay != null){
					currentOverlay.setInputs(operations);
					requestRender();
				}
				listener.hideBusyLayer();
			}
			
		});
		
	}

	@Override
	public void setSplitV(final float value) {
		listener.showBusyLayer();
		queueEvent(new Runnable(){
			
			@Override
			public void run(){
				// Strength is set on the GL thread, where drawSplit reads it.
				splitRenderer.setStrength(value);
				requestRender();
				listener.hideBusyLayer();
			}
			
		});
		
	}

}
